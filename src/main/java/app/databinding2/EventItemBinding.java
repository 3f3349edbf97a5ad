/*
 * Concrete binding for an event row. It maps six id-tagged child views, hands the root
 * RelativeLayout to its parent binding and stores itself on the root view. It has no variables and
 * observes nothing, so executeBindings only clears the dirty flag and setVariable turns down every
 * id.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import io.alsavel.R;

public final class EventItemBinding extends RootRelativeBinding  {

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Each id maps to its slot in the array that mapBindings fills. Slot 0 is the root, so
        // these ids take slots 1 through 6, and that is why the array size passed below is 7.
        viewIdMap.put(R.id.iv_access_user_photo, 1);
        viewIdMap.put(R.id.description_lays, 2);
        viewIdMap.put(R.id.tv_building_access_user_name, 3);
        viewIdMap.put(R.id.tv_event_message, 4);
        viewIdMap.put(R.id.tv_event_detail, 5);
        viewIdMap.put(R.id.tv_event_time, 6);
    }

    /**
     * Starts at -1, with all bits set, so hasPendingBindings() reports true until executeBindings()
     * clears it to 0.
     */
    public long dirtyFlags = -1L;

    public EventItemBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 7, null, viewIdMap));
    }

    private EventItemBinding(DataBindingComponent _bindingComponent, View _root,
            Object[] _bindings) {
        super(_bindingComponent, _root
                , (RelativeLayout) _bindings[0]
                );
        // Clears the layout tag on the root so it is not treated as an unbound tagged view, and
        // then stores this binding under the dataBinding key so it can be looked up from the view.
        rootLayout.setTag(null);
            _root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int localFieldId1) {
         { return false; }
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
