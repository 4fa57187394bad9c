package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.notificationedge.R;

/**
 * Binding for the web view screen shared by the licence pages and the privacy policy: a title bar
 * whose ivSettings image acts as the back button, over a web view, under a LinearLayout root.
 */
public final class CommanActivityWebviewAllBinding implements ViewBinding {
  /**
   * getRoot returns this LinearLayout, the root of comman_activity_webview_all.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final WebView wvAll;

  private CommanActivityWebviewAllBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSettings, @NonNull TextView tvToolbarTitle, @NonNull WebView wvAll) {
    this.rootView = rootView;
    this.ivSettings = ivSettings;
    this.tvToolbarTitle = tvToolbarTitle;
    this.wvAll = wvAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommanActivityWebviewAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added only when attachToParent is true; a null parent with
   * attachToParent true throws at addView.
   */
  @NonNull
  public static CommanActivityWebviewAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is not attached here, so the addView
    // below adds it exactly once.
    View root = inflater.inflate(R.layout.comman_activity_webview_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing view, in field order, and names it in the thrown
   * NullPointerException. A root that is not a LinearLayout fails at the cast instead.
   */
  @NonNull
  public static CommanActivityWebviewAllBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    // This is a labelled block: every failed lookup breaks out to the shared error after it, and
    // success returns inside it.
    missingId: {
      id = R.id.ivSettings;
      // findChildViewById searches the root's descendants for the id.
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.wvAll;
      WebView wvAll = ViewBindings.findChildViewById(rootView, id);
      if (wvAll == null) {
        break missingId;
      }

      return new CommanActivityWebviewAllBinding((LinearLayout) rootView, ivSettings,
          tvToolbarTitle, wvAll);
    }
    // Only reached by break, so id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full resource name of the id, so the message names the missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
