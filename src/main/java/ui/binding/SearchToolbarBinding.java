/*
 * Binds a toolbar with a search text field, back and search buttons and a title. Callers pass an
 * existing toolbar view to bind, the only factory here; bind finds each child by id in order and
 * returns a binding only when all four are present, otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.evmerel.notificationedge.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatEditText searchEdit;

    @NonNull
    public final AppCompatImageView searchButton;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The constructor takes searchEdit before backButton, unlike the field order, matching the
     * order of the lookups in bind; backButton and searchButton share a type, so swapping them
     * would still compile.
     */
    private SearchToolbarBinding(@NonNull Toolbar rootView,
            @NonNull AppCompatEditText searchEdit, @NonNull AppCompatImageView backButton,
            @NonNull AppCompatImageView searchButton, @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.searchEdit = searchEdit;
        this.searchButton = searchButton;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edtSearchApp;
            AppCompatEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.ivBack;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            // The cast is placed after the edit and button lookups, so a non-Toolbar root that
            // lacks edtSearchApp reports the missing view rather than a ClassCastException.
            Toolbar toolbar = (Toolbar) rootView;

            // The title id belongs to com.module.R, not this package's R, and is the same id
            // DrawerToolbarBinding uses for its title.
            id = com.module.R.id.tvToolbarTitle;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new SearchToolbarBinding((Toolbar) rootView, searchEdit, backButton, searchButton, toolbar, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
