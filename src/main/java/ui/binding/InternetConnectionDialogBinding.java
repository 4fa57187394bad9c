/*
 * Binds the no-connection dialog layout, whose root is a RelativeLayout, to a close icon, a
 * secondary text view and a container reference. bind looks up only two ids, ivClose and
 * tvSecondaryText. The container is the root itself, cast, rather than a view found by id. inflate
 * builds the layout and passes it to bind, which throws a NullPointerException naming the first
 * missing id.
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

public final class InternetConnectionDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Refers to the same object as rootView, so container and getRoot() return one view under two
   * names.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView tvSecondaryText;

  private InternetConnectionDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull RelativeLayout container,
      @NonNull AppCompatTextView tvSecondaryText) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.container = container;
    this.tvSecondaryText = tvSecondaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternetConnectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternetConnectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout parameters; adding to it is done separately and only on
    // request.
    View root = inflater.inflate(R.layout.dialog_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InternetConnectionDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly. id still holds R.id.ivClose here,
      // which is harmless because nothing can break between this line and the next assignment.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tvSecondaryText;
      AppCompatTextView tvSecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryText == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container, after the same
      // RelativeLayout cast.
      return new InternetConnectionDialogBinding((RelativeLayout) rootView, ivClose, container,
          tvSecondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
