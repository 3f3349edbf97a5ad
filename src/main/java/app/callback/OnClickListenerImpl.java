package app.callback;

import android.view.View;

/**
 * The click callback that data binding's compiler writes for a layout's android:onClick; its
 * binding (WebNoLoginBindingImpl, the action button) implements Listener and takes the click.
 */
public final class OnClickListenerImpl implements View.OnClickListener {

    public interface Listener {
        void onClick(View view);
    }

    private final Listener listener;

    public OnClickListenerImpl(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
