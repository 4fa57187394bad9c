/*
 * Binds the activity_customise_animation_icon layout, exposing its two switches, color cards, icon
 * images, two shape lists, labels, dividers, and the included toolbar and ads sections as typed
 * fields. inflate builds the view tree and passes the root to bind. bind resolves all twenty-five
 * required children one after another and builds the binding only when every lookup succeeds. The
 * first missing child ends the search with a NullPointerException carrying that child's resource
 * name. getRoot returns the RelativeLayout root, which bind casts from the view it is given.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.evmerel.notificationedge.R;

public final class CustomiseAnimationIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat appTurnedOnSwitch;

  @NonNull
  public final AppCompatTextView appNameText;

  @NonNull
  public final CardView cvInsideColor;

  @NonNull
  public final CardView cvOutsideColor;

  /**
   * Binding made from the included view at the rlAds id by EmptyRootBinding.bind; the raw included
   * view is not kept as a field.
   */
  @NonNull
  public final EmptyRootBinding ads;

  /**
   * Typed LinearLayout, although cvInsideColor and cvOutsideColor, which share the prefix, are
   * CardView; the variable type used in bind must match this field's type.
   */
  @NonNull
  public final LinearLayout cvAppIcon;

  @NonNull
  public final AppCompatImageView ivAppIcon;

  @NonNull
  public final AppCompatImageView ivSelectColor;

  @NonNull
  public final AppCompatImageView ivSelectForAppIcon;

  /**
   * Container found under the llToolbar id; it is a different field from toolbar, which wraps the
   * include at incTbMapScreen.
   */
  @NonNull
  public final ConstraintLayout llToolbar;

  @NonNull
  public final LinearLayout llViewMorePremiumIcon;

  @NonNull
  public final LinearLayout llViewMoreSimpleIcon;

  @NonNull
  public final CustomRecyclerView rvPremiumShape;

  @NonNull
  public final CustomRecyclerView rvSimpleShape;

  @NonNull
  public final RelativeLayout rlSelectForAppIcon;

  @NonNull
  public final SearchToolbarBinding toolbar;

  @NonNull
  public final ConstraintLayout clSelectColor;

  @NonNull
  public final SwitchCompat switchShowAppIconAsLed;

  @NonNull
  public final AppCompatTextView tvPremiumShape;

  @NonNull
  public final AppCompatTextView tvSelectColor;

  @NonNull
  public final AppCompatTextView tvSimpleIcon;

  @NonNull
  public final AppCompatTextView tvTimeDelay;

  /**
   * These three fields are plain View, so any view class under their ids is accepted without a
   * cast failure.
   */
  @NonNull
  public final View viewDeviderSimpleShape;

  @NonNull
  public final View viewShow;

  @NonNull
  public final View viewdeviderColorPicker;

  /**
   * Parameter order matches neither the field order nor the lookup order in bind. Many parameters
   * share a type, among them five AppCompatTextView, three AppCompatImageView, three LinearLayout
   * and three View. A swapped argument therefore compiles and silently ties a field to the wrong
   * view.
   */
  private CustomiseAnimationIconBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat appTurnedOnSwitch, @NonNull AppCompatTextView appNameText,
      @NonNull CardView cvInsideColor, @NonNull CardView cvOutsideColor,
      @NonNull EmptyRootBinding ads, @NonNull LinearLayout cvAppIcon,
      @NonNull AppCompatImageView ivAppIcon, @NonNull AppCompatImageView ivSelectColor,
      @NonNull AppCompatImageView ivSelectForAppIcon, @NonNull ConstraintLayout llToolbar,
      @NonNull LinearLayout llViewMorePremiumIcon, @NonNull LinearLayout llViewMoreSimpleIcon,
      @NonNull CustomRecyclerView rvPremiumShape, @NonNull CustomRecyclerView rvSimpleShape,
      @NonNull RelativeLayout rlSelectForAppIcon, @NonNull SearchToolbarBinding toolbar,
      @NonNull ConstraintLayout clSelectColor, @NonNull SwitchCompat switchShowAppIconAsLed,
      @NonNull AppCompatTextView tvPremiumShape, @NonNull AppCompatTextView tvSelectColor,
      @NonNull AppCompatTextView tvSimpleIcon, @NonNull AppCompatTextView tvTimeDelay,
      @NonNull View viewDeviderSimpleShape, @NonNull View viewShow,
      @NonNull View viewdeviderColorPicker) {
    this.rootView = rootView;
    this.appTurnedOnSwitch = appTurnedOnSwitch;
    this.appNameText = appNameText;
    this.cvInsideColor = cvInsideColor;
    this.cvOutsideColor = cvOutsideColor;
    this.ads = ads;
    this.cvAppIcon = cvAppIcon;
    this.ivAppIcon = ivAppIcon;
    this.ivSelectColor = ivSelectColor;
    this.ivSelectForAppIcon = ivSelectForAppIcon;
    this.llToolbar = llToolbar;
    this.llViewMorePremiumIcon = llViewMorePremiumIcon;
    this.llViewMoreSimpleIcon = llViewMoreSimpleIcon;
    this.rvPremiumShape = rvPremiumShape;
    this.rvSimpleShape = rvSimpleShape;
    this.rlSelectForAppIcon = rlSelectForAppIcon;
    this.toolbar = toolbar;
    this.clSelectColor = clSelectColor;
    this.switchShowAppIconAsLed = switchShowAppIconAsLed;
    this.tvPremiumShape = tvPremiumShape;
    this.tvSelectColor = tvSelectColor;
    this.tvSimpleIcon = tvSimpleIcon;
    this.tvTimeDelay = tvTimeDelay;
    this.viewDeviderSimpleShape = viewDeviderSimpleShape;
    this.viewShow = viewShow;
    this.viewdeviderColorPicker = viewdeviderColorPicker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomiseAnimationIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomiseAnimationIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the root here; the root is added by hand when
    // attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_customise_animation_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomiseAnimationIconBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in id-name order from clSelectColor to viewdeviderColorPicker. Each stores its
    // id before searching, so at the first null the break leaves id naming that view, and no later
    // view is searched.
    missingId: {
      id = R.id.clSelectColor;
      ConstraintLayout clSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (clSelectColor == null) {
        break missingId;
      }

      id = R.id.cvAppIcon;
      // The lookup is generic, so the declared variable type decides the cast; a view of another
      // class under this id throws ClassCastException here instead of breaking out.
      LinearLayout cvAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvAppIcon == null) {
        break missingId;
      }

      id = R.id.cvInsideColor;
      CardView cvInsideColor = ViewBindings.findChildViewById(rootView, id);
      if (cvInsideColor == null) {
        break missingId;
      }

      id = R.id.cvOutsideColor;
      CardView cvOutsideColor = ViewBindings.findChildViewById(rootView, id);
      if (cvOutsideColor == null) {
        break missingId;
      }

      id = R.id.incTbMapScreen;
      View incTbMapScreen = ViewBindings.findChildViewById(rootView, id);
      if (incTbMapScreen == null) {
        break missingId;
      }
      // The include becomes a SearchToolbarBinding as soon as it is found; if a later view is
      // missing, this binding is dropped when the method throws.
      SearchToolbarBinding toolbar = SearchToolbarBinding.bind(incTbMapScreen);

      id = R.id.ivAppIcon;
      AppCompatImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.ivSelectColor;
      AppCompatImageView ivSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectColor == null) {
        break missingId;
      }

      id = R.id.ivSelectForAppIcon;
      AppCompatImageView ivSelectForAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectForAppIcon == null) {
        break missingId;
      }

      id = R.id.llToolbar;
      ConstraintLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.llViewMorePremiumIcon;
      LinearLayout llViewMorePremiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (llViewMorePremiumIcon == null) {
        break missingId;
      }

      id = R.id.llViewMoreSimpleIcon;
      LinearLayout llViewMoreSimpleIcon = ViewBindings.findChildViewById(rootView, id);
      if (llViewMoreSimpleIcon == null) {
        break missingId;
      }

      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      EmptyRootBinding ads = EmptyRootBinding.bind(rlAds);

      id = R.id.rlSelectForAppIcon;
      RelativeLayout rlSelectForAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectForAppIcon == null) {
        break missingId;
      }

      id = R.id.rvPremiumShape;
      CustomRecyclerView rvPremiumShape = ViewBindings.findChildViewById(rootView, id);
      if (rvPremiumShape == null) {
        break missingId;
      }

      id = R.id.rvSimpleShape;
      CustomRecyclerView rvSimpleShape = ViewBindings.findChildViewById(rootView, id);
      if (rvSimpleShape == null) {
        break missingId;
      }

      // The switchAppTurnedOn id fills the appTurnedOnSwitch field, and tvAppName below fills
      // appNameText; apart from toolbar and ads, the other fields keep their id names.
      id = R.id.switchAppTurnedOn;
      SwitchCompat appTurnedOnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (appTurnedOnSwitch == null) {
        break missingId;
      }

      id = R.id.switchShowAppIconAsLed;
      SwitchCompat switchShowAppIconAsLed = ViewBindings.findChildViewById(rootView, id);
      if (switchShowAppIconAsLed == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppCompatTextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.tvPremiumShape;
      AppCompatTextView tvPremiumShape = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumShape == null) {
        break missingId;
      }

      id = R.id.tvSelectColor;
      AppCompatTextView tvSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectColor == null) {
        break missingId;
      }

      id = R.id.tvSimpleIcon;
      AppCompatTextView tvSimpleIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleIcon == null) {
        break missingId;
      }

      id = R.id.tvTimeDelay;
      AppCompatTextView tvTimeDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDelay == null) {
        break missingId;
      }

      id = R.id.viewDeviderSimpleShape;
      View viewDeviderSimpleShape = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviderSimpleShape == null) {
        break missingId;
      }

      id = R.id.viewShow;
      View viewShow = ViewBindings.findChildViewById(rootView, id);
      if (viewShow == null) {
        break missingId;
      }

      id = R.id.viewdeviderColorPicker;
      View viewdeviderColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (viewdeviderColorPicker == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order above; the cast
      // of rootView throws ClassCastException if the layout's root is not a RelativeLayout.
      return new CustomiseAnimationIconBinding((RelativeLayout) rootView, appTurnedOnSwitch,
          appNameText, cvInsideColor, cvOutsideColor, ads, cvAppIcon, ivAppIcon, ivSelectColor,
          ivSelectForAppIcon, llToolbar, llViewMorePremiumIcon, llViewMoreSimpleIcon,
          rvPremiumShape, rvSimpleShape, rlSelectForAppIcon, toolbar, clSelectColor,
          switchShowAppIconAsLed, tvPremiumShape, tvSelectColor, tvSimpleIcon, tvTimeDelay,
          viewDeviderSimpleShape, viewShow, viewdeviderColorPicker);
    }
    // Example: if tvTimeDelay is absent, id still equals R.id.tvTimeDelay here, and the message
    // ends with a resource name of the form package:id/tvTimeDelay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
