/*
 * Abstract base binding that holds four text views and two image views of a visitor row, passed in
 * by a subclass constructor and kept in public final fields; it observes no data.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class VisitorItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final AlsavelTextView textFirst;

    @NonNull
    public final AlsavelTextView textSecond;

    @NonNull
    public final AlsavelImageView imageFirst;

    @NonNull
    public final AlsavelImageView imageSecond;

    @NonNull
    public final AlsavelTextView textThird;

    @NonNull
    public final AlsavelTextView textFourth;

    public VisitorItemBaseBinding(Object _bindingComponent, View _root, @NonNull AlsavelTextView textFirst, @NonNull AlsavelTextView textSecond, @NonNull AlsavelImageView imageFirst, @NonNull AlsavelImageView imageSecond, @NonNull AlsavelTextView textThird, @NonNull AlsavelTextView textFourth) {
        // Zero local observable slots, so no LiveData or observable fields are tracked. The
        // subclass must pass the views in this parameter order: two texts, two images, then two
        // more texts.
        super(_bindingComponent, _root, 0);
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
    }

}
