package listeners

import com.evmerel.notificationedge.datalayers.models.AppListModel

/** A row tap in the installed-apps list, and whether the list now shows nothing. */
interface AppItemClickListener {
    fun onItemClick(appListModel: AppListModel, position: Int)
    fun setEmptyState(isEmpty: Boolean)
}
