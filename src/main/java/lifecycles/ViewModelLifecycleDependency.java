package lifecycles;

/**
 * The view-model lifecycle a view-model component is built with.
 */
public final class ViewModelLifecycleDependency {
}
