package scopes;

/**
 * Marks a component of the activity scope.
 */
public interface ActivityLifecycleListener {
}
