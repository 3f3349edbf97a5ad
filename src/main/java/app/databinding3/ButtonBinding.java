/*
 * Abstract binding for a layout holding one AlsavelButton with three bound values: click listener,
 * enabled state and text resource, each set through its abstract setter.
 */
package app.databinding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelButton;

public abstract class ButtonBinding extends ViewDataBinding {
	public final AlsavelButton button;

	/**
	 * Written by the subclass setters. Assigning these fields directly marks nothing dirty, so the
	 * button is not updated.
	 */
	public Boolean mEnabled;
	public int mTextRes;
	public View.OnClickListener mClickListener;

	public abstract void setOnClick(View.OnClickListener onClickListener);

	public abstract void setEnabledState(Boolean bool);

	public abstract void setTextRes(int i);

	public ButtonBinding(Object _bindingComponent, View _root, AlsavelButton button2) {
		super(_bindingComponent, _root, 0);
		this.button = button2;
	}
}
