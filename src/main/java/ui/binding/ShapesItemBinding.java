/*
 * Binds the item_shapes item: an icon, a check mark and a selection view inside a ConstraintLayout
 * root. inflate builds the item and forwards the root to bind, and bind can also be used alone on
 * an existing item view. bind resolves the three children in a fixed order and throws a
 * NullPointerException naming the first missing id, so every field of a returned binding is set.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.notificationedge.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShapesItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, cast in bind without a lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView selectedAppIcon;

    @NonNull
    public final AppCompatImageView selectedCheck;

    @NonNull
    public final View selectionView;

    private ShapesItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull AppCompatImageView selectedAppIcon,
            @NonNull AppCompatImageView selectedCheck, @NonNull View selectionView) {
        this.rootView = rootView;
        this.container = container;
        this.selectedAppIcon = selectedAppIcon;
        this.selectedCheck = selectedCheck;
        this.selectionView = selectionView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShapesItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params; attaching is done
        // explicitly below and throws if attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.item_shapes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShapesItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root cast comes first, so a root that is not a ConstraintLayout fails with
            // ClassCastException before any child is searched.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // ivSelectedAppIcon is also looked up by AppIconItemBinding, so both item layouts must
            // define this id for their bindings to succeed.
            id = R.id.ivSelectedAppIcon;
            AppCompatImageView selectedAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectedAppIcon == null) {
                break missingId;
            }

            id = R.id.ivSelectedCheck;
            AppCompatImageView selectedCheck = ViewBindings.findChildViewById(rootView, id);
            if (selectedCheck == null) {
                break missingId;
            }

            id = R.id.viewSelection;
            View selectionView = ViewBindings.findChildViewById(rootView, id);
            if (selectionView == null) {
                break missingId;
            }

            return new ShapesItemBinding((ConstraintLayout) rootView, container, selectedAppIcon, selectedCheck, selectionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
