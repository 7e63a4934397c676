package app.di;

import components.InjectableMarker;
import managers.ComponentRegistry;
import managers.ViewModelRegistry;
import scopes.ActivityRetainedLifecycleListener;

/**
 * Base class for activity-retained components.
 */
public abstract class ActivityRetainedComponentBase implements ActivityRetainedLifecycleListener, ComponentRegistry.Listener, ViewModelRegistry.ActivityRetainedListener, InjectableMarker {

}
