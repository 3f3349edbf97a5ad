package injection;

import app.viewmodel2.ScopedViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * AttributesApi extends this class and supplies getViewModelSet for the view model set provider.
 */
public abstract class ResultCallback
        implements ScopedViewModelFactory.ViewModelSetProvider,
        GeneratedComponent {
}
