/*
 * Abstract binding for the fragment_login layout. It holds a web view, a progress bar and a
 * no-login panel with image, title, detail and action button, plus a ResultViewModel variable.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.visitor.viewmodel.ResultViewModel;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class WebNoLoginBinding extends ViewDataBinding {
	public static final int RESERVED = 0;
	public final AlsavelButton actionButton;
	/**
	 * Read at click time by the generated subclass. Assigning it directly skips the dirty bit but
	 * is still seen by the next click.
	 */
	public ResultViewModel mViewModel;
	public final LinearLayout noInfoView;
	public final AlsavelImageView noLoginImage;
	public final AlsavelTextView noLoginDetail;
	public final AlsavelTextView noLoginTitle;
	public final ContentLoadingProgressBar progressBar;
	public final WebView webView;

	public abstract void setViewModel(ResultViewModel resultViewModel);

	/**
	 * Returns the last stored view model, or null.
	 */
	public ResultViewModel getViewModel() {
		return mViewModel;
	}

	public static WebNoLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// DataBindingUtil returns the generated subclass for fragment_login.
		return DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot);
	}

	/**
	 * noLoginDetail2 precedes noLoginTitle2. Both are AlsavelTextView, so swapping the arguments
	 * still compiles and silently exchanges the two views.
	 */
	public WebNoLoginBinding(View _root, WebView webView2, LinearLayout noInfoView2, ContentLoadingProgressBar progressBar2, AlsavelButton actionButton2, AlsavelImageView noLoginImage2, AlsavelTextView noLoginDetail2, AlsavelTextView noLoginTitle2, Object _bindingComponent) {
		super(_bindingComponent, _root, 0);
		this.noInfoView = noInfoView2;
		this.noLoginTitle = noLoginTitle2;
		this.noLoginImage = noLoginImage2;
		this.noLoginDetail = noLoginDetail2;
		this.progressBar = progressBar2;
		this.actionButton = actionButton2;
		this.webView = webView2;
	}
}
