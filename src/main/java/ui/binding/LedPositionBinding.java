/*
 * Binds the activity_led_position layout, which holds a save control, a text-size field, a size
 * seek bar, a position label, an image preview and an included toolbar. inflate builds the tree
 * and calls bind, which finds each child by id in turn and wraps the toolbar include in a
 * SearchToolbarBinding. bind stops with a NullPointerException at the first missing child.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.notificationedge.R;

public final class LedPositionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SearchToolbarBinding toolbar;

  /**
   * Field names differ from the layout ids: saveButton comes from btnSave, textSizeEdit from
   * etTextSize, sizeSeekBar from sbSelectSize, positionText from tvPositionText and preview from
   * ivShowView.
   */
  @NonNull
  public final AppCompatTextView saveButton;

  @NonNull
  public final AppCompatEditText textSizeEdit;

  @NonNull
  public final AppCompatSeekBar sizeSeekBar;

  @NonNull
  public final AppCompatTextView positionText;

  @NonNull
  public final ImageView preview;

  /**
   * Two parameters are AppCompatTextView, so saveButton and positionText can be swapped in the
   * call without a compile error.
   */
  private LedPositionBinding(@NonNull RelativeLayout rootView,
      @NonNull SearchToolbarBinding toolbar, @NonNull AppCompatTextView saveButton,
      @NonNull AppCompatEditText textSizeEdit, @NonNull AppCompatSeekBar sizeSeekBar,
      @NonNull AppCompatTextView positionText, @NonNull ImageView preview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.saveButton = saveButton;
    this.textSizeEdit = textSizeEdit;
    this.sizeSeekBar = sizeSeekBar;
    this.positionText = positionText;
    this.preview = preview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LedPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LedPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added by hand when attachToParent is
    // true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_led_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LedPositionBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btnSave, etTextSize, incTbMapScreen, ivShowView, sbSelectSize,
    // tvPositionText. If both etTextSize and ivShowView are absent, only etTextSize is reported,
    // because the block is left at the first null.
    missingId: {
      id = R.id.btnSave;
      AppCompatTextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.etTextSize;
      AppCompatEditText textSizeEdit = ViewBindings.findChildViewById(rootView, id);
      if (textSizeEdit == null) {
        break missingId;
      }

      id = R.id.incTbMapScreen;
      View incTbMapScreen = ViewBindings.findChildViewById(rootView, id);
      if (incTbMapScreen == null) {
        break missingId;
      }
      SearchToolbarBinding toolbar = SearchToolbarBinding.bind(incTbMapScreen);

      id = R.id.ivShowView;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.sbSelectSize;
      AppCompatSeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.tvPositionText;
      AppCompatTextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      return new LedPositionBinding((RelativeLayout) rootView, toolbar, saveButton, textSizeEdit,
          sizeSeekBar, positionText, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
