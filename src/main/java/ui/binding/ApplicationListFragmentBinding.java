/*
 * Binds the fragment_application_list screen, which holds a list view, a loading progress bar and
 * an empty-state layout with an animation view. inflate creates the layout and passes its root to
 * bind; bind resolves the four children and throws a NullPointerException naming the first missing
 * one, so a returned binding has all four set.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.view.CustomRecyclerView;
import com.evmerel.notificationedge.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApplicationListFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as CustomRecyclerView, so the view with id rvApkList must be of that type for the
     * assignment in bind to succeed.
     */
    @NonNull
    public final CustomRecyclerView appList;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final LottieAnimationView emptyStateAnimation;

    @NonNull
    public final ProgressBar progressBar;

    private ApplicationListFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomRecyclerView appList, @NonNull LinearLayout emptyLayout,
            @NonNull LottieAnimationView emptyStateAnimation, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.appList = appList;
        this.emptyLayout = emptyLayout;
        this.emptyStateAnimation = emptyStateAnimation;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ApplicationListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only provides layout params; a true attachToParent
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_application_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ApplicationListFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The list is looked up last, after the empty layout, animation and progress bar; this
            // order decides which id is reported when several are missing.
            id = R.id.llEmpty;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.lottieEmptyState;
            LottieAnimationView emptyStateAnimation = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateAnimation == null) {
                break missingId;
            }

            id = R.id.pbAppListLoad;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvApkList;
            CustomRecyclerView appList = ViewBindings.findChildViewById(rootView, id);
            if (appList == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after all lookups, so a wrong root
            // type surfaces as ClassCastException only once every child was found.
            return new ApplicationListFragmentBinding((RelativeLayout) rootView, appList, emptyLayout, emptyStateAnimation, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
