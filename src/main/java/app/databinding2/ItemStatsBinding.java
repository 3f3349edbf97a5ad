package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Base binding of the visitor log row (item_visitor_log), as data binding's compiler writes it:
 * the views under the names its adapter reads. The constructor takes them in the order
 * VisitorItemBindingImpl passes them: event timing, host name, multi-date image, visitor image,
 * visitor name, visitor status.
 */
public abstract class ItemStatsBinding extends ViewDataBinding {
    public final AlsavelTextView textFirst;
    public final AlsavelTextView textSecond;
    public final AlsavelImageView imageFirst;
    public final AlsavelImageView visitorImage;
    public final AlsavelTextView textThird;
    public final AlsavelTextView textFourth;

    protected ItemStatsBinding(Object bindingComponent, View root, AlsavelTextView eventTiming,
            AlsavelTextView hostName, AlsavelImageView multiDateImage,
            AlsavelImageView visitorImage, AlsavelTextView visitorName,
            AlsavelTextView visitorStatus) {
        super(bindingComponent, root, 0);
        this.textFirst = eventTiming;
        this.textSecond = hostName;
        this.imageFirst = multiDateImage;
        this.visitorImage = visitorImage;
        this.textThird = visitorName;
        this.textFourth = visitorStatus;
    }
}
