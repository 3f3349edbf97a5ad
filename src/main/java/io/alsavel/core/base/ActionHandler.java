/*
 * Interface for setting a nullable title, message and optional action-button listener, and for
 * showing a BaseItem, of which PrimaryItem and SecondaryItem are final subclasses.
 */
package io.alsavel.core.base;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ActionHandler {

    final class PrimaryItem extends BaseItem {}

    final class SecondaryItem extends BaseItem {}

    class BaseItem {}
        void setTitle2(@Nullable String value);
        void setMessage(@Nullable String value);
        void setActionButton(boolean v, @Nullable View.OnClickListener l);
        void show2(@NotNull BaseItem item);
}
