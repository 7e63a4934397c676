package app.di;

import components.InjectableMarker;
import scopes.ViewModelLifecycleListener;
import viewmodels.ViewModelComponentRegistry;

/**
 * Base class for view model components.
 */
public abstract class ViewModelComponentBase implements ViewModelLifecycleListener, ViewModelComponentRegistry.ViewModelComponentListener, InjectableMarker {

}
