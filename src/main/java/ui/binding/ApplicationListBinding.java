/*
 * Binds the activity_application_list layout. inflate creates the tree from the layout and passes
 * its root to bind, which resolves six required children in a fixed order and turns the included
 * toolbar and ads views into SearchToolbarBinding and EmptyRootBinding objects. The binding is
 * built only if every child is found. Callers then reach the tab strip, view pager, toolbar
 * container and tab-layout wrapper through the public fields, and getRoot returns the
 * RelativeLayout root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.evmerel.notificationedge.R;

public final class ApplicationListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptyRootBinding ads;

  @NonNull
  public final RelativeLayout rlTabLayout;

  @NonNull
  public final SearchToolbarBinding toolbar;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TabLayout tbFragments;

  @NonNull
  public final ViewPager2 vpFragments;

  private ApplicationListBinding(@NonNull RelativeLayout rootView, @NonNull EmptyRootBinding ads,
      @NonNull RelativeLayout rlTabLayout, @NonNull SearchToolbarBinding toolbar,
      @NonNull ConstraintLayout toolbarLayout, @NonNull TabLayout tbFragments,
      @NonNull ViewPager2 vpFragments) {
    this.rootView = rootView;
    this.ads = ads;
    this.rlTabLayout = rlTabLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tbFragments = tbFragments;
    this.vpFragments = vpFragments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root the parent's layout
    // params without adding it; the root is added by hand only when attachToParent is true, which
    // then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_application_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first and breaks out of this block on null, so the code after the
    // block reports the first missing view in lookup order; views later in the list are not
    // checked once one fails.
    missingId: {
      id = R.id.incTbMapScreen;
      View incTbMapScreen = ViewBindings.findChildViewById(rootView, id);
      if (incTbMapScreen == null) {
        break missingId;
      }
      SearchToolbarBinding toolbar = SearchToolbarBinding.bind(incTbMapScreen);

      // The llToolbar id fills the toolbarLayout field, while the incTbMapScreen include above
      // fills toolbar; the two come from different ids.
      id = R.id.llToolbar;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      EmptyRootBinding ads = EmptyRootBinding.bind(rlAds);

      id = R.id.rlTabLayout;
      RelativeLayout rlTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTabLayout == null) {
        break missingId;
      }

      id = R.id.tbFragments;
      TabLayout tbFragments = ViewBindings.findChildViewById(rootView, id);
      if (tbFragments == null) {
        break missingId;
      }

      id = R.id.vpFragments;
      ViewPager2 vpFragments = ViewBindings.findChildViewById(rootView, id);
      if (vpFragments == null) {
        break missingId;
      }

      return new ApplicationListBinding((RelativeLayout) rootView, ads, rlTabLayout, toolbar,
          toolbarLayout, tbFragments, vpFragments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
