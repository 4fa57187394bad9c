/*
 * Wraps a root view that is a bare RelativeLayout with no looked-up children, returning it both as
 * the root and as container.
 */
package ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class EmptyRootBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    private EmptyRootBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyRootBinding bind(@NonNull View rootView) {
        // Explicit null check, since there is no child lookup that would fail first; a null root
        // gets a NullPointerException with the message rootView before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RelativeLayout container = (RelativeLayout) rootView;
        return new EmptyRootBinding((RelativeLayout) rootView, container);
    }
}
