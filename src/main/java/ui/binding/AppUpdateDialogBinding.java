/*
 * Holds typed references to the views of the update-check dialog layout, whose root is a CardView.
 * Both inflate methods inflate that layout and pass its root to bind. bind looks up four required
 * child views by id in a fixed order. It either builds the binding or throws, naming the first id
 * it could not find. The constructor is private, so every instance comes from bind with all fields
 * already set and final.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.notificationedge.R;

public final class AppUpdateDialogBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvAppName;

  @NonNull
  public final AppCompatTextView tvUpdateDesc;

  @NonNull
  public final AppCompatTextView tvUpdateNow;

  private AppUpdateDialogBinding(@NonNull CardView rootView, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatTextView tvAppName, @NonNull AppCompatTextView tvUpdateDesc,
      @NonNull AppCompatTextView tvUpdateNow) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvAppName = tvAppName;
    this.tvUpdateDesc = tvUpdateDesc;
    this.tvUpdateNow = tvUpdateNow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it. Attaching is
    // always done by hand below, so the view is added once and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_app_update_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUpdateDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup. Only the first
    // missing view is reported: if ivClose is found but tvAppName is not, the message names
    // tvAppName.
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppCompatTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvUpdateDesc;
      AppCompatTextView tvUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDesc == null) {
        break missingId;
      }

      id = R.id.tvUpdateNow;
      AppCompatTextView tvUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateNow == null) {
        break missingId;
      }

      // The cast assumes the root is a CardView; any other type throws ClassCastException, and
      // only after all four lookups succeed.
      return new AppUpdateDialogBinding((CardView) rootView, ivClose, tvAppName, tvUpdateDesc,
          tvUpdateNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
