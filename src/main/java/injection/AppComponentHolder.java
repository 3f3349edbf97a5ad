package injection;

/**
 * Wraps only the app-wide ServiceRegistry, with no session state.
 */
public final class AppComponentHolder {
    public final ServiceRegistry appComponent;

    public AppComponentHolder(ServiceRegistry appComponent) {
        this.appComponent = appComponent;
    }

}
