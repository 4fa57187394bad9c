/*
 * Wraps the color selection dialog layout, rooted in a ConstraintLayout, in ten typed view fields.
 * The fields cover the custom ColorPickerView, three CardViews, three image views and three
 * container layouts. inflate builds the layout and passes its root to bind. bind resolves the ten
 * ids one after another and builds the binding only when every lookup succeeds. Otherwise it
 * throws a NullPointerException carrying the resource name of the first id that was absent. The
 * constructor only stores what bind found, so each field refers to the exact view object inside
 * the inflated tree.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.notificationedge.R;
import com.evmerel.notificationedge.colorpicker.ColorPickerView;

public final class ColorPickerDialogBinding implements ViewBinding {
  /**
   * Private root reference; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own ColorPickerView class. The lookup result is cast to this type on
   * assignment, so a view of an unrelated class with this id throws ClassCastException in bind.
   */
  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final CardView cvCancelColor;

  @NonNull
  public final CardView cvCardForPickColor;

  @NonNull
  public final CardView cvOkColor;

  @NonNull
  public final AppCompatImageView hueImageView;

  @NonNull
  public final AppCompatImageView ivCursorColorPicker;

  @NonNull
  public final AppCompatImageView ivCursorColorPickerHorizontal;

  @NonNull
  public final RelativeLayout rlColorPickerBaseLayout;

  /**
   * Also a ConstraintLayout, but it is found by its own id like the other children rather than
   * taken from the root.
   */
  @NonNull
  public final ConstraintLayout rlColorPickerView;

  @NonNull
  public final RelativeLayout rlHorizontalColorPickerTrac;

  private ColorPickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView colorPickerView, @NonNull CardView cvCancelColor,
      @NonNull CardView cvCardForPickColor, @NonNull CardView cvOkColor,
      @NonNull AppCompatImageView hueImageView, @NonNull AppCompatImageView ivCursorColorPicker,
      @NonNull AppCompatImageView ivCursorColorPickerHorizontal,
      @NonNull RelativeLayout rlColorPickerBaseLayout, @NonNull ConstraintLayout rlColorPickerView,
      @NonNull RelativeLayout rlHorizontalColorPickerTrac) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.cvCancelColor = cvCancelColor;
    this.cvCardForPickColor = cvCardForPickColor;
    this.cvOkColor = cvOkColor;
    this.hueImageView = hueImageView;
    this.ivCursorColorPicker = ivCursorColorPicker;
    this.ivCursorColorPickerHorizontal = ivCursorColorPickerHorizontal;
    this.rlColorPickerBaseLayout = rlColorPickerBaseLayout;
    this.rlColorPickerView = rlColorPickerView;
    this.rlHorizontalColorPickerTrac = rlHorizontalColorPickerTrac;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added to the parent
    // afterwards, and bind runs in either case.
    View root = inflater.inflate(R.layout.dialog_color_selecter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    // Ten lookups run in declaration order, each overwriting id before the search. If the first
    // six succeed and ivCursorColorPickerHorizontal is missing, the break leaves id at that view's
    // id. rlColorPickerBaseLayout and the views after it are never searched.
    missingId: {
      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.cvCancelColor;
      CardView cvCancelColor = ViewBindings.findChildViewById(rootView, id);
      if (cvCancelColor == null) {
        break missingId;
      }

      id = R.id.cvCardForPickColor;
      CardView cvCardForPickColor = ViewBindings.findChildViewById(rootView, id);
      if (cvCardForPickColor == null) {
        break missingId;
      }

      id = R.id.cvOkColor;
      CardView cvOkColor = ViewBindings.findChildViewById(rootView, id);
      if (cvOkColor == null) {
        break missingId;
      }

      id = R.id.hueImageView;
      AppCompatImageView hueImageView = ViewBindings.findChildViewById(rootView, id);
      if (hueImageView == null) {
        break missingId;
      }

      id = R.id.ivCursorColorPicker;
      AppCompatImageView ivCursorColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (ivCursorColorPicker == null) {
        break missingId;
      }

      id = R.id.ivCursorColorPickerHorizontal;
      AppCompatImageView ivCursorColorPickerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivCursorColorPickerHorizontal == null) {
        break missingId;
      }

      id = R.id.rlColorPickerBaseLayout;
      RelativeLayout rlColorPickerBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlColorPickerBaseLayout == null) {
        break missingId;
      }

      id = R.id.rlColorPickerView;
      ConstraintLayout rlColorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (rlColorPickerView == null) {
        break missingId;
      }

      id = R.id.rlHorizontalColorPickerTrac;
      RelativeLayout rlHorizontalColorPickerTrac = ViewBindings.findChildViewById(rootView, id);
      if (rlHorizontalColorPickerTrac == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Swapping two of the same type,
      // such as the two RelativeLayouts, would compile but store the views in the wrong fields.
      return new ColorPickerDialogBinding((ConstraintLayout) rootView, colorPickerView,
          cvCancelColor, cvCardForPickColor, cvOkColor, hueImageView, ivCursorColorPicker,
          ivCursorColorPickerHorizontal, rlColorPickerBaseLayout, rlColorPickerView,
          rlHorizontalColorPickerTrac);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
