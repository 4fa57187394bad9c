/*
 * Adapts a list of app entries for a RecyclerView, where each row shows an icon, a name, a
 * selection marker and a divider, and supports text search over the app names. Two lists are kept:
 * originalList is the full source, and lstAppList holds the rows actually shown. The filter always
 * reads from originalList and rewrites lstAppList on publish, then tells the listener whether the
 * result is empty. Taps on a row or on its icon both go to the same listener callback.
 */
package ui.applist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import listeners.AppItemClickListener
import com.evmerel.notificationedge.datalayers.models.AppListModel
import java.util.ArrayList
import java.util.Locale
import ui.binding.ApplicationItemBinding

class AppListAdapter(
    private val context: Context,
    lstAppListOriginal: ArrayList<AppListModel>,
    private val clickOnAppItem: AppItemClickListener
) : RecyclerView.Adapter<AppListAdapter.AppListViewHolder>(),
    Filterable {

    /**
     * The filter searches this list. updateAppList replaces it, and lstAppList stays empty until a
     * filter or updateAppList call fills it.
     */
    private var originalList: ArrayList<AppListModel> = lstAppListOriginal

    // currently displayed / filtered list
    val lstAppList: ArrayList<AppListModel> = ArrayList()




    class AppListViewHolder(val binding: ApplicationItemBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun getFilter(): Filter {
        return object : Filter() {

            override fun performFiltering(constraint: CharSequence?): FilterResults {

                val filteredList = ArrayList<AppListModel>()

                // EMPTY QUERY → show all
                if (constraint.isNullOrEmpty()) {
                    filteredList.addAll(originalList)
                } else {

                    // The query is lowercased with Locale.ROOT and then trimmed, so "  Ma "
                    // becomes "ma" and matches "Maps". A query of only spaces trims to "" and
                    // matches every app that has a name.
                    val query = constraint.toString()
                        .lowercase(Locale.ROOT)
                        .trim()

                        for (app in originalList) {

                            val name = app.appName
                            // Apps with a null appName never match a non-empty query.
                            if (name?.lowercase(Locale.ROOT)?.contains(query) == true) {
                                filteredList.add(app)
                            }
                        }
                    }

                return FilterResults().apply { values = filteredList }
            }

            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?
            ) {

                // Update UI list
                lstAppList.clear()
                // This cast relies on performFiltering always storing an ArrayList in values.
                lstAppList.addAll(filterResults?.values as ArrayList<AppListModel>)
                clickOnAppItem.setEmptyState(lstAppList.isEmpty())

                notifyDataSetChanged()

            }
        }
    }

    override fun getItemCount(): Int = lstAppList.size

    override fun onBindViewHolder(holder: AppListViewHolder, position: Int) {

        val app = lstAppList[position]

        holder.binding.appIcon.setImageDrawable(app.appIcon)
        holder.binding.appName.text = app.appName

        if (app.isAppSelected == true) {
            holder.binding.notificationIcon.visibility = View.VISIBLE
        } else {
            holder.binding.notificationIcon.visibility = View.GONE
        }

        holder.binding.appIconSelect.setOnClickListener {
            // The position is captured when the row is bound, so the listener gets the index in
            // the filtered list.
            onSelectClick(app, position, it)
        }

        holder.binding.container.setOnClickListener {
            onRowClick(app, position, it)
        }

        // The divider is hidden only on the last row.
        if (position == lstAppList.size - 1) {
            holder.binding.showView.visibility = View.GONE
        } else {
            holder.binding.showView.visibility = View.VISIBLE
        }

    }




    private fun onSelectClick(app: AppListModel, position: Int, view: View) {
        clickOnAppItem.onItemClick(app, position)
    }

    private fun onRowClick(app: AppListModel, position: Int, view: View) {
        clickOnAppItem.onItemClick(app, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppListViewHolder {

        val binding = ApplicationItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return AppListViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAppList(lstAppList: ArrayList<AppListModel>) {
        // Any search that was active is not reapplied to the new list.
        originalList = lstAppList
        this.lstAppList.clear()
        this.lstAppList.addAll(lstAppList)
        notifyDataSetChanged()
    }




}
