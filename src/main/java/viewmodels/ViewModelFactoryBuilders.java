/*
 * Static factory that makes a ViewModelFactoryProvider.ViewModelFactoryBuilder from the view-model
 * key set and the view-model component builder, passing both on unchanged.
 */
package viewmodels;

import java.util.Set;

import builders.ViewModelComponentBuilderContract;

public abstract class ViewModelFactoryBuilders {

    public static ViewModelFactoryProvider.ViewModelFactoryBuilder newBuilder(Set<String> keySet, ViewModelComponentBuilderContract viewModelComponentBuilder) {
        return new ViewModelFactoryProvider.ViewModelFactoryBuilder(keySet, viewModelComponentBuilder);
    }
}
