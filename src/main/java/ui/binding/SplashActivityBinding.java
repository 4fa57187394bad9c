/*
 * Binds the splash screen layout, rooted in a RelativeLayout, to an image view and two text views,
 * one for the app version and one for a name. inflate creates the layout and calls bind. bind
 * resolves ivSplash, tvAppVersion and tvSplashName in that order. If all three are present it
 * builds the binding; otherwise it throws, naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.notificationedge.R;

public final class SplashActivityBinding implements ViewBinding {
  /**
   * The root passed into bind, kept private and returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivSplash;

  @NonNull
  public final AppCompatTextView tvAppVersion;

  @NonNull
  public final AppCompatTextView tvSplashName;

  private SplashActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivSplash, @NonNull AppCompatTextView tvAppVersion,
      @NonNull AppCompatTextView tvSplashName) {
    this.rootView = rootView;
    this.ivSplash = ivSplash;
    this.tvAppVersion = tvAppVersion;
    this.tvSplashName = tvSplashName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachToParent decides separately whether the
    // root is added to it.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    // If ivSplash and tvAppVersion are found but tvSplashName is not, id ends as R.id.tvSplashName
    // and that name appears in the message.
    missingId: {
      id = R.id.ivSplash;
      AppCompatImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivSplash == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      AppCompatTextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvSplashName;
      AppCompatTextView tvSplashName = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashName == null) {
        break missingId;
      }

      // Built only when all three views were found; a root of another type throws
      // ClassCastException here.
      return new SplashActivityBinding((RelativeLayout) rootView, ivSplash, tvAppVersion,
          tvSplashName);
    }
    // The resource name of the first missing id is appended to the message of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
