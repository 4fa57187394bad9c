/*
 * ViewPager2 adapter that makes one page for each string in arrayList. Each page is an
 * AppListFragment built from that string. The page count is the list size, read on every call, and
 * createFragment reads the string at the requested index. FragmentStateAdapter uses the fragment
 * manager and lifecycle passed to super to add, save and restore these pages.
 */
package ui.applist;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class AppListPagerAdapter extends FragmentStateAdapter {
    private final FragmentManager fragmentManager;
    private final Lifecycle lifecycle;
    private final ArrayList<String> arrayList;
    private final Context context;
    public AppListPagerAdapter(final FragmentManager fragmentManager, final Lifecycle lifecycle, final ArrayList<String> arrayList, final Context context) {
        // FragmentStateAdapter needs the manager and lifecycle to attach page fragments and keep
        // their state across recreation.
        super(fragmentManager, lifecycle);
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(arrayList, "arrayList");
        Intrinsics.checkNotNullParameter(context, "context");
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public Fragment createFragment(final int position) {
        String title = arrayList.get(position);
        Intrinsics.checkNotNullExpressionValue(title, "arrayList[position]");
        // FragmentStateAdapter calls this whenever a page is needed, and it expects a new fragment
        // instance each time, so none is cached here.
        return fragments.AppListFragment.Companion.newInstance(title);
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }
}
