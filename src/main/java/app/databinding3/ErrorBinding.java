/*
 * Abstract binding for the fragment_webview layout. It holds a web view plus an error panel with
 * image, title, detail, progress bar and retry button. No bound variables are declared.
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

import io.alsavel.R;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class ErrorBinding extends ViewDataBinding {
	public static final int RESERVED = 0;
	public final AlsavelImageView errorImage;
	public final AlsavelTextView errorDetail;
	public final AlsavelTextView errorTitle;
	public final LinearLayout noInfoView;
	public final ContentLoadingProgressBar progressBar;
	public final AlsavelButton tryAgain;
	public final WebView webView;

	public static ErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// DataBindingUtil returns the generated subclass for this layout.
		return DataBindingUtil.inflate(inflater, R.layout.fragment_webview, root, attachToRoot);
	}

	public ErrorBinding(View _root, WebView webView2, LinearLayout noInfoView2, ContentLoadingProgressBar progressBar2, AlsavelButton tryAgain2, AlsavelImageView errorImage2, AlsavelTextView errorDetail2, AlsavelTextView errorTitle2, Object _bindingComponent) {
		// The 0 is the count of observable local fields passed to ViewDataBinding. Note that the
		// detail view precedes the title among the parameters, and both share a type.
		super(_bindingComponent, _root, 0);
		this.errorTitle = errorTitle2;
		this.errorImage = errorImage2;
		this.errorDetail = errorDetail2;
		this.noInfoView = noInfoView2;
		this.progressBar = progressBar2;
		this.tryAgain = tryAgain2;
		this.webView = webView2;
	}
}
