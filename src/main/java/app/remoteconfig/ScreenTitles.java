/*
 * Maps fragment class simple names to readable screen titles; only the login fragment is
 * registered, under "Login Screen".
 */
package app.remoteconfig;

import java.util.HashMap;

import app.login.LoginFragment;

public final class ScreenTitles {
    public static ScreenTitles instance;

    public HashMap titles = null;

    public ScreenTitles() {
        titles = new HashMap();
        titles.put(LoginFragment.class.getSimpleName(), "Login Screen");
    }
}
