package managers;

import lifecycles.ActivityRetainedDependency;

/**
 * Provides the activity-retained scope's dependency.
 */
public abstract class ModuleFactory {

    /**
     * A new dependency on each call; the retained component memoizes it.
     */
    public static ActivityRetainedDependency provide() {
        return new ActivityRetainedDependency();
    }
}
