package app.di;

import components.InjectableMarker;
import managers.ViewModelRegistry;

/**
 * Base class for the application component.
 */
public abstract class ApplicationComponentBase implements AppInjector, ViewModelRegistry.ViewModelListener, InjectableMarker {

}
