/*
 * Binds the activity_lock_screen_overlay layout, whose RelativeLayout root also serves as
 * contentLayout, plus one required image found by id. inflate builds the tree and passes it to
 * bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.notificationedge.R;

public final class LockScreenOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView notifyingImage;

  private LockScreenOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView notifyingImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.notifyingImage = notifyingImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockScreenOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockScreenOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lock_screen_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockScreenOverlayBinding bind(@NonNull View rootView) {
    // contentLayout is the root itself rather than a looked-up child, so it and rootView are the
    // same object; the cast throws ClassCastException if the root is some other view type.
    RelativeLayout contentLayout = (RelativeLayout) rootView;

    // With only one required child, bind checks it directly instead of using a labeled block; a
    // missing ivNotifying throws with its resource name.
    int id = R.id.ivNotifying;
    ImageView notifyingImage = ViewBindings.findChildViewById(rootView, id);
    if (notifyingImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LockScreenOverlayBinding((RelativeLayout) rootView, contentLayout, notifyingImage);
  }
}
