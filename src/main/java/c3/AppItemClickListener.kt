package c3

import com.evmerel.notificationedge.datalayers.models.AppListModel

/** A tap on a tile of the main screen's app strip. */
interface AppItemClickListener {
    /**
     * Passes both the tapped tile's model and its position in the strip.
     */
    fun onAppItemClick(appListModel: AppListModel, position: Int)
}
