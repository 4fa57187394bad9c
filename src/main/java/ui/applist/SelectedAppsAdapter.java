/*
 * RecyclerView adapter for rows of SelectedAppModel. Each row shows the app's icon, name and
 * switch state, plus a "selected" shape drawable. That shape is tinted with the model's color
 * unless it is the app icon itself. A divider view is hidden on the last row only. Taps on the row
 * and on the arrow both report the model through onSelectedAppClick. Taps on the switch area
 * report the model and row position through onSwitchClick. The adapter never changes a model
 * itself; callers update models and call setSelectedApps to redraw.
 */
package ui.applist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import c3.BlinkNotifyAppsInterface;

import com.evmerel.notificationedge.datalayers.models.SelectedAppModel;

import java.util.ArrayList;

import ui.binding.AppListItemBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SelectedAppsAdapter extends RecyclerView.Adapter<SelectedAppsAdapter.SelectedAppViewHolder> {
    private final Context context;
    private ArrayList<SelectedAppModel> lstSelectedApp;
    private final BlinkNotifyAppsInterface interfaceSelectedAppAdapterClick;
    public SelectedAppsAdapter(
            final Context context,
            final ArrayList<SelectedAppModel> lstSelectedApp,
            final BlinkNotifyAppsInterface blinkNotifyAppsInterface) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lstSelectedApp, "lstSelectedApp");
        Intrinsics.checkNotNullParameter(blinkNotifyAppsInterface, "blinkNotifyAppsInterface");
        this.context = context;
        this.lstSelectedApp = lstSelectedApp;
        this.interfaceSelectedAppAdapterClick = blinkNotifyAppsInterface;
    }

    @Override
    public SelectedAppViewHolder onCreateViewHolder(
            final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        AppListItemBinding inflate =
                AppListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new SelectedAppViewHolder(inflate);
    }

    public final static class SelectedAppViewHolder extends RecyclerView.ViewHolder {
        private final AppListItemBinding binding;

        public final AppListItemBinding getBinding() {
            return this.binding;
        }

        public SelectedAppViewHolder(final AppListItemBinding appListItemBinding) {
            super(appListItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(appListItemBinding, "binding");
            this.binding = appListItemBinding;
        }
    }

    @Override
    public int getItemCount() {
        return this.lstSelectedApp.size();
    }

    @Override
    public void onBindViewHolder(final SelectedAppViewHolder viewHolder, final int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        final SelectedAppModel selectedAppModel = this.lstSelectedApp.get(position);
        Intrinsics.checkNotNullExpressionValue(selectedAppModel, "lstSelectedApp[position]");
        // areEqual is a null-safe equals. When the selected icon is the app icon itself, or both
        // are null, it is shown as is without a tint, so the app's own colors are kept.
        if (Intrinsics.areEqual(selectedAppModel.getAppIcon(), selectedAppModel.getSelectedIcon())) {
            viewHolder.getBinding().selectedShape.setImageDrawable(selectedAppModel.getSelectedIcon());
        } else {
            Drawable wrap;
            final Drawable selectedIcon = selectedAppModel.getSelectedIcon();
            if (selectedIcon != null) {
                // Wrapping lets DrawableCompat.setTint apply the tint across platform versions.
                wrap = androidx.core.graphics.drawable.DrawableCompat.wrap(selectedIcon);
            } else {
                // With no selected icon, the shape view is cleared to null and no tint is applied.
                wrap = null;
            }
            if (wrap != null) {
                androidx.core.graphics.drawable.DrawableCompat.setTint(wrap, selectedAppModel.getColor());
            }
            viewHolder.getBinding().selectedShape.setImageDrawable(wrap);
        }
        // With 3 rows, positions 0 and 1 show showView and position 2 hides it. Both branches set
        // visibility because recycled holders keep their last state.
        if (position == lstSelectedApp.size() - 1) {
            viewHolder.getBinding().showView.setVisibility(View.GONE);
        } else {
            viewHolder.getBinding().showView.setVisibility(View.VISIBLE);
        }
        viewHolder.getBinding().appIcon.setImageDrawable(selectedAppModel.getAppIcon());
        viewHolder.getBinding().appName.setText(selectedAppModel.getAppname());
        // setChecked only shows the model's state. The switch's appearance changes only when the
        // caller updates the model and rebinds, since taps go to switchClickView rather than to a
        // listener on the switch.
        viewHolder.getBinding().selectSwitch.setChecked(selectedAppModel.isSelected());
        viewHolder.getBinding().container.setOnClickListener(container -> onRowClick(this, selectedAppModel, container));
        // The position passed is the one bound with this row, so the callback receives the index
        // the model had at bind time.
        viewHolder.getBinding().switchClickView.setOnClickListener(switchClickView -> onSwitchClick(this, selectedAppModel, position, switchClickView));
        // The arrow goes to the same callback as the whole row, so both taps lead to the same
        // place.
        viewHolder.getBinding().customiseArrow.setOnClickListener(customizeArrow -> onArrowClick(this, selectedAppModel, customizeArrow));

    }

    private static final void onRowClick(final SelectedAppsAdapter adapter, final SelectedAppModel selectedAppModel, final View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        // These handlers are static and take the adapter explicitly. Each lambda passes this
        // adapter and the model captured at bind time.
        Intrinsics.checkNotNullParameter(selectedAppModel, "$selectedAppModel");
        adapter.interfaceSelectedAppAdapterClick.onSelectedAppClick(selectedAppModel);
    }

    private static final void onSwitchClick(final SelectedAppsAdapter adapter, final SelectedAppModel selectedAppModel, final int position, final View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(selectedAppModel, "$selectedAppModel");
        // Only the switch callback receives a position, so the caller can update that single row.
        adapter.interfaceSelectedAppAdapterClick.onSwitchClick(selectedAppModel, position);
    }

    private static final void onArrowClick(final SelectedAppsAdapter adapter, final SelectedAppModel selectedAppModel, final View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(selectedAppModel, "$selectedAppModel");
        adapter.interfaceSelectedAppAdapterClick.onSelectedAppClick(selectedAppModel);
    }

    /**
     * The new list is held by reference. notifyDataSetChanged then rebinds every row, which resets
     * icons, tints, dividers and listeners from the new models.
     */
    public final void setSelectedApps(final ArrayList<SelectedAppModel> lstSelectedApp) {
        Intrinsics.checkNotNullParameter(lstSelectedApp, "lstSelectedApp");
        this.lstSelectedApp = lstSelectedApp;
        this.notifyDataSetChanged();
    }
}
