/*
 * Optional hooks for a drawable animation's start, end and unscheduling, each a no-op by default.
 */
package animation;

import android.graphics.drawable.Drawable;

public interface AnimationCallback {
    default void onAnimationEnd(Drawable drawable) {
    }

    default void onAnimationStart(Drawable drawable) {
    }

    default void onAnimationUnschedule(Drawable drawable) {
    }
}
