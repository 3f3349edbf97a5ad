package injection;

/**
 * The application's injector: DeviceSupportContainer casts its generated component to this and
 * calls injectApp once, before the application's own onCreate runs.
 */
public interface ApplicationComponent {
    void injectApp();
}
