/*
 * Binds the activity_demo layout, giving typed access to its logo, name, description and two text
 * controls for navigating and skipping. inflate creates the tree and defers to bind, which finds
 * the five required children by id and throws a NullPointerException naming the first that is
 * absent.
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

public final class DemoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView navigate;

  @NonNull
  public final AppCompatTextView skip;

  /**
   * Four of the parameters are AppCompatTextView, so the call in bind compiles even if two of them
   * are swapped; the order here, description before logo, differs from the lookup order.
   */
  private DemoBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView description,
      @NonNull AppCompatImageView logo, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView navigate, @NonNull AppCompatTextView skip) {
    this.rootView = rootView;
    this.description = description;
    this.logo = logo;
    this.name = name;
    this.navigate = navigate;
    this.skip = skip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true it must be non-null, because
    // the root is added to it by hand.
    View root = inflater.inflate(R.layout.activity_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoBinding bind(@NonNull View rootView) {
    int id;
    // Ids are read as ivLogo, tvDescription, tvName, tvNavigate, tvSkip, each mapped to the field
    // without its prefix; id keeps the last one tried, so the error below names the missing view.
    missingId: {
      id = R.id.ivLogo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tvNavigate;
      AppCompatTextView navigate = ViewBindings.findChildViewById(rootView, id);
      if (navigate == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      AppCompatTextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      return new DemoBinding((RelativeLayout) rootView, description, logo, name, navigate, skip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
