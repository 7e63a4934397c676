package app.di;

import com.home.torrent.app.HiltHomeApp;

/**
 * Injects the application.
 */
public interface AppInjector {

    /**
     * Called from ComponentApplication.injectIfNecessary, at most once per application instance.
     */
    void inject(HiltHomeApp app);
}
