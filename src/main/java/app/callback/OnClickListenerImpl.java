package app.callback;

import android.view.View;

/**
 * The click callback that data binding's compiler writes for a layout's android:onClick; its
 * binding (WebNoLoginBindingImpl, the action button) implements Listener. That binding declares
 * no callback method, so Listener names none and a click calls nothing.
 */
public final class OnClickListenerImpl implements View.OnClickListener {

    public interface Listener {
    }

    public OnClickListenerImpl(Listener listener) {
    }

    @Override
    public void onClick(View view) {
    }
}
