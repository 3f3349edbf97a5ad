/*
 * On a result, turns the fragment's last user's role name into a Role constant name and reports it
 * to the fragment's listener.
 */
package app.screens;

import android.text.TextUtils;

import app.building.model.LocationProperty;
import app.callback5.ResultListener;

import io.alsavel.core.user.model.UserInfo;
import io.alsavel.core.user.model.UserModel.Role;

public final class RoleUpdateListener implements ResultListener {

    public final KeyChainFragment fragment;

    public RoleUpdateListener(KeyChainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(LocationProperty property) {
        // Does nothing when no listener is set; the property argument is never read.
        if (fragment.getListener() != null) {
            UserInfo info = fragment.getLastProperty();
            String role;
            // Missing info, a null or empty name, or a name not exactly matching a constant all
            // fall back to USER; for example a name differing only in letter case fails valueOf
            // and yields USER.
            if (info == null || info.getRoleName() == null) {
                role = Role.USER.name();
            } else {
                final String rawRole = info.getRoleName();
                if (!TextUtils.isEmpty(rawRole)) {
                    try {
                        // valueOf followed by name returns the constant's exact text, and any
                        // failure is caught below.
                        role = Role.valueOf(rawRole).name();
                    } catch (Exception ignore) {
                        role = Role.USER.name();
                    }
                } else {
                    role = Role.USER.name();
                }
            }
            // The second argument is always true on this path.
            fragment.getListener().onResult(role, true);
        }
    }
}
