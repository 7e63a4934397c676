package lifecycles;

/**
 * The object scoped to one activity-retained component.
 */
public final class ActivityRetainedDependency {
}
