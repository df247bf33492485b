/*
 * Binds a screen that shows a web view under a top bar. bind looks up five children by id under an
 * inflated root and throws an exception naming the first one that is absent; otherwise it stores
 * the close button, the loading animation, the top bar and the web view, and getRoot returns the
 * constraint layout.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.telraren.R;

public final class WebViewScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final LottieAnimationView loadingView;

  /**
   * Filled from the child with id v_top_bar, so the field name does not match the layout id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final WebView webView;

  public WebViewScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull LottieAnimationView loadingView,
      @NonNull View divider, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loadingView = loadingView;
    this.divider = divider;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewScreenBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The title text must exist for bind to succeed, yet it is not stored; code that needs it
      // has to find it under getRoot by id.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_top_bar;
      View vTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vTopBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout; it runs
      // only after all five lookups have succeeded.
      return new WebViewScreenBinding((ConstraintLayout) rootView, btnClose, loadingView, vTopBar,
          webView);
    }
    // Example: if webView is absent, id still holds R.id.webView, so the message ends with its
    // resource name in the form package:id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
