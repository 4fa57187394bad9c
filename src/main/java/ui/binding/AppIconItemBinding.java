/*
 * Wraps the item_app_icon layout so callers reach its icon and text views through typed fields
 * instead of repeated lookups. Callers either create the layout through inflate, which hands the
 * new root to bind, or pass an already inflated view to bind directly. bind resolves each required
 * child by id and either returns a fully populated instance or throws, so no field of a returned
 * binding is null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.notificationedge.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppIconItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as the root view, exposed under a second name for callers that treat the root as
     * the item container.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatTextView appText;

    @NonNull
    public final AppCompatImageView selectedAppIcon;

    private AppIconItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull AppCompatImageView selectedAppIcon,
            @NonNull AppCompatTextView appText) {
        this.rootView = rootView;
        this.container = container;
        this.selectedAppIcon = selectedAppIcon;
        this.appText = appText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppIconItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params; attaching happens
        // below through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_app_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppIconItemBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding the id that was missing,
        // so the code after the block can name that view in the exception.
        missingId: {
            // The cast happens before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException rather than with the missing-view exception.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.ivSelectedAppIcon;
            AppCompatImageView selectedAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectedAppIcon == null) {
                break missingId;
            }

            id = R.id.tvApptext;
            AppCompatTextView appText = ViewBindings.findChildViewById(rootView, id);
            if (appText == null) {
                break missingId;
            }

            return new AppIconItemBinding((ConstraintLayout) rootView, container, selectedAppIcon, appText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
