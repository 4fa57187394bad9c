/*
 * Binds the main screen layout, rooted in a RelativeLayout, to twenty typed fields. The fields
 * include a drawer, a navigation view, a recycler list, a service switch, empty-state views and
 * several labels. inflate builds the layout and passes its root to bind. bind resolves twenty ids
 * in a fixed order and stops at the first missing view, throwing an exception that names it. Two
 * of the ids mark included layouts. Their views are wrapped in nested bindings, EmptyRootBinding
 * and DrawerToolbarBinding, which are stored in place of the raw views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.view.CustomRecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.evmerel.notificationedge.R;

public final class MainActivityBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clEmptyState;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppCompatImageView ivAllApps;

  @NonNull
  public final AppCompatImageView ivAllSetting;

  @NonNull
  public final AppCompatImageView ivMoreApps;

  @NonNull
  public final LinearLayout llAddApps;

  @NonNull
  public final LottieAnimationView lottieEmptyState;

  @NonNull
  public final NavigationView navView;

  /**
   * Holds a nested binding object rather than a view; callers reach the included layout's views
   * through it.
   */
  @NonNull
  public final EmptyRootBinding rlAds;

  @NonNull
  public final ConstraintLayout rlAllApps;

  @NonNull
  public final ConstraintLayout rlSetting;

  @NonNull
  public final CustomRecyclerView rvSelectedApp;

  @NonNull
  public final SwitchCompat switchService;

  /**
   * Filled from the view with id tbMain, so the field name and the layout id differ; the value is
   * a DrawerToolbarBinding wrapping that view.
   */
  @NonNull
  public final DrawerToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBlinkNotify;

  @NonNull
  public final AppCompatTextView tvEmptyList;

  @NonNull
  public final AppCompatTextView tvTimeDelay;

  @NonNull
  public final AppCompatTextView tvTitleApp;

  /**
   * Typed only as View, so any view class carrying this id passes the lookup with no type check
   * beyond View.
   */
  @NonNull
  public final View viewManageServiceSwitch;

  private MainActivityBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clEmptyState,
      @NonNull ConstraintLayout constraintLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull AppCompatImageView ivAllApps, @NonNull AppCompatImageView ivAllSetting,
      @NonNull AppCompatImageView ivMoreApps, @NonNull LinearLayout llAddApps,
      @NonNull LottieAnimationView lottieEmptyState, @NonNull NavigationView navView,
      @NonNull EmptyRootBinding rlAds, @NonNull ConstraintLayout rlAllApps,
      @NonNull ConstraintLayout rlSetting, @NonNull CustomRecyclerView rvSelectedApp,
      @NonNull SwitchCompat switchService, @NonNull DrawerToolbarBinding toolbar,
      @NonNull AppCompatTextView tvBlinkNotify, @NonNull AppCompatTextView tvEmptyList,
      @NonNull AppCompatTextView tvTimeDelay, @NonNull AppCompatTextView tvTitleApp,
      @NonNull View viewManageServiceSwitch) {
    this.rootView = rootView;
    this.clEmptyState = clEmptyState;
    this.constraintLayout = constraintLayout;
    this.drawerLayout = drawerLayout;
    this.ivAllApps = ivAllApps;
    this.ivAllSetting = ivAllSetting;
    this.ivMoreApps = ivMoreApps;
    this.llAddApps = llAddApps;
    this.lottieEmptyState = lottieEmptyState;
    this.navView = navView;
    this.rlAds = rlAds;
    this.rlAllApps = rlAllApps;
    this.rlSetting = rlSetting;
    this.rvSelectedApp = rvSelectedApp;
    this.switchService = switchService;
    this.toolbar = toolbar;
    this.tvBlinkNotify = tvBlinkNotify;
    this.tvEmptyList = tvEmptyList;
    this.tvTimeDelay = tvTimeDelay;
    this.tvTitleApp = tvTitleApp;
    this.viewManageServiceSwitch = viewManageServiceSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; when requested, the root is added to the parent by
    // hand before binding.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below can name the missing one.
    int id;
    // The twenty lookups run top to bottom, and a break skips every later one. If the first nine
    // succeed and rlAds is missing, id holds R.id.rlAds. Neither nested binding is then created.
    missingId: {
      id = R.id.clEmptyState;
      ConstraintLayout clEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyState == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.ivAllApps;
      AppCompatImageView ivAllApps = ViewBindings.findChildViewById(rootView, id);
      if (ivAllApps == null) {
        break missingId;
      }

      id = R.id.ivAllSetting;
      AppCompatImageView ivAllSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivAllSetting == null) {
        break missingId;
      }

      id = R.id.ivMoreApps;
      AppCompatImageView ivMoreApps = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreApps == null) {
        break missingId;
      }

      id = R.id.llAddApps;
      LinearLayout llAddApps = ViewBindings.findChildViewById(rootView, id);
      if (llAddApps == null) {
        break missingId;
      }

      id = R.id.lottieEmptyState;
      LottieAnimationView lottieEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (lottieEmptyState == null) {
        break missingId;
      }

      id = R.id.navView;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.rlAds;
      // Looked up as a plain View because it is only handed to EmptyRootBinding.bind, not stored
      // directly.
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always receives a view. Any exception
      // it throws propagates out of this method unchanged, skipping the message below.
      EmptyRootBinding binding_rlAds = EmptyRootBinding.bind(rlAds);

      id = R.id.rlAllApps;
      ConstraintLayout rlAllApps = ViewBindings.findChildViewById(rootView, id);
      if (rlAllApps == null) {
        break missingId;
      }

      id = R.id.rlSetting;
      ConstraintLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.rvSelectedApp;
      CustomRecyclerView rvSelectedApp = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedApp == null) {
        break missingId;
      }

      id = R.id.switchService;
      SwitchCompat switchService = ViewBindings.findChildViewById(rootView, id);
      if (switchService == null) {
        break missingId;
      }

      // This id comes from com.module.R, not the R used for the other lookups, so the toolbar view
      // must carry the id defined there.
      id = com.module.R.id.tbMain;
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      // The nested binding is what the toolbar field stores; the raw tbMain view is not kept.
      DrawerToolbarBinding binding_tbMain = DrawerToolbarBinding.bind(tbMain);

      id = R.id.tvBlinkNotify;
      AppCompatTextView tvBlinkNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvBlinkNotify == null) {
        break missingId;
      }

      id = R.id.tvEmptyList;
      AppCompatTextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tvTimeDelay;
      AppCompatTextView tvTimeDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDelay == null) {
        break missingId;
      }

      id = R.id.tvTitleApp;
      AppCompatTextView tvTitleApp = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleApp == null) {
        break missingId;
      }

      id = R.id.viewManageServiceSwitch;
      View viewManageServiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewManageServiceSwitch == null) {
        break missingId;
      }

      // The positions of binding_rlAds and binding_tbMain match the rlAds and toolbar parameters.
      // The constructor relies on argument order, not names, so the two lists must stay aligned.
      return new MainActivityBinding((RelativeLayout) rootView, clEmptyState, constraintLayout,
          drawerLayout, ivAllApps, ivAllSetting, ivMoreApps, llAddApps, lottieEmptyState, navView,
          binding_rlAds, rlAllApps, rlSetting, rvSelectedApp, switchService, binding_tbMain,
          tvBlinkNotify, tvEmptyList, tvTimeDelay, tvTitleApp, viewManageServiceSwitch);
    }
    // Reached only through a break, with id naming the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
