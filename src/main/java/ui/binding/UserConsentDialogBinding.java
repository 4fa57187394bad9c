/*
 * Binds the dialog_user_consent layout, which holds two card views, an app icon and nine text
 * views for titles, description and options. The one-argument inflate creates the layout with no
 * parent and leaves it unattached; the three-argument inflate accepts a parent for layout params
 * and optional attaching. Both end in bind, which looks up twelve children in order and either
 * returns a complete binding or throws a NullPointerException naming the first id it could not
 * find.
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
import androidx.cardview.widget.CardView;

import com.evmerel.notificationedge.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserConsentDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cvInApp;

    @NonNull
    public final CardView cvNonPersonalize;

    /**
     * Same RelativeLayout as rootView, taken by casting the root rather than by a lookup.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final AppCompatImageView eudialogImgAppicon;

    @NonNull
    public final AppCompatTextView tvAskToContinue;

    @NonNull
    public final AppCompatTextView tvCare;

    @NonNull
    public final AppCompatTextView tvContinue;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvInApp;

    @NonNull
    public final AppCompatTextView tvLearnMore;

    @NonNull
    public final AppCompatTextView tvNonPersonalize;

    @NonNull
    public final AppCompatTextView tvPrivacyTitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Parameters put eudialogImgAppicon before container, the reverse of the field order, matching
     * the sequence in bind; swapping same-typed arguments here, such as the two cards or any of
     * the nine text views, would compile but bind the wrong views.
     */
    private UserConsentDialogBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvInApp,
            @NonNull CardView cvNonPersonalize, @NonNull AppCompatImageView eudialogImgAppicon,
            @NonNull RelativeLayout container, @NonNull AppCompatTextView tvAskToContinue,
            @NonNull AppCompatTextView tvCare, @NonNull AppCompatTextView tvContinue,
            @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvInApp,
            @NonNull AppCompatTextView tvLearnMore, @NonNull AppCompatTextView tvNonPersonalize,
            @NonNull AppCompatTextView tvPrivacyTitle, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.cvInApp = cvInApp;
        this.cvNonPersonalize = cvNonPersonalize;
        this.container = container;
        this.eudialogImgAppicon = eudialogImgAppicon;
        this.tvAskToContinue = tvAskToContinue;
        this.tvCare = tvCare;
        this.tvContinue = tvContinue;
        this.tvDesc = tvDesc;
        this.tvInApp = tvInApp;
        this.tvLearnMore = tvLearnMore;
        this.tvNonPersonalize = tvNonPersonalize;
        this.tvPrivacyTitle = tvPrivacyTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserConsentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no parent-derived layout params, and attachToParent
        // false means addView is never reached, so the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserConsentDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false in every call; a caller that passes attachToParent true gets the
        // root added by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_user_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserConsentDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id before searching; on the first null the break leaves that id
        // for the message, so out of twelve lookups only the earliest missing view is reported.
        missingId: {
            id = R.id.cvInApp;
            CardView cvInApp = ViewBindings.findChildViewById(rootView, id);
            if (cvInApp == null) {
                break missingId;
            }

            id = R.id.cvNonPersonalize;
            CardView cvNonPersonalize = ViewBindings.findChildViewById(rootView, id);
            if (cvNonPersonalize == null) {
                break missingId;
            }

            id = R.id.eudialog_img_appicon;
            AppCompatImageView eudialogImgAppicon = ViewBindings.findChildViewById(rootView, id);
            if (eudialogImgAppicon == null) {
                break missingId;
            }

            // Casting here, after three successful lookups, means a non-RelativeLayout root that
            // has those children fails by ClassCastException rather than through the missing-view
            // path.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.tvAskToContinue;
            AppCompatTextView tvAskToContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvAskToContinue == null) {
                break missingId;
            }

            id = R.id.tvCare;
            AppCompatTextView tvCare = ViewBindings.findChildViewById(rootView, id);
            if (tvCare == null) {
                break missingId;
            }

            id = R.id.tvContinue;
            AppCompatTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvContinue == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvInApp;
            AppCompatTextView tvInApp = ViewBindings.findChildViewById(rootView, id);
            if (tvInApp == null) {
                break missingId;
            }

            id = R.id.tvLearnMore;
            AppCompatTextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLearnMore == null) {
                break missingId;
            }

            id = R.id.tvNonPersonalize;
            AppCompatTextView tvNonPersonalize = ViewBindings.findChildViewById(rootView, id);
            if (tvNonPersonalize == null) {
                break missingId;
            }

            id = R.id.tvPrivacyTitle;
            AppCompatTextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new UserConsentDialogBinding((RelativeLayout) rootView, cvInApp, cvNonPersonalize, eudialogImgAppicon, container, tvAskToContinue, tvCare, tvContinue, tvDesc, tvInApp, tvLearnMore, tvNonPersonalize, tvPrivacyTitle, tvTitle);
        }
        // Reached only through break; getResourceName turns the stored id into its resource name,
        // for example naming tvLearnMore if that view was the first absent one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
