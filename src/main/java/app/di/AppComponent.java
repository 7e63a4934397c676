/*
 * Builds the dependency-injection component chain for the application, activity-retained, activity
 * and view-model scopes, where each level is created by a builder obtained from the level above.
 * Control runs from builder() to an ApplicationComponentImpl, whose retained builders make
 * ActivityRetainedComponentImpl objects. Those hand out ActivityBuilder objects, and the resulting
 * activity components hand out ViewModelBuilder objects through ViewModelFactoryBuilders. Every
 * object below the application level keeps final references to its application component, and from
 * the activity builder down to its retained component, so all of them reach that retained
 * component's singletonProvider.
 */
package app.di;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;

import builders.ActivityComponentBuilder;
import builders.ActivityRetainedComponentBuilder;
import builders.ViewModelComponentBuilderContract;
import lifecycles.ActivityRetainedDependency;
import lifecycles.ViewModelLifecycleDependency;
import managers.ModuleFactory;
import modules.ApplicationContextModule;
import providers.ValueProvider;
import support.MemoizingProvider;
import support.Preconditions;
import viewmodels.ViewModelFactoryBuilders;
import viewmodels.ViewModelFactoryProvider;

import com.home.torrent.app.HiltHomeApp;
import com.home.torrent.main.page.MainActivity;

import java.util.Collections;
import java.util.Map;

/**
 * Component, builder and provider implementations for the application, activity-retained,
 * activity and view-model scopes, used by {@link ComponentApplication}.
 */
public abstract class AppComponent {

    /**
     * Returns a fresh Builder on every call, and each Builder.build makes a new application
     * component, so repeated calls give separate component trees.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for the application component.
     *
     * @see #setAppModule(ApplicationContextModule)
     * @see #build()
     */
    public static final class Builder {

        public Builder() {}

        /**
         * Checks the application module for null.
         *
         * @param appModule module
         * @return builder
         */
        public Builder setAppModule(ApplicationContextModule appModule) {
            // build takes no module argument, so this call affects only the check on appModule and
            // not what build returns.
            Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Build the application-scoped component.
         *
         * @return component
         */
        public ApplicationComponentBase build() {
            // Each call constructs a new application component; nothing here keeps or reuses an
            // earlier one.
            return new ApplicationComponentImpl();
        }
    }

    /**
     * Component for application scope.
     */
    public static final class ApplicationComponentImpl extends ApplicationComponentBase {

        /**
         * Self-reference set in the constructor and passed to every retained builder, so all lower
         * levels point back to this one application component.
         */
        public final ApplicationComponentImpl singletonCImpl;

        public ApplicationComponentImpl() {
            this.singletonCImpl = this;
        }

        @Override
        public ActivityRetainedComponentBuilder activityRetainedComponentBuilder() {
            // A new retained builder on each call, each tied to this application component.
            return new ActivityRetainedBuilder(singletonCImpl);
        }

        @Override
        public void inject(HiltHomeApp application) {
        }

    }

    /**
     * Builder for activity-retained component.
     *
     * @see ActivityRetainedComponentBase
     */
    public static final class ActivityRetainedBuilder implements ActivityRetainedComponentBuilder {

        /**
         * Forwarded unchanged into every retained component this builder makes; build can be
         * called repeatedly, and each call yields a distinct component.
         */
        public final ApplicationComponentImpl singletonCImpl;

        public ActivityRetainedBuilder(ApplicationComponentImpl singletonImpl) {
            this.singletonCImpl = singletonImpl;
        }

        @Override
        public ActivityRetainedComponentBase build() {
            return new ActivityRetainedComponentImpl(singletonCImpl);
        }
    }

    /**
     * Activity-retained component.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

        public final ApplicationComponentImpl singletonCImpl;
        /**
         * Self-reference handed to SingletonProvider and to each ActivityBuilder, so those objects
         * reach this exact retained component.
         */
        public final ActivityRetainedComponentImpl activityRetainedCImpl = this;

        /**
         * Assigned in initialize, which the constructor calls before returning; because initialize
         * is public, calling it again replaces this with a newly wrapped provider.
         */
        public ValueProvider singletonProvider;

        public ActivityRetainedComponentImpl(ApplicationComponentImpl singletonImpl) {
            this.singletonCImpl = singletonImpl;
            // initialize must run after singletonCImpl is assigned, because it passes that field
            // into SingletonProvider.
            initialize();
        }

        public final void initialize() {
            // Switch id 0 selects the ModuleFactory.provide branch of SingletonProvider.get, and
            // the raw provider is wrapped by MemoizingProvider.memoize before being stored.
            this.singletonProvider = MemoizingProvider.memoize(new SingletonProvider(singletonCImpl, activityRetainedCImpl, 0));
        }

        @Override
        public ActivityRetainedDependency activityRetainedDependency() {
            // Reads through singletonProvider and casts the result, so a provided value that is
            // not an ActivityRetainedDependency fails here with ClassCastException.
            return (ActivityRetainedDependency) singletonProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each activity builder receives both parent components, so the activity and
            // view-model components built from it share this retained component.
            return new ActivityBuilder(singletonCImpl, activityRetainedCImpl);
        }

