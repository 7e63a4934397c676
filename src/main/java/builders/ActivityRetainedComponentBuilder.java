package builders;

import app.di.ActivityRetainedComponentBase;

/**
 * Builds an activity-retained component.
 */
public interface ActivityRetainedComponentBuilder {
    ActivityRetainedComponentBase build();
}
