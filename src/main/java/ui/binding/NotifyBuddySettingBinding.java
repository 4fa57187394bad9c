/*
 * Gives typed, non-null access to the views of the activity_notify_buddy_setting layout. Callers
 * inflate through one of the inflate overloads, which pass the new root to bind. bind looks up
 * every required child by its ID, wraps the two included sub-layouts in their own binding objects,
 * and hands everything to the private constructor, which only stores the references. If any
 * required view is absent, bind throws a NullPointerException naming the first missing ID instead
 * of returning a partly filled object.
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

import com.evmerel.notificationedge.R;

/**
 * Holds one final reference per required view. A successful bind leaves every field non-null, so
 * callers need no null checks. Because all fields are final, the set of views is fixed for the
 * life of the object. Instances are only created inside bind, since the constructor is private.
 */
public final class NotifyBuddySettingBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot. bind casts the view it is given
   * to RelativeLayout, so a layout whose root is another class fails with a ClassCastException,
   * and only after every child lookup has passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields follow the same order as the lookups in bind. Each field's declared type must match the
   * class of the view that carries that ID in the layout; a mismatch surfaces as a
   * ClassCastException in bind rather than as the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout clDefaultColor;

  @NonNull
  public final ConstraintLayout clSetTimer;

  @NonNull
  public final ConstraintLayout clSystemOption;

  @NonNull
  public final CardView cvInsideColor;

  /**
   * Declared as LinearLayout even though its name shares the cv prefix of the CardView fields, so
   * code using it gets LinearLayout methods, not CardView ones such as setRadius.
   */
  @NonNull
  public final LinearLayout cvLedAnimationTime;

  /**
   * Also a LinearLayout despite the cv prefix; the type in this declaration, not the name, decides
   * what callers can do with it.
   */
  @NonNull
  public final LinearLayout cvMissedCall;

  @NonNull
  public final CardView cvOutsideColor;

  /**
   * Not a view but the binding of an included sub-layout. bind finds the include's root by ID and
   * wraps it with SearchToolbarBinding.bind, so the included children are reached through that
   * nested binding.
   */
  @NonNull
  public final SearchToolbarBinding incTbMapScreen;

  @NonNull
  public final AppCompatImageView ivAppIcon;

  @NonNull
  public final AppCompatImageView ivArrowSide;

  @NonNull
  public final AppCompatImageView ivBlinkInterval;

  @NonNull
  public final AppCompatImageView ivCutomisePosition;

  @NonNull
  public final AppCompatImageView ivStartDelay;

  @NonNull
  public final AppCompatImageView ivStopTime;

  @NonNull
  public final LinearLayout llBatteryLimit;

  @NonNull
  public final LinearLayout llBatteryOptimised;

  @NonNull
  public final LinearLayout llBlinkCanence;

  @NonNull
  public final LinearLayout llBlinkInterval;

  @NonNull
  public final LinearLayout llBlinkStopTime;

  @NonNull
  public final LinearLayout llDND;

  @NonNull
  public final LinearLayout llDelaySpinner;

  @NonNull
  public final LinearLayout llDndOption;

  @NonNull
  public final LinearLayout llEdgeGlow;

  @NonNull
  public final LinearLayout llEdgeLight;

  @NonNull
  public final LinearLayout llExtractLEdColor;

  @NonNull
  public final LinearLayout llLEDLayout;

  @NonNull
  public final LinearLayout llLedPortray;

  @NonNull
  public final LinearLayout llMissedCall;

  @NonNull
  public final LinearLayout llPersonalizedLED;

  @NonNull
  public final LinearLayout llPositionLed;

  @NonNull
  public final LinearLayout llShowIndividual;

  @NonNull
  public final LinearLayout llSpinnerBatteryLimit;

  @NonNull
  public final LinearLayout llSpinnerBlink;

  @NonNull
  public final LinearLayout llSpinnerDelay;

  @NonNull
  public final LinearLayout llSpinnerLedTime;

  @NonNull
  public final LinearLayout llStartDelay;

  @NonNull
  public final LinearLayout llStopTime;

  @NonNull
  public final LinearLayout llStopTimeImage;

  /**
   * Another nested binding, built with EmptyRootBinding.bind from the view found under the rlAds
   * ID. The raw view is not stored as a separate field here.
   */
  @NonNull
  public final EmptyRootBinding rlAds;

  /**
   * The five switches are held as SwitchCompat, so listeners and checked state are set on these
   * references directly. Nothing in this class reads or changes their state.
   */
  @NonNull
  public final SwitchCompat switchEdgeLight;

  @NonNull
  public final SwitchCompat switchExtractLedColor;

  @NonNull
  public final SwitchCompat switchNotifyMissed;

  @NonNull
  public final SwitchCompat switchShowIndividual;

  @NonNull
  public final SwitchCompat switchStopDnd;

  /**
   * Text views are held as AppCompatTextView. This class only locates them and never sets their
   * text.
   */
  @NonNull
  public final AppCompatTextView tvBlinkCadence;

  @NonNull
  public final AppCompatTextView tvBlinkInterval;

  @NonNull
  public final AppCompatTextView tvBlinkStopTime;

  @NonNull
  public final AppCompatTextView tvDelayTime;

  @NonNull
  public final AppCompatTextView tvLedPotray;

  @NonNull
  public final AppCompatTextView tvLedTime;

  @NonNull
  public final AppCompatTextView tvSelectColor;

  @NonNull
  public final AppCompatTextView tvSpinnerBatteryLimit;

  @NonNull
  public final AppCompatTextView tvStopTime;

  @NonNull
  public final AppCompatTextView tvTimeDelay;

  /**
   * The fields from here on are typed as plain View, so only View methods such as setVisibility
   * are available on them without a cast. bind still requires each of them to exist.
   */
  @NonNull
  public final View viewBatteryOptimized;

  @NonNull
  public final View viewDeviderExtrctColor;

  @NonNull
  public final View viewDeviderPositionLed;

  @NonNull
  public final View viewDndOption;

  @NonNull
  public final View viewLEdAnimationTime;

  @NonNull
  public final View viewLedTimeInterval;

  @NonNull
  public final View viewMissedCall;

  @NonNull
  public final View viewStopTimer;

  @NonNull
  public final View viewSwitchEdgeLight;

  @NonNull
  public final View viewSwitchExtractLedColor;

  @NonNull
  public final View viewSwitchNotifyMissed;

  @NonNull
  public final View viewSwitchShowIndividual;

  @NonNull
  public final View viewSwitchStopDnd;

  /**
   * Only stores its arguments. It does no lookups or checks, so every non-null guarantee comes
   * from bind, its only caller. The argument order must match the call in bind exactly: many
   * neighbouring parameters share a type, so a swap would still compile and would silently point
   * two fields at each other's views.
   */
  private NotifyBuddySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clDefaultColor, @NonNull ConstraintLayout clSetTimer,
      @NonNull ConstraintLayout clSystemOption, @NonNull CardView cvInsideColor,
      @NonNull LinearLayout cvLedAnimationTime, @NonNull LinearLayout cvMissedCall,
      @NonNull CardView cvOutsideColor, @NonNull SearchToolbarBinding incTbMapScreen,
      @NonNull AppCompatImageView ivAppIcon, @NonNull AppCompatImageView ivArrowSide,
      @NonNull AppCompatImageView ivBlinkInterval, @NonNull AppCompatImageView ivCutomisePosition,
      @NonNull AppCompatImageView ivStartDelay, @NonNull AppCompatImageView ivStopTime,
      @NonNull LinearLayout llBatteryLimit, @NonNull LinearLayout llBatteryOptimised,
      @NonNull LinearLayout llBlinkCanence, @NonNull LinearLayout llBlinkInterval,
      @NonNull LinearLayout llBlinkStopTime, @NonNull LinearLayout llDND,
      @NonNull LinearLayout llDelaySpinner, @NonNull LinearLayout llDndOption,
      @NonNull LinearLayout llEdgeGlow, @NonNull LinearLayout llEdgeLight,
      @NonNull LinearLayout llExtractLEdColor, @NonNull LinearLayout llLEDLayout,
      @NonNull LinearLayout llLedPortray, @NonNull LinearLayout llMissedCall,
      @NonNull LinearLayout llPersonalizedLED, @NonNull LinearLayout llPositionLed,
      @NonNull LinearLayout llShowIndividual, @NonNull LinearLayout llSpinnerBatteryLimit,
      @NonNull LinearLayout llSpinnerBlink, @NonNull LinearLayout llSpinnerDelay,
      @NonNull LinearLayout llSpinnerLedTime, @NonNull LinearLayout llStartDelay,
      @NonNull LinearLayout llStopTime, @NonNull LinearLayout llStopTimeImage,
      @NonNull EmptyRootBinding rlAds, @NonNull SwitchCompat switchEdgeLight,
      @NonNull SwitchCompat switchExtractLedColor, @NonNull SwitchCompat switchNotifyMissed,
      @NonNull SwitchCompat switchShowIndividual, @NonNull SwitchCompat switchStopDnd,
      @NonNull AppCompatTextView tvBlinkCadence, @NonNull AppCompatTextView tvBlinkInterval,
      @NonNull AppCompatTextView tvBlinkStopTime, @NonNull AppCompatTextView tvDelayTime,
      @NonNull AppCompatTextView tvLedPotray, @NonNull AppCompatTextView tvLedTime,
      @NonNull AppCompatTextView tvSelectColor, @NonNull AppCompatTextView tvSpinnerBatteryLimit,
      @NonNull AppCompatTextView tvStopTime, @NonNull AppCompatTextView tvTimeDelay,
      @NonNull View viewBatteryOptimized, @NonNull View viewDeviderExtrctColor,
      @NonNull View viewDeviderPositionLed, @NonNull View viewDndOption,
      @NonNull View viewLEdAnimationTime, @NonNull View viewLedTimeInterval,
      @NonNull View viewMissedCall, @NonNull View viewStopTimer,
      @NonNull View viewSwitchEdgeLight, @NonNull View viewSwitchExtractLedColor,
      @NonNull View viewSwitchNotifyMissed, @NonNull View viewSwitchShowIndividual,
      @NonNull View viewSwitchStopDnd) {
    // These are plain assignments in parameter order. No argument is checked again here, so the
    // constructor relies on bind having already rejected nulls.
    this.rootView = rootView;
    this.clDefaultColor = clDefaultColor;
    this.clSetTimer = clSetTimer;
    this.clSystemOption = clSystemOption;
    this.cvInsideColor = cvInsideColor;
    this.cvLedAnimationTime = cvLedAnimationTime;
    this.cvMissedCall = cvMissedCall;
    this.cvOutsideColor = cvOutsideColor;
    // Receives the nested binding object, not the raw included view.
    this.incTbMapScreen = incTbMapScreen;
    this.ivAppIcon = ivAppIcon;
    this.ivArrowSide = ivArrowSide;
    this.ivBlinkInterval = ivBlinkInterval;
    this.ivCutomisePosition = ivCutomisePosition;
    this.ivStartDelay = ivStartDelay;
    this.ivStopTime = ivStopTime;
    this.llBatteryLimit = llBatteryLimit;
    this.llBatteryOptimised = llBatteryOptimised;
    this.llBlinkCanence = llBlinkCanence;
    this.llBlinkInterval = llBlinkInterval;
    this.llBlinkStopTime = llBlinkStopTime;
    this.llDND = llDND;
    this.llDelaySpinner = llDelaySpinner;
    this.llDndOption = llDndOption;
    this.llEdgeGlow = llEdgeGlow;
    this.llEdgeLight = llEdgeLight;
    this.llExtractLEdColor = llExtractLEdColor;
    this.llLEDLayout = llLEDLayout;
    this.llLedPortray = llLedPortray;
    this.llMissedCall = llMissedCall;
    this.llPersonalizedLED = llPersonalizedLED;
    this.llPositionLed = llPositionLed;
    this.llShowIndividual = llShowIndividual;
    this.llSpinnerBatteryLimit = llSpinnerBatteryLimit;
    this.llSpinnerBlink = llSpinnerBlink;
    this.llSpinnerDelay = llSpinnerDelay;
    this.llSpinnerLedTime = llSpinnerLedTime;
    this.llStartDelay = llStartDelay;
    this.llStopTime = llStopTime;
    this.llStopTimeImage = llStopTimeImage;
    this.rlAds = rlAds;
    this.switchEdgeLight = switchEdgeLight;
    this.switchExtractLedColor = switchExtractLedColor;
    this.switchNotifyMissed = switchNotifyMissed;
    this.switchShowIndividual = switchShowIndividual;
    this.switchStopDnd = switchStopDnd;
    this.tvBlinkCadence = tvBlinkCadence;
    this.tvBlinkInterval = tvBlinkInterval;
    this.tvBlinkStopTime = tvBlinkStopTime;
    this.tvDelayTime = tvDelayTime;
    this.tvLedPotray = tvLedPotray;
    this.tvLedTime = tvLedTime;
    this.tvSelectColor = tvSelectColor;
    this.tvSpinnerBatteryLimit = tvSpinnerBatteryLimit;
    this.tvStopTime = tvStopTime;
    this.tvTimeDelay = tvTimeDelay;
    this.viewBatteryOptimized = viewBatteryOptimized;
    this.viewDeviderExtrctColor = viewDeviderExtrctColor;
    this.viewDeviderPositionLed = viewDeviderPositionLed;
    this.viewDndOption = viewDndOption;
    this.viewLEdAnimationTime = viewLEdAnimationTime;
    this.viewLedTimeInterval = viewLedTimeInterval;
    this.viewMissedCall = viewMissedCall;
    this.viewStopTimer = viewStopTimer;
    this.viewSwitchEdgeLight = viewSwitchEdgeLight;
    this.viewSwitchExtractLedColor = viewSwitchExtractLedColor;
    this.viewSwitchNotifyMissed = viewSwitchNotifyMissed;
    this.viewSwitchShowIndividual = viewSwitchShowIndividual;
    this.viewSwitchStopDnd = viewSwitchStopDnd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Nothing is looked up or copied here; the stored root is returned as is. It is the top of the
    // hierarchy in which bind found every other field.
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching. The root's layout parameters from the XML are
   * therefore not resolved against any container; use the three-argument form when a parent is
   * known.
   */
  @NonNull
  public static NotifyBuddySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds it. When attachToParent is true,
   * parent must be non-null, because addView is called on it directly. A null parent together with
   * attachToParent false is accepted.
   */
  @NonNull
  public static NotifyBuddySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here regardless of attachToParent. LayoutInflater.inflate with attachToRoot
    // true returns the parent rather than the new root, and bind needs the new root. parent is
    // still supplied so that the root's layout parameters are built for that container type.
    View root = inflater.inflate(R.layout.activity_notify_buddy_setting, parent, false);
    // Attaching happens after inflation but before bind. If bind then throws for a missing view,
    // the inflated root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whichever path was taken, the returned binding wraps the inflated root, never parent.
    return bind(root);
  }

  /**
   * Builds a binding from an existing hierarchy. Every listed ID is required. A lookup that
   * returns null ends in the exception at the bottom of this method. A view of the wrong class
   * under a known ID throws ClassCastException at the assignment instead, because the lookup's
   * result type is inferred from the local variable.
   */
  @NonNull
  public static NotifyBuddySettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing ends the block
    // and its resource name is reported.
    int id;
    // The labelled block stands in for a deep chain of nested ifs. The success path returns from
    // inside it, so the code after the block runs only when a break has left it, with id still
    // holding the view that was not found.
    missingId: {
      // id is assigned before each lookup, not after. At a break it therefore refers to the
      // failing view; swapping these two lines would report the previous view, which was found.
      id = R.id.clDefaultColor;
      // ViewBindings.findChildViewById returns null rather than throwing when no view with this ID
      // is found. That null is what lets each check below turn an absent view into a break.
      ConstraintLayout clDefaultColor = ViewBindings.findChildViewById(rootView, id);
      if (clDefaultColor == null) {
        break missingId;
      }

      id = R.id.clSetTimer;
      ConstraintLayout clSetTimer = ViewBindings.findChildViewById(rootView, id);
      if (clSetTimer == null) {
        break missingId;
      }

      id = R.id.clSystemOption;
      ConstraintLayout clSystemOption = ViewBindings.findChildViewById(rootView, id);
      if (clSystemOption == null) {
        break missingId;
      }

      id = R.id.cvInsideColor;
      CardView cvInsideColor = ViewBindings.findChildViewById(rootView, id);
      if (cvInsideColor == null) {
        break missingId;
      }

      id = R.id.cvLedAnimationTime;
      LinearLayout cvLedAnimationTime = ViewBindings.findChildViewById(rootView, id);
      if (cvLedAnimationTime == null) {
        break missingId;
      }

      id = R.id.cvMissedCall;
      LinearLayout cvMissedCall = ViewBindings.findChildViewById(rootView, id);
      if (cvMissedCall == null) {
        break missingId;
      }

      id = R.id.cvOutsideColor;
      CardView cvOutsideColor = ViewBindings.findChildViewById(rootView, id);
      if (cvOutsideColor == null) {
        break missingId;
      }

      // The include is first located as a plain View, because only its presence is checked at this
      // point; its typed children are resolved in the next step.
      id = R.id.incTbMapScreen;
      View incTbMapScreen = ViewBindings.findChildViewById(rootView, id);
      if (incTbMapScreen == null) {
        break missingId;
      }
      // Bound only after the null check, since the nested bind needs a real view. Any exception
      // from inside it propagates out of this method unchanged, before the remaining IDs are
      // checked.
      SearchToolbarBinding binding_incTbMapScreen = SearchToolbarBinding.bind(incTbMapScreen);

      id = R.id.ivAppIcon;
      AppCompatImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.ivArrowSide;
      AppCompatImageView ivArrowSide = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowSide == null) {
        break missingId;
      }

      id = R.id.ivBlinkInterval;
      AppCompatImageView ivBlinkInterval = ViewBindings.findChildViewById(rootView, id);
      if (ivBlinkInterval == null) {
        break missingId;
      }

      id = R.id.ivCutomisePosition;
      AppCompatImageView ivCutomisePosition = ViewBindings.findChildViewById(rootView, id);
      if (ivCutomisePosition == null) {
        break missingId;
      }

      id = R.id.ivStartDelay;
      AppCompatImageView ivStartDelay = ViewBindings.findChildViewById(rootView, id);
      if (ivStartDelay == null) {
        break missingId;
      }

      id = R.id.ivStopTime;
      AppCompatImageView ivStopTime = ViewBindings.findChildViewById(rootView, id);
      if (ivStopTime == null) {
        break missingId;
      }

      id = R.id.llBatteryLimit;
      LinearLayout llBatteryLimit = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryLimit == null) {
        break missingId;
      }

      id = R.id.llBatteryOptimised;
      LinearLayout llBatteryOptimised = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryOptimised == null) {
        break missingId;
      }

      id = R.id.llBlinkCanence;
      LinearLayout llBlinkCanence = ViewBindings.findChildViewById(rootView, id);
      if (llBlinkCanence == null) {
        break missingId;
      }

      id = R.id.llBlinkInterval;
      LinearLayout llBlinkInterval = ViewBindings.findChildViewById(rootView, id);
      if (llBlinkInterval == null) {
        break missingId;
      }

      id = R.id.llBlinkStopTime;
      LinearLayout llBlinkStopTime = ViewBindings.findChildViewById(rootView, id);
      if (llBlinkStopTime == null) {
        break missingId;
      }

      // Lookups run in code-point order of the ID names, so llDND comes before llDelaySpinner ('N'
      // sorts below 'e'). Only the first missing view is reported. Example: with llDND and
      // tvStopTime both absent, the block breaks here, tvStopTime is never checked, and the
      // message names llDND.
      id = R.id.llDND;
      LinearLayout llDND = ViewBindings.findChildViewById(rootView, id);
      if (llDND == null) {
        break missingId;
      }

      id = R.id.llDelaySpinner;
      LinearLayout llDelaySpinner = ViewBindings.findChildViewById(rootView, id);
      if (llDelaySpinner == null) {
        break missingId;
      }

      id = R.id.llDndOption;
      LinearLayout llDndOption = ViewBindings.findChildViewById(rootView, id);
      if (llDndOption == null) {
        break missingId;
      }

      id = R.id.llEdgeGlow;
      LinearLayout llEdgeGlow = ViewBindings.findChildViewById(rootView, id);
      if (llEdgeGlow == null) {
        break missingId;
      }

      id = R.id.llEdgeLight;
      LinearLayout llEdgeLight = ViewBindings.findChildViewById(rootView, id);
      if (llEdgeLight == null) {
        break missingId;
      }

      id = R.id.llExtractLEdColor;
      LinearLayout llExtractLEdColor = ViewBindings.findChildViewById(rootView, id);
      if (llExtractLEdColor == null) {
        break missingId;
      }

      id = R.id.llLEDLayout;
      LinearLayout llLEDLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLEDLayout == null) {
        break missingId;
      }

      id = R.id.llLedPortray;
      LinearLayout llLedPortray = ViewBindings.findChildViewById(rootView, id);
      if (llLedPortray == null) {
        break missingId;
      }

      id = R.id.llMissedCall;
      LinearLayout llMissedCall = ViewBindings.findChildViewById(rootView, id);
      if (llMissedCall == null) {
        break missingId;
      }

      id = R.id.llPersonalizedLED;
      LinearLayout llPersonalizedLED = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalizedLED == null) {
        break missingId;
      }

      id = R.id.llPositionLed;
      LinearLayout llPositionLed = ViewBindings.findChildViewById(rootView, id);
      if (llPositionLed == null) {
        break missingId;
      }

      id = R.id.llShowIndividual;
      LinearLayout llShowIndividual = ViewBindings.findChildViewById(rootView, id);
      if (llShowIndividual == null) {
        break missingId;
      }

      id = R.id.llSpinnerBatteryLimit;
      LinearLayout llSpinnerBatteryLimit = ViewBindings.findChildViewById(rootView, id);
      if (llSpinnerBatteryLimit == null) {
        break missingId;
      }

      id = R.id.llSpinnerBlink;
      LinearLayout llSpinnerBlink = ViewBindings.findChildViewById(rootView, id);
      if (llSpinnerBlink == null) {
        break missingId;
      }

      id = R.id.llSpinnerDelay;
      LinearLayout llSpinnerDelay = ViewBindings.findChildViewById(rootView, id);
      if (llSpinnerDelay == null) {
        break missingId;
      }

      id = R.id.llSpinnerLedTime;
      LinearLayout llSpinnerLedTime = ViewBindings.findChildViewById(rootView, id);
      if (llSpinnerLedTime == null) {
        break missingId;
      }

      id = R.id.llStartDelay;
      LinearLayout llStartDelay = ViewBindings.findChildViewById(rootView, id);
      if (llStartDelay == null) {
        break missingId;
      }

      id = R.id.llStopTime;
      LinearLayout llStopTime = ViewBindings.findChildViewById(rootView, id);
      if (llStopTime == null) {
        break missingId;
      }

      id = R.id.llStopTimeImage;
      LinearLayout llStopTimeImage = ViewBindings.findChildViewById(rootView, id);
      if (llStopTimeImage == null) {
        break missingId;
      }

      // Handled in the same two steps as the toolbar include: presence is checked against the
      // outer root, and then the found view is wrapped.
      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      // EmptyRootBinding.bind receives the view found under rlAds, not the outer root.
      EmptyRootBinding binding_rlAds = EmptyRootBinding.bind(rlAds);

      // From here on, the switches, text views and plain views follow the same find-then-check
      // pattern. Only the local type differs, and it decides which class each view must have.
      id = R.id.switchEdgeLight;
      SwitchCompat switchEdgeLight = ViewBindings.findChildViewById(rootView, id);
      if (switchEdgeLight == null) {
        break missingId;
      }

      id = R.id.switchExtractLedColor;
      SwitchCompat switchExtractLedColor = ViewBindings.findChildViewById(rootView, id);
      if (switchExtractLedColor == null) {
        break missingId;
      }

      id = R.id.switchNotifyMissed;
      SwitchCompat switchNotifyMissed = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifyMissed == null) {
        break missingId;
      }

      id = R.id.switchShowIndividual;
      SwitchCompat switchShowIndividual = ViewBindings.findChildViewById(rootView, id);
      if (switchShowIndividual == null) {
        break missingId;
      }

      id = R.id.switchStopDnd;
      SwitchCompat switchStopDnd = ViewBindings.findChildViewById(rootView, id);
      if (switchStopDnd == null) {
        break missingId;
      }

      id = R.id.tvBlinkCadence;
      AppCompatTextView tvBlinkCadence = ViewBindings.findChildViewById(rootView, id);
      if (tvBlinkCadence == null) {
        break missingId;
      }

      id = R.id.tvBlinkInterval;
      AppCompatTextView tvBlinkInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvBlinkInterval == null) {
        break missingId;
      }

      id = R.id.tvBlinkStopTime;
      AppCompatTextView tvBlinkStopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBlinkStopTime == null) {
        break missingId;
      }

      id = R.id.tvDelayTime;
      AppCompatTextView tvDelayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayTime == null) {
        break missingId;
      }

      id = R.id.tvLedPotray;
      AppCompatTextView tvLedPotray = ViewBindings.findChildViewById(rootView, id);
      if (tvLedPotray == null) {
        break missingId;
      }

      id = R.id.tvLedTime;
      AppCompatTextView tvLedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLedTime == null) {
        break missingId;
      }

      id = R.id.tvSelectColor;
      AppCompatTextView tvSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectColor == null) {
        break missingId;
      }

      id = R.id.tvSpinnerBatteryLimit;
      AppCompatTextView tvSpinnerBatteryLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerBatteryLimit == null) {
        break missingId;
      }

      id = R.id.tvStopTime;
      AppCompatTextView tvStopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStopTime == null) {
        break missingId;
      }

      id = R.id.tvTimeDelay;
      AppCompatTextView tvTimeDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDelay == null) {
        break missingId;
      }

      // A plain View local accepts any view class, so for these IDs only presence is enforced, not
      // type.
      id = R.id.viewBatteryOptimized;
      View viewBatteryOptimized = ViewBindings.findChildViewById(rootView, id);
      if (viewBatteryOptimized == null) {
        break missingId;
      }

      id = R.id.viewDeviderExtrctColor;
      View viewDeviderExtrctColor = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviderExtrctColor == null) {
        break missingId;
      }

      id = R.id.viewDeviderPositionLed;
      View viewDeviderPositionLed = ViewBindings.findChildViewById(rootView, id);
      if (viewDeviderPositionLed == null) {
        break missingId;
      }

      id = R.id.viewDndOption;
      View viewDndOption = ViewBindings.findChildViewById(rootView, id);
      if (viewDndOption == null) {
        break missingId;
      }

      id = R.id.viewLEdAnimationTime;
      View viewLEdAnimationTime = ViewBindings.findChildViewById(rootView, id);
      if (viewLEdAnimationTime == null) {
        break missingId;
      }

      id = R.id.viewLedTimeInterval;
      View viewLedTimeInterval = ViewBindings.findChildViewById(rootView, id);
      if (viewLedTimeInterval == null) {
        break missingId;
      }

      id = R.id.viewMissedCall;
      View viewMissedCall = ViewBindings.findChildViewById(rootView, id);
      if (viewMissedCall == null) {
        break missingId;
      }

      id = R.id.viewStopTimer;
      View viewStopTimer = ViewBindings.findChildViewById(rootView, id);
      if (viewStopTimer == null) {
        break missingId;
      }

      id = R.id.viewSwitchEdgeLight;
      View viewSwitchEdgeLight = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitchEdgeLight == null) {
        break missingId;
      }

      id = R.id.viewSwitchExtractLedColor;
      View viewSwitchExtractLedColor = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitchExtractLedColor == null) {
        break missingId;
      }

      id = R.id.viewSwitchNotifyMissed;
      View viewSwitchNotifyMissed = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitchNotifyMissed == null) {
        break missingId;
      }

      id = R.id.viewSwitchShowIndividual;
      View viewSwitchShowIndividual = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitchShowIndividual == null) {
        break missingId;
      }

      // Last required ID. Reaching the return below means every lookup from clDefaultColor onward
      // succeeded.
      id = R.id.viewSwitchStopDnd;
      View viewSwitchStopDnd = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitchStopDnd == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all lookups pass. A hierarchy that has every
      // ID but a different root class therefore gets a ClassCastException here, not the
      // missing-view message. The two nested bindings are passed in place of their raw views.
      return new NotifyBuddySettingBinding((RelativeLayout) rootView, clDefaultColor, clSetTimer,
          clSystemOption, cvInsideColor, cvLedAnimationTime, cvMissedCall, cvOutsideColor,
          binding_incTbMapScreen, ivAppIcon, ivArrowSide, ivBlinkInterval, ivCutomisePosition,
          ivStartDelay, ivStopTime, llBatteryLimit, llBatteryOptimised, llBlinkCanence,
          llBlinkInterval, llBlinkStopTime, llDND, llDelaySpinner, llDndOption, llEdgeGlow,
          llEdgeLight, llExtractLEdColor, llLEDLayout, llLedPortray, llMissedCall,
          llPersonalizedLED, llPositionLed, llShowIndividual, llSpinnerBatteryLimit, llSpinnerBlink,
          llSpinnerDelay, llSpinnerLedTime, llStartDelay, llStopTime, llStopTimeImage,
          binding_rlAds, switchEdgeLight, switchExtractLedColor, switchNotifyMissed,
          switchShowIndividual, switchStopDnd, tvBlinkCadence, tvBlinkInterval, tvBlinkStopTime,
          tvDelayTime, tvLedPotray, tvLedTime, tvSelectColor, tvSpinnerBatteryLimit, tvStopTime,
          tvTimeDelay, viewBatteryOptimized, viewDeviderExtrctColor, viewDeviderPositionLed,
          viewDndOption, viewLEdAnimationTime, viewLedTimeInterval, viewMissedCall, viewStopTimer,
          viewSwitchEdgeLight, viewSwitchExtractLedColor, viewSwitchNotifyMissed,
          viewSwitchShowIndividual, viewSwitchStopDnd);
    }
    // getResourceName turns the numeric ID into its full resource name in the package:type/entry
    // form. The message then identifies the view by name instead of by an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown here so that a missing required view fails at binding time rather than later, at the
    // first use of a null field. For llDND the message would read "Missing required view with ID:
    // " followed by the package and "id/llDND".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