        /**
         * Maps a switch id to a factory call; for id 0, get calls ModuleFactory.provide each time
         * it is invoked, leaving any reuse to the wrapper around it.
         */
        public static final class SingletonProvider implements ValueProvider {

            public final ApplicationComponentImpl singletonCImpl;
            public final ActivityRetainedComponentImpl activityRetainedCImpl;
            public final int switchId;

            public SingletonProvider(ApplicationComponentImpl singletonImpl, ActivityRetainedComponentImpl activityRetainedImpl, int switchId) {
                this.singletonCImpl = singletonImpl;
                this.activityRetainedCImpl = activityRetainedImpl;
                this.switchId = switchId;
            }

            @Override
            public Object get() {
                // Example: the id 0 given in initialize reaches case 0, while an id such as 1
                // reaches default and throws an AssertionError whose message is 1.
                switch (switchId) {
                    case 0:
                        return ModuleFactory.provide();
                    default:
                        throw new AssertionError(switchId);
                }
            }
        }
    }

    /**
     * Builder for activity component
     *
     * @see ActivityBuilder#build()
     * @see ActivityBuilder#setActivity(Activity)
     */
    public static final class ActivityBuilder implements ActivityComponentBuilder {

        public final ApplicationComponentImpl singletonCImpl;
        public final ActivityRetainedComponentImpl activityRetainedCImpl;
        /**
         * Starts null and is assigned only by setActivity; build passes it to
         * checkBuilderRequirement with Activity.class before creating the component.
         */
        public Activity activity;

        public ActivityBuilder(ApplicationComponentImpl singletonImpl, ActivityRetainedComponentImpl activityRetainedImpl) {
            this.singletonCImpl = singletonImpl;
            this.activityRetainedCImpl = activityRetainedImpl;
        }

        @Override
        public ActivityBuilder setActivity(Activity activity) {
            // Stores the value returned by checkNotNull and returns this, so calls chain as
            // setActivity(a).build().
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponentBase build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(singletonCImpl, activityRetainedCImpl, activity);
        }
    }

    /**
     * Activity component
     *
     * @see #viewModelFactoryBuilder()
     */
    public static final class ActivityComponentImpl extends ActivityComponentBase {

        public final ApplicationComponentImpl singletonCImpl;
        public final ActivityRetainedComponentImpl activityRetainedCImpl;
        public final ActivityComponentImpl activityCImpl = this;

        public ActivityComponentImpl(ApplicationComponentImpl singletonImpl, ActivityRetainedComponentImpl activityRetainedImpl, Activity activity) {
            this.singletonCImpl = singletonImpl;
            this.activityRetainedCImpl = activityRetainedImpl;
        }

        @Override
        public ViewModelFactoryProvider.ViewModelFactoryBuilder viewModelFactoryBuilder() {
            // Makes a new ViewModelBuilder on each call and passes it, with an immutable empty
            // set, to ViewModelFactoryBuilders.newBuilder.
            return ViewModelFactoryBuilders.newBuilder(Collections.emptySet(), new ViewModelBuilder(singletonCImpl, activityRetainedCImpl));
        }

        @Override
        public void inject(MainActivity activity) {
        }
    }

    /**
     * Builder for view-model component
     */
    public static final class ViewModelBuilder implements ViewModelComponentBuilderContract {

        public final ApplicationComponentImpl singletonCImpl;
        public final ActivityRetainedComponentImpl activityRetainedCImpl;
        /**
         * Both fields start null, are assigned only through the two setters below, and are passed
         * to checkBuilderRequirement in build.
         */
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycleDependency viewModelLifecycle;

        public ViewModelBuilder(ApplicationComponentImpl singletonImpl, ActivityRetainedComponentImpl activityRetainedImpl) {
            this.singletonCImpl = singletonImpl;
            this.activityRetainedCImpl = activityRetainedImpl;
        }

        @Override
        public ViewModelBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelBuilder viewModelLifecycle(ViewModelLifecycleDependency lifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }

        @Override
        public ViewModelComponentBase build() {
            // The checks run savedStateHandle first, then viewModelLifecycle, and both run before
            // any component is constructed.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycleDependency.class);
            // Each build passes the same parent references, so all view-model components from one
            // builder share the application and retained components.
            return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * View-model component
     */
    public static final class ViewModelComponentImpl extends ViewModelComponentBase {

        public final ViewModelComponentImpl viewModelCImpl = this;
        public final ApplicationComponentImpl singletonCImpl;
        public final ActivityRetainedComponentImpl activityRetainedCImpl;

        public ViewModelComponentImpl(ApplicationComponentImpl singletonImpl, ActivityRetainedComponentImpl activityRetainedImpl, SavedStateHandle savedStateHandle, ViewModelLifecycleDependency viewModelLifecycle) {
            this.singletonCImpl = singletonImpl;
            this.activityRetainedCImpl = activityRetainedImpl;
        }

        @Override
        public Map viewModelMap() {
            // Collections.emptyMap is immutable and is the same shared instance on every call, so
            // callers cannot add entries to it.
            return Collections.emptyMap();
        }
    }
}
