package viewmodels;

import java.util.Set;

import builders.ViewModelComponentBuilderContract;

/**
 * View-model factory pieces of the activity component.
 */
public abstract class ViewModelFactoryProvider {

    /**
     * Implemented by the activity component.
     */
    public interface ViewModelFactoryListener {
        ViewModelFactoryBuilder viewModelFactoryBuilder();
    }

    /**
     * The keys of the view models bound by DI and the builder of the view-model components that
     * create them.
     */
    public static final class ViewModelFactoryBuilder {
        public final Set<String> keySet;
        public final ViewModelComponentBuilderContract viewModelComponentBuilder;

        public ViewModelFactoryBuilder(Set<String> keySet, ViewModelComponentBuilderContract viewModelComponentBuilder) {
            this.keySet = keySet;
            this.viewModelComponentBuilder = viewModelComponentBuilder;
        }
    }
}
