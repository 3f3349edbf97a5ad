/*
 * Binds an actor summary row to a UserGroup. setActor stores the actor and marks bit 0,
 * invalidateAll marks bit 1, and executeBindings copies the actor's name and description into the
 * two text views whenever either bit is set. Flags are swapped to zero under the lock before the
 * views are written, so a setActor that arrives during a pass schedules another one. setVariable
 * forwards its one accepted id to setActor and returns false for all others.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import usergroup.UserGroup;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class ActorTypeSelectionBinding extends ActorTypeBindingBase  {

    /**
     * Lists only the unbound views, slots 3–6. Slots 1 and 2, the description and name texts,
     * carry binding expressions, and mapBindings finds them by their tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutActorType, 3);
        sViewsWithIds.put(R.id.imgActorTypeIcon, 4);
        sViewsWithIds.put(R.id.txtActorType, 5);
        sViewsWithIds.put(R.id.imgDelete, 6);
    }

    /**
     * Bit 0 means the actor changed, and bit 1 means a full refresh. All bits stay set until the
     * constructor's invalidateAll().
     */
    public long mDirtyFlags = -1L;

    public ActorTypeSelectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActorTypeSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the base's parameter order: icon 4, delete 6, layout 3, type text 5,
        // description 2, name 1.
        super(bindingComponent, root, (ImageView) bindings[4], (ImageView) bindings[6], (LinearLayout) bindings[3], (AlsavelTextView) bindings[5], (AlsavelTextView) bindings[2], (AlsavelTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Clears the tags that mapBindings used to find these two bound views.
        this.txtDescription.setTag(null);
        this.txtName.setTag(null);

        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen together under the lock, so bits set after this point
            // survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read outside the lock, so the pass uses whatever setActor last stored. For example,
        // after setActor(a) the flags are 0x1, and 0x1 & 0x3 is nonzero, so both texts come from
        // a.
        UserGroup actor = this.mActor;
        java.lang.String actorDescription = null;
        java.lang.String actorName = null;

        // 0x3 covers bit 0 from setActor and bit 1 from invalidateAll(). A null actor leaves both
        // strings null, so both texts are set from null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (actor != null) {
                    actorName = actor.getName();
                    actorDescription = actor.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.txtDescription, actorDescription);
            TextViewBindingAdapter.setText(this.txtName, actorName);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // This assignment drops a pending actor bit, but 0x2 alone still passes the 0x3
                // mask in executeBindings().
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setActor(UserGroup actor) {
        // Stored before the bit is set, so the pass requested below sees the new actor.
        this.mActor = actor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under the same id that setVariable accepts.
        notifyPropertyChanged(67);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A value that is not a UserGroup fails the cast with ClassCastException. A null passes
        // through and clears both texts.
        if (67 == variableId) {
            setActor((UserGroup) variable);
            return true;
        }
        return false;
    }
}
