package app.click;

import android.view.View;

/**
 * The click callback that data binding's compiler writes for a row's android:onClick: it hands
 * the click to its binding with the callback's source id.
 */
public final class PinCardCallback implements View.OnClickListener {

	public final PinCardListener listener;
	public final int sourceId;

	public PinCardCallback(PinCardListener listener, int sourceId) {
		this.listener = listener;
		this.sourceId = sourceId;
	}

	@Override
	public final void onClick(View view) {
		listener.onClick(sourceId, view);
	}

	public interface PinCardListener {
		void onClick(int sourceId, View view);
	}

}
