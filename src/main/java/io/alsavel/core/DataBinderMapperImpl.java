/*
 * Maps data-binding layout resource IDs and view tags to binding classes for six layouts, and
 * lists the library's base adapters mapper as a dependency. layoutIds turns a resource ID into a
 * local number from 1 to 6. getDataBinder switches on that number and checks the view's tag before
 * it builds a binding. getLayoutId goes the other way, from tag to resource ID, so the tag strings
 * in both methods must stay in step.
 */
package io.alsavel.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ButtonBindingImpl;
import app.databinding3.ErrorBindingImpl;
import app.databinding3.ImageSelectionBindingImpl;
import app.databinding3.SearchUserBindingImpl;
import app.databinding3.SearchViewBindingImpl;
import app.databinding3.WebNoLoginBindingImpl;

import io.alsavel.BR;
import io.alsavel.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource IDs and values are the local case numbers. The capacity of 6
     * matches the six entries put below. Zero is never stored as a value, so a lookup that returns
     * 0 means the layout is unknown.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(6);

    static {
        layoutIds.put(R.layout.fragment_login, 1);
        layoutIds.put(R.layout.fragment_webview, 2);
        layoutIds.put(R.layout.item_search, 3);
        layoutIds.put(R.layout.item_selection, 4);
        layoutIds.put(R.layout.layout_search_view_component, 5);
        layoutIds.put(R.layout.alsavel_button_with_line, 6);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Each call builds a new one-element list that holds the base adapters mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, so an unknown layout skips the block and
        // returns null instead of throwing. For example, R.layout.item_search gives 3.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is what selects the binding. Without it, no case can be checked, so the
            // method throws instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must match exactly, including the _0 suffix. Any other tag for a
                    // known layout throws IllegalArgumentException naming the tag it received.
                    if("layout/fragment_login_0".equals(tag)) {
                        return new WebNoLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag); }
                case  2: {
                    if("layout/fragment_webview_0".equals(tag)) {
                        return new ErrorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag); }
                case  3: {
                    if("layout/item_search_0".equals(tag)) {
                        return new SearchUserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag); }
                case  4: {
                    if("layout/item_selection_0".equals(tag)) {
                        return new ImageSelectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_selection is invalid. Received: " + tag); }
                case  5: {
                    if("layout/layout_search_view_component_0".equals(tag)) {
                        return new SearchViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_search_view_component is invalid. Received: " + tag); }
                case  6: {
                    if("layout/alsavel_button_with_line_0".equals(tag)) {
                        return new ButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for alsavel_button_with_line is invalid. Received: " + tag); }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // An empty array returns null before any lookup, so views[0] is never read out of bounds.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // For a known layout, only the first view's tag is checked. A missing tag throws;
        // otherwise the method falls through and returns null, so none of the six layouts is built
        // from a view array.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value as an unknown tag, so 0 means not found.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_login_0": return R.layout.fragment_login;
            case "layout/fragment_webview_0": return R.layout.fragment_webview;
            case "layout/item_search_0": return R.layout.item_search;
            case "layout/item_selection_0": return R.layout.item_selection;
            case "layout/layout_search_view_component_0": return R.layout.layout_search_view_component;
            case "layout/alsavel_button_with_line_0": return R.layout.alsavel_button_with_line;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR._all has a name here. Every other binding ID gives null.
        return localId == BR._all ? "_all" : null;
    }
}
