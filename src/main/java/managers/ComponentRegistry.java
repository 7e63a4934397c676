package managers;

import builders.ActivityComponentBuilder;

/**
 * Entry points for activity components.
 */
public abstract class ComponentRegistry {

    /**
     * Implemented by the activity-retained component: hands out builders of activity components.
     */
    public interface Listener {
        ActivityComponentBuilder activityComponentBuilder();
    }
}
