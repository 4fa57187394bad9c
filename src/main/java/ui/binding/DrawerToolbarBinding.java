/*
 * Binds a toolbar layout that carries a drawer button, two further icon views and a title text.
 * Unlike the item bindings it offers only bind, so callers must already hold the toolbar view and
 * pass it in. bind looks up each child and throws a NullPointerException naming the first one that
 * is missing.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.evmerel.notificationedge.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DrawerToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView drawerButton;

    @NonNull
    public final AppCompatImageView inAppIcon;

    @NonNull
    public final AppCompatImageView rateHomeIcon;

    /**
     * Same Toolbar as rootView; the root is exposed both through getRoot and through this field.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView titleText;

    private DrawerToolbarBinding(@NonNull Toolbar rootView,
            @NonNull AppCompatImageView drawerButton, @NonNull AppCompatImageView inAppIcon,
            @NonNull AppCompatImageView rateHomeIcon, @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.drawerButton = drawerButton;
        this.inAppIcon = inAppIcon;
        this.rateHomeIcon = rateHomeIcon;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivDrawer;
            AppCompatImageView drawerButton = ViewBindings.findChildViewById(rootView, id);
            if (drawerButton == null) {
                break missingId;
            }

            id = R.id.ivInApp;
            AppCompatImageView inAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (inAppIcon == null) {
                break missingId;
            }

            id = R.id.ivRateHome;
            AppCompatImageView rateHomeIcon = ViewBindings.findChildViewById(rootView, id);
            if (rateHomeIcon == null) {
                break missingId;
            }

            // The root is cast to Toolbar here, so passing any other view type fails with
            // ClassCastException once the three icon lookups have succeeded.
            Toolbar toolbar = (Toolbar) rootView;

            // The title id comes from com.module.R rather than this package's R; the lookup still
            // searches inside rootView like the others.
            id = com.module.R.id.tvToolbarTitle;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new DrawerToolbarBinding((Toolbar) rootView, drawerButton, inAppIcon, rateHomeIcon, toolbar, titleText);
        }
        // Reached only when a lookup returned null; id then holds that lookup's id, which can be
        // the title id from com.module.R.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
