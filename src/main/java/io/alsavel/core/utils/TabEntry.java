/*
 * Pairs a tab title with its fragment. The constructor accepts only a BaseAdminFragment, although
 * the field is typed as a plain Fragment.
 */
package io.alsavel.core.utils;

import androidx.fragment.app.Fragment;

import app.admin.base.BaseAdminFragment;

public final class TabEntry {

    public final CharSequence title;

    public final Fragment fragment;

    public TabEntry(String title, BaseAdminFragment fragment) {
        super();
        this.title = title;
        this.fragment = fragment;
    }

}
