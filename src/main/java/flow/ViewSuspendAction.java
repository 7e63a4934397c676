/*
 * A SuspendAction that also exposes the View it belongs to.
 */
package flow;

import android.view.View;

public interface ViewSuspendAction extends SuspendAction {
    View getView();
}
