/*
 * Base binding for a layout with no named views and no observed fields.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {

	public FrameBinding(View view, Object object) {
		super(object, view, 0);
	}
}
