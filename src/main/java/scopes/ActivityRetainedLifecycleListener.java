package scopes;

/**
 * Marks a component of the activity-retained scope.
 */
public interface ActivityRetainedLifecycleListener {
}
