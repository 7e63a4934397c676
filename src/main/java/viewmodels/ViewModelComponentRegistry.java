package viewmodels;

import java.util.Map;

/**
 * Entry points for view-model components.
 */
public abstract class ViewModelComponentRegistry {

    /**
     * Implemented by the view-model component: the view models it binds, by key.
     */
    public interface ViewModelComponentListener {
        Map viewModelMap();
    }
}
