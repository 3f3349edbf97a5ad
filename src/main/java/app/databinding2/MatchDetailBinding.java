/*
 * Binds the match-detail layout by id. mapBindings fills an eighteen-slot array, with slot 0
 * holding the root LinearLayout and slots 1 to 17 the views listed in viewIdIndexes. The private
 * constructor then casts the chosen slots into MatchDetailBaseBinding's fields. A dirty flag is
 * kept only to answer hasPendingBindings, and nothing is written to the views when bindings run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextView;

public final class MatchDetailBinding extends MatchDetailBaseBinding {

    /**
     * Slot numbers follow the order of ids here, not the base constructor's type-grouped parameter
     * order.
     */
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.tvMatchedRecords, 1);
        viewIdIndexes.put(R.id.guideLineStart, 2);
        viewIdIndexes.put(R.id.guideLineEnd, 3);
        viewIdIndexes.put(R.id.imgUser, 4);
        viewIdIndexes.put(R.id.tvName, 5);
        viewIdIndexes.put(R.id.tvEmail, 6);
        viewIdIndexes.put(R.id.edEmail, 7);
        viewIdIndexes.put(R.id.emailViewLine, 8);
        viewIdIndexes.put(R.id.tvPhone, 9);
        viewIdIndexes.put(R.id.edPhone, 10);
        viewIdIndexes.put(R.id.phoneViewLine, 11);
        viewIdIndexes.put(R.id.tvMatchingMethod, 12);
        viewIdIndexes.put(R.id.edMatchingMethod, 13);
        viewIdIndexes.put(R.id.matchingMethodViewLine, 14);
        viewIdIndexes.put(R.id.tvReasonBlocking, 15);
        viewIdIndexes.put(R.id.edReasonBlocking, 16);
        viewIdIndexes.put(R.id.reasonBlockingViewLine, 17);
    }

    public long mDirtyFlags = -1L;

    public MatchDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, viewIdIndexes));
    }

    private MatchDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // Arguments are picked by slot, not in sequence. For example, emailInput takes slot 7
        // (edEmail), emailDivider slot 8 (emailViewLine) and emailLabel slot 6 (tvEmail), so the
        // three email views are the third, fifth and tenth arguments.
        super(bindingComponent,
                root,
                (AlsavelTextInputEditText) bindings[7],
                (AlsavelTextInputEditText) bindings[13],
                (AlsavelTextInputEditText) bindings[10],
                (AlsavelTextInputEditText) bindings[16],
                (View) bindings[8],
                (AlsavelImageView) bindings[4],
                (View) bindings[14],
                (View) bindings[11],
                (View) bindings[17],
                (AlsavelTextView) bindings[6],
                (AlsavelTextView) bindings[1],
                (AlsavelTextView) bindings[12],
                (AlsavelTextView) bindings[5],
                (AlsavelTextView) bindings[9],
                (AlsavelTextView) bindings[15]
        );

        // The two guidelines are cast from slots 3 and 2 but kept only as locals, so no field
        // exposes them.
        Guideline guideLineEnd = (Guideline) bindings[3];

        Guideline guideLineStart = (Guideline) bindings[2];


        ((LinearLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    @Override

    public final void executeBindings() {

        synchronized (this) {
            mDirtyFlags = 0;
        }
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

    public final void invalidateAll() {

        synchronized (this) {
            // Setting bit 1 marks a full rebind as pending. requestRebind then asks the base class
            // to schedule it, and that pass ends in executeBindings clearing the flag to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
