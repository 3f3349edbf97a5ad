package fragments;

/**
 * BaseInjectedFragment casts its generated component to this and calls onReady once.
 */
public interface InjectCallback {

    void onReady();
}
