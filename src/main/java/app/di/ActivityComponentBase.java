package app.di;

import components.InjectableMarker;
import scopes.ActivityLifecycleListener;
import viewmodels.ViewModelFactoryProvider;

import com.home.torrent.main.page.ActivityInjector;

/**
 * Base class for activity components; also an {@link ActivityInjector}.
 */
public abstract class ActivityComponentBase implements ActivityInjector,
    ActivityLifecycleListener, ViewModelFactoryProvider.ViewModelFactoryListener, InjectableMarker {

}
