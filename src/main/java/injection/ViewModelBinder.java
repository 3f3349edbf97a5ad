package injection;

/**
 * Holds the app registry and session component it was built with.
 */
public final class ViewModelBinder implements binding.ScopeComponent {
    public final ServiceRegistry appComponent;
    public final SessionComponent sessionComponent;

    public ViewModelBinder(ServiceRegistry appComponent, SessionComponent sessionComponent) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
    }
}
