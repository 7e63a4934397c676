package builders;

import android.app.Activity;

import app.di.ActivityComponentBase;

/**
 * Builds an activity component; the activity is required.
 */
public interface ActivityComponentBuilder {
    ActivityComponentBuilder setActivity(Activity activity);

    ActivityComponentBase build();
}
