/*
 * Gives typed access to the views of the item_application row, covering the app name and icon, a
 * selection icon, a notification icon, a wrapping linear layout and a show view. inflate builds
 * the row from its layout and passes the root to bind; bind can also be called on an existing row
 * view. bind checks seven child ids one after another and returns an instance only when all are
 * present, otherwise it throws a NullPointerException naming the first id that was not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.notificationedge.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApplicationItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout appData;

    /**
     * Looked up by the id cvAppIcon but typed as LinearLayout here, so the view with that id in
     * this layout must be a LinearLayout or the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout appIconLayout;

    @NonNull
    public final AppCompatImageView appIcon;

    @NonNull
    public final AppCompatImageView appIconSelect;

    @NonNull
    public final AppCompatTextView appName;

    @NonNull
    public final AppCompatImageView notificationIcon;

    /**
     * Same object as rootView, obtained by casting the root rather than by an id lookup.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final View showView;

    private ApplicationItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout appData, @NonNull LinearLayout appIconLayout,
            @NonNull AppCompatImageView appIcon, @NonNull AppCompatImageView appIconSelect,
            @NonNull AppCompatImageView notificationIcon, @NonNull RelativeLayout container,
            @NonNull AppCompatTextView appName, @NonNull View showView) {
        this.rootView = rootView;
        this.appData = appData;
        this.appIconLayout = appIconLayout;
        this.appIcon = appIcon;
        this.appIconSelect = appIconSelect;
        this.appName = appName;
        this.notificationIcon = notificationIcon;
        this.container = container;
        this.showView = showView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ApplicationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only informs the root's layout params since attachToRoot is false; attaching is
        // done by addView below and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_application, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ApplicationItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves the failing id in place for the
        // message built after this block.
        missingId: {
            id = R.id.clAppData;
            ConstraintLayout appData = ViewBindings.findChildViewById(rootView, id);
            if (appData == null) {
                break missingId;
            }

            id = R.id.cvAppIcon;
            LinearLayout appIconLayout = ViewBindings.findChildViewById(rootView, id);
            if (appIconLayout == null) {
                break missingId;
            }

            id = R.id.ivAppIcon;
            AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.ivAppIconSelect;
            AppCompatImageView appIconSelect = ViewBindings.findChildViewById(rootView, id);
            if (appIconSelect == null) {
                break missingId;
            }

            id = R.id.ivNotification;
            AppCompatImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (notificationIcon == null) {
                break missingId;
            }

            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.tvAppName;
            AppCompatTextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.viewShow;
            View showView = ViewBindings.findChildViewById(rootView, id);
            if (showView == null) {
                break missingId;
            }

            return new ApplicationItemBinding((RelativeLayout) rootView, appData, appIconLayout, appIcon, appIconSelect, notificationIcon, container, appName, showView);
        }
        // Only reached via break; getResourceName converts the numeric id into a readable resource
        // name so the exception says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
