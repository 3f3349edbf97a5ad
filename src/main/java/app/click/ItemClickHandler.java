/*
 * Binds a fixed list position to a click listener, so each row gets its own handler and the shared
 * callback learns which position and view were clicked.
 */
package app.click;

import android.view.View;

public final class ItemClickHandler implements View.OnClickListener {

	public final ItemClickCallback callback;
	public final int position;

	public ItemClickHandler(ItemClickCallback callback, int position) {
		this.callback = callback;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		callback.onItemClick(position, view);
	}

	public interface ItemClickCallback {
		void onItemClick(int position, View view);
	}

}
