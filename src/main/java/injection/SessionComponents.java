package injection;

/**
 * Pairs the app-wide registry with one session component.
 */
public final class SessionComponents {
    public final ServiceRegistry appComponent;
    public final SessionComponent sessionComponent;

    public SessionComponents(ServiceRegistry appComponent, SessionComponent sessionComponent) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
    }
}
