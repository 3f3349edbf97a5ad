package injection;

/**
 * Exposes the view-model component it was constructed with.
 */
public final class ScopedComponent {
    public final ViewModelFactoryComponent viewModelComponent;

    public ScopedComponent(ServiceRegistry appComponent, SessionComponent sessionComponent,
            ViewModelFactoryComponent view) {
        this.viewModelComponent = view;
    }
}
