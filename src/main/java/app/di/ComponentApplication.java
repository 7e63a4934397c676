package app.di;

import components.ContextUnwrapper;
import components.GeneratedComponentHolder;
import managers.LazySingletonProvider;
import managers.ObjectSupplier;
import modules.ApplicationContextModule;

import com.home.baseapp.app.HomeApp;
import com.home.torrent.app.HiltHomeApp;

/**
 * A base class for an application that provides an {@link AppComponent} for dependency injection.
 *
 * <p>The component is created lazily on first access and injects the application in {@link #onCreate()}.
 */
public abstract class ComponentApplication extends HomeApp implements GeneratedComponentHolder {

    /**
     * The supplier builds the component with this application as its context module.
     * LazySingletonProvider defers the build until the first getComponent().
     */
    public final LazySingletonProvider componentManager = new LazySingletonProvider(new ObjectSupplier() {
        @Override
        public Object get() {
            return AppComponent.builder().setAppModule(new ApplicationContextModule(ComponentApplication.this)).build();
        }
    });

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so the base application's onCreate sees an
        // injected instance.
        injectIfNecessary();
        super.onCreate();
    }

    /**
     * Calls {@link AppInjector#inject(HiltHomeApp)} with this {@link HomeApp} if injection is not already completed.
     */
    public void injectIfNecessary() {
        if (!injected) {
            // The flag is set before inject runs, so a reentrant call from inside inject does not
            // inject twice.
            injected = true;
            ((AppInjector) getComponent()).inject((HiltHomeApp) ContextUnwrapper.unwrap(this));
        }
    }

    public boolean injected = false;

    @Override
    public final Object getComponent() {
        return getComponentManager().get();
    }

    public final LazySingletonProvider getComponentManager() {
        return componentManager;
    }
}
