/*
 * Connects the activity_all_shap_view layout to typed fields. inflate builds the view tree and
 * hands it to bind, which looks up three required children by id, wraps the included toolbar and
 * ads views in their own bindings, and throws if any child is missing. The root must be a
 * RelativeLayout, which getRoot later returns.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.evmerel.notificationedge.R;

public final class AllShapViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptyRootBinding ads;

  @NonNull
  public final CustomRecyclerView shapeList;

  @NonNull
  public final SearchToolbarBinding toolbar;

  private AllShapViewBinding(@NonNull RelativeLayout rootView, @NonNull EmptyRootBinding ads,
      @NonNull CustomRecyclerView shapeList, @NonNull SearchToolbarBinding toolbar) {
    this.rootView = rootView;
    this.ads = ads;
    this.shapeList = shapeList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllShapViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllShapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done by hand below,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_all_shap_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllShapViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the last lookup, so after a break it names the missing view; for
    // example, if rlAds is absent the message ends with a name of the form package:id/rlAds.
    missingId: {
      id = R.id.incTbMapScreen;
      View incTbMapScreen = ViewBindings.findChildViewById(rootView, id);
      if (incTbMapScreen == null) {
        break missingId;
      }
      SearchToolbarBinding toolbar = SearchToolbarBinding.bind(incTbMapScreen);

      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      EmptyRootBinding ads = EmptyRootBinding.bind(rlAds);

      id = R.id.rvShapes;
      CustomRecyclerView shapeList = ViewBindings.findChildViewById(rootView, id);
      if (shapeList == null) {
        break missingId;
      }

      return new AllShapViewBinding((RelativeLayout) rootView, ads, shapeList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
