package managers;

import builders.ActivityRetainedComponentBuilder;
import lifecycles.ActivityRetainedDependency;

/**
 * Entry points for activity-retained components.
 */
public abstract class ViewModelRegistry {

    /**
     * Implemented by the application component: hands out builders of activity-retained components.
     */
    public interface ViewModelListener {
        ActivityRetainedComponentBuilder activityRetainedComponentBuilder();
    }

    /**
     * Implemented by the activity-retained component: its scoped dependency.
     */
    public interface ActivityRetainedListener {
        ActivityRetainedDependency activityRetainedDependency();
    }
}
