/*
 * RecyclerView adapter that draws one icon tile for each AppListModel. When showMore is set, the
 * tile at position 5 shows the text "More" with a count instead of an icon. Each tile's click goes
 * through onAppClick to the AppItemClickListener with the model and its position. For the More
 * tile, that model's package name is first overwritten with the extra_app string. updateApps swaps
 * the list, the flag and the count together and then redraws every row.
 */
package ui.applist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import c3.AppItemClickListener;

import com.evmerel.notificationedge.R;
import com.evmerel.notificationedge.datalayers.models.AppListModel;

import java.util.ArrayList;

import ui.binding.AppIconItemBinding;
import kotlin.jvm.internal.Intrinsics;

public final class AppListAdapter2 extends RecyclerView.Adapter<AppListAdapter2.AppViewHolder> {
    private final Context context;
    private ArrayList<AppListModel> lstSelectedApp;
    /**
     * The constructor never sets this, so it stays 0 until updateApps is called. Before that, the
     * More tile reads "More\n0+".
     */
    private int moreCount;
    private boolean showMore;
    private final AppItemClickListener clickOnAppItem;
    public AppListAdapter2(final Context context, final ArrayList<AppListModel> lstSelectedApp, final boolean showMore, final AppItemClickListener clickOnAppItem) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lstSelectedApp, "lstSelectedApp");
        Intrinsics.checkNotNullParameter(clickOnAppItem, "clickOnAppItem");
        this.context = context;
        this.lstSelectedApp = lstSelectedApp;
        this.showMore = showMore;
        this.clickOnAppItem = clickOnAppItem;
    }

    @Override
    public AppViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        AppIconItemBinding inflate = AppIconItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new AppViewHolder(inflate);
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        private final AppIconItemBinding binding;

        public final AppIconItemBinding getBinding() {
            return this.binding;
        }

        public AppViewHolder(final AppIconItemBinding appIconItemBinding) {
            super(appIconItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(appIconItemBinding, "binding");
            this.binding = appIconItemBinding;
        }
    }

    @Override
    public int getItemCount() {
        return this.lstSelectedApp.size();
    }

    @Override
    public void onBindViewHolder(final AppViewHolder viewHolder, final int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Both views are reset on every bind because holders are recycled. Without the reset, a
        // holder reused from the More tile would keep its icon hidden.
        viewHolder.getBinding().selectedAppIcon.setVisibility(View.VISIBLE);
        viewHolder.getBinding().selectedAppIcon.setImageDrawable(lstSelectedApp.get(position).getAppIcon());
        viewHolder.getBinding().appText.setVisibility(View.GONE);
        // Position 5 is the sixth tile. With moreCount 12, its text becomes "More\n12+", and the
        // model's own icon is not shown.
        if (position == 5 && showMore) {
            viewHolder.getBinding().selectedAppIcon.setVisibility(View.GONE);
            viewHolder.getBinding().appText.setVisibility(View.VISIBLE);
            viewHolder.getBinding().appText.setText("More\n" + moreCount + "+");
        }
        // The position is captured when the row is bound, and the handler uses it to read the list
        // at click time.
        viewHolder.getBinding().container.setOnClickListener(container -> this.onAppClick(position, this, container));
    }

    private static final void onAppClick(final int position, final AppListAdapter2 adapter, final View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        // Tapping the More tile (index 5 with showMore) overwrites that model's package name with
        // the extra_app string. This changes the model object inside the list itself.
        if (position == 5 && adapter.showMore) {
            final AppListModel model = adapter.lstSelectedApp.get(position);
            final String string = adapter.context.getString(R.string.extra_app);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.extra_app)");
            model.setAppPackageName(string);
        }
        // The item is read after the possible overwrite, so for the More tile the listener
        // receives the model already holding the extra_app package name.
        final AppListModel item = adapter.lstSelectedApp.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "lstSelectedApp[position]");
        adapter.clickOnAppItem.onAppItemClick(item, position);
    }

    /**
     * The list is stored by reference, not copied. Later changes to it show up only after another
     * notify.
     */
    public final void updateApps(final ArrayList<AppListModel> lstSelectedApp, final boolean showMore, final int moreCount) {
        Intrinsics.checkNotNullParameter(lstSelectedApp, "lstSelectedApp");
        this.moreCount = moreCount;
        this.lstSelectedApp = lstSelectedApp;
        this.showMore = showMore;
        // Every row is rebound, so the new More index and count take effect even if only the flag
        // or the count changed.
        notifyDataSetChanged();
    }
}
