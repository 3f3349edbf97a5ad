/*
 * Declares an abstract binding for a toolbar with a title and three icons, plus viewState and
 * uiModel variables that a subclass stores through the abstract setters.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.directory2.UserDetail;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;
import app.users.list.UserSelectCallback;

public abstract class ToolbarIconBinding extends ViewDataBinding {

    public UserDetail viewState;

    public UserSelectCallback uiModel;

    public final AlsavelTextView titleView;

    public final AlsavelImageView leftIcon;

    public final AlsavelImageView rightIcon;

    public final AlsavelImageView centerIcon;

    public ToolbarIconBinding(Object _bindingComponent, View _root,
        AlsavelTextView titleView,
        AlsavelImageView leftIcon,
        AlsavelImageView rightIcon,
        AlsavelImageView centerIcon
    ) {
        // Reserves no observable-field slots, so a subclass that registers observed fields needs
        // this count raised.
        super(_bindingComponent, _root, 0);
        this.titleView = titleView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.centerIcon = centerIcon;
    }

    public abstract void setViewState(UserDetail viewState);

    public abstract void setUiModel(UserSelectCallback uiModel);

}
