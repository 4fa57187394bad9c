/*
 * Binds the activity_blinknotify_app_list layout so callers get its app list, toolbar container,
 * and included toolbar and ads sections as typed fields. inflate creates the view tree and
 * delegates to bind, which checks each required child in turn and throws a NullPointerException
 * naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.evmerel.notificationedge.R;

public final class BlinknotifyAppListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptyRootBinding ads;

  @NonNull
  public final CustomRecyclerView appList;

  @NonNull
  public final SearchToolbarBinding toolbar;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  private BlinknotifyAppListBinding(@NonNull RelativeLayout rootView, @NonNull EmptyRootBinding ads,
      @NonNull CustomRecyclerView appList, @NonNull SearchToolbarBinding toolbar,
      @NonNull ConstraintLayout toolbarLayout) {
    this.rootView = rootView;
    this.ads = ads;
    this.appList = appList;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlinknotifyAppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlinknotifyAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true the root is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_blinknotify_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlinknotifyAppListBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run incTbMapScreen, llToolbar, rlAds, rvApkList; whichever first returns null is
    // the id left in id when the block is exited, and the error message is built from its resource
    // name.
    missingId: {
      id = R.id.incTbMapScreen;
      View incTbMapScreen = ViewBindings.findChildViewById(rootView, id);
      if (incTbMapScreen == null) {
        break missingId;
      }
      SearchToolbarBinding toolbar = SearchToolbarBinding.bind(incTbMapScreen);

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

      id = R.id.rvApkList;
      // The rvApkList id backs the appList field; the lookup is generic, so a view of another type
      // under this id fails with a ClassCastException on assignment rather than returning null.
      CustomRecyclerView appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      return new BlinknotifyAppListBinding((RelativeLayout) rootView, ads, appList, toolbar,
          toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
