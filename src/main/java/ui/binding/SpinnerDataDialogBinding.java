/*
 * Binds the number-picking dialog layout, whose root is a ConstraintLayout, to two card buttons, a
 * NumberPicker, a title and a plain view. inflate builds the layout and hands the root to bind.
 * bind checks the five ids in order and builds the binding only when all are present. A missing id
 * produces a NullPointerException whose message carries that id's resource name. Because every
 * field is final and set only from bind, a binding always refers to views inside one inflated
 * tree.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.notificationedge.R;
import com.shawnlin.numberpicker.NumberPicker;

public final class SpinnerDataDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same id names, cvCancelColor and cvOkColor, as the color picker dialog. Each binding
   * searches only under its own root, so the two dialogs do not mix views.
   */
  @NonNull
  public final CardView cvCancelColor;

  @NonNull
  public final CardView cvOkColor;

  /**
   * NumberPicker is the class imported from the third-party numberpicker package, not
   * android.widget.NumberPicker. The layout must use that class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final NumberPicker numberPickerThreshold;

  @NonNull
  public final AppCompatTextView tvDialogTitle;

  /**
   * Stored as a plain View, so any view type with this id is accepted.
   */
  @NonNull
  public final View viewLEdAnimationTime;

  private SpinnerDataDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvCancelColor, @NonNull CardView cvOkColor,
      @NonNull NumberPicker numberPickerThreshold, @NonNull AppCompatTextView tvDialogTitle,
      @NonNull View viewLEdAnimationTime) {
    this.rootView = rootView;
    this.cvCancelColor = cvCancelColor;
    this.cvOkColor = cvOkColor;
    this.numberPickerThreshold = numberPickerThreshold;
    this.tvDialogTitle = tvDialogTitle;
    this.viewLEdAnimationTime = viewLEdAnimationTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDataDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDataDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters but never attaches there; attaching, if
    // asked, happens in the next step.
    View root = inflater.inflate(R.layout.dialog_spinner_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDataDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    // Lookup order decides which id is reported. If numberPickerThreshold is absent, both cards
    // are found first, id becomes R.id.numberPickerThreshold, and tvDialogTitle is never searched.
    missingId: {
      id = R.id.cvCancelColor;
      CardView cvCancelColor = ViewBindings.findChildViewById(rootView, id);
      if (cvCancelColor == null) {
        break missingId;
      }

      id = R.id.cvOkColor;
      CardView cvOkColor = ViewBindings.findChildViewById(rootView, id);
      if (cvOkColor == null) {
        break missingId;
      }

      id = R.id.numberPickerThreshold;
      NumberPicker numberPickerThreshold = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerThreshold == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      AppCompatTextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.viewLEdAnimationTime;
      View viewLEdAnimationTime = ViewBindings.findChildViewById(rootView, id);
      if (viewLEdAnimationTime == null) {
        break missingId;
      }

      // Cast runs last, so a root that is not a ConstraintLayout fails only after all five lookups
      // succeed.
      return new SpinnerDataDialogBinding((ConstraintLayout) rootView, cvCancelColor, cvOkColor,
          numberPickerThreshold, tvDialogTitle, viewLEdAnimationTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
