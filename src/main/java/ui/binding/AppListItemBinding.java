/*
 * Gives typed access to the views of the item_app_list row: the app icon and name, a selection
 * switch with a separate click view, a customise arrow, a shape image and a show view. inflate
 * creates the row from the layout and delegates to bind, while bind alone can be used on a row
 * view that already exists. bind looks up nine children in a fixed order and only constructs the
 * binding once every one is found; the first absent id stops the search and is reported in a
 * NullPointerException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.notificationedge.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout appData;

    @NonNull
    public final RelativeLayout appIconCard;

    @NonNull
    public final AppCompatImageView appIcon;

    @NonNull
    public final AppCompatTextView appName;

    @NonNull
    public final AppCompatImageView customiseArrow;

    @NonNull
    public final AppCompatImageView selectedShape;

    /**
     * Refers to the same RelativeLayout as rootView, so getRoot and container return one object.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final SwitchCompat selectSwitch;

    @NonNull
    public final View showView;

    @NonNull
    public final View switchClickView;

    /**
     * Parameter order differs from field declaration order (appName comes after selectSwitch
     * here), so calls to this constructor must follow the parameter list, not the field list;
     * several parameters share a type and a swap would still compile.
     */
    private AppListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout appData, @NonNull RelativeLayout appIconCard,
            @NonNull AppCompatImageView appIcon, @NonNull AppCompatImageView customiseArrow,
            @NonNull AppCompatImageView selectedShape, @NonNull RelativeLayout container,
            @NonNull SwitchCompat selectSwitch, @NonNull AppCompatTextView appName,
            @NonNull View showView, @NonNull View switchClickView) {
        this.rootView = rootView;
        this.appData = appData;
        this.appIconCard = appIconCard;
        this.appIcon = appIcon;
        this.appName = appName;
        this.customiseArrow = customiseArrow;
        this.selectedShape = selectedShape;
        this.container = container;
        this.selectSwitch = selectSwitch;
        this.showView = showView;
        this.switchClickView = switchClickView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only to build layout params for the root because attachToRoot
        // is false; when attachToParent is true the root is added explicitly, and a null parent
        // then throws at addView.
        View root = inflater.inflate(R.layout.item_app_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppListItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order and stop at the first null; for example, if both ivAppIcon and
        // tvAppName were absent, only ivAppIcon would be named in the exception, because id was
        // last set to it.
        missingId: {
            id = R.id.clAppData;
            ConstraintLayout appData = ViewBindings.findChildViewById(rootView, id);
            if (appData == null) {
                break missingId;
            }

            id = R.id.cvAppIcon;
            RelativeLayout appIconCard = ViewBindings.findChildViewById(rootView, id);
            if (appIconCard == null) {
                break missingId;
            }

            id = R.id.ivAppIcon;
            AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.ivCustomiseArrow;
            AppCompatImageView customiseArrow = ViewBindings.findChildViewById(rootView, id);
            if (customiseArrow == null) {
                break missingId;
            }

            id = R.id.ivSelectedShape;
            AppCompatImageView selectedShape = ViewBindings.findChildViewById(rootView, id);
            if (selectedShape == null) {
                break missingId;
            }

            // No lookup is needed for the container; it is the root itself, and the cast fails
            // with ClassCastException if the layout root is not a RelativeLayout.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.switchSelectApp;
            SwitchCompat selectSwitch = ViewBindings.findChildViewById(rootView, id);
            if (selectSwitch == null) {
                break missingId;
            }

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

            id = R.id.viewSwitchClickManage;
            View switchClickView = ViewBindings.findChildViewById(rootView, id);
            if (switchClickView == null) {
                break missingId;
            }

            return new AppListItemBinding((RelativeLayout) rootView, appData, appIconCard, appIcon, customiseArrow, selectedShape, container, selectSwitch, appName, showView, switchClickView);
        }
        // Reached only through a break, so id is the first missing view's id; getResourceName
        // turns it into the package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
