package scopes;

/**
 * Marks a component of the view-model scope.
 */
public interface ViewModelLifecycleListener {
}
