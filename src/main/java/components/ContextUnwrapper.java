package components;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Application behind a context.
 */
public abstract class ContextUnwrapper {

    /**
     * Follows base contexts until an Application is found; throws when the chain ends without one.
     */
    public static Application unwrap(Context context) {
        Context current = context;
        while (!(current instanceof Application)) {
            if (!(current instanceof ContextWrapper)) {
                throw new IllegalStateException("No Application behind " + context);
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return (Application) current;
    }
}
