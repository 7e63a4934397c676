package builders;

import androidx.lifecycle.SavedStateHandle;

import app.di.ViewModelComponentBase;
import lifecycles.ViewModelLifecycleDependency;

/**
 * Builds a view-model component; the saved state handle and the lifecycle are required.
 */
public interface ViewModelComponentBuilderContract {
    ViewModelComponentBuilderContract savedStateHandle(SavedStateHandle handle);

    ViewModelComponentBuilderContract viewModelLifecycle(ViewModelLifecycleDependency lifecycle);

    ViewModelComponentBase build();
}
