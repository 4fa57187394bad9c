package c3

import com.evmerel.notificationedge.datalayers.models.SelectedAppModel

/** The switch and the row of the selected-apps list. */
interface BlinkNotifyAppsInterface {
    /**
     * Called for the row's switch; onSelectedAppClick is called for a tap on the row itself.
     */
    fun onSwitchClick(selectedAppModel: SelectedAppModel, position: Int)
    fun onSelectedAppClick(selectedAppModel: SelectedAppModel)
}
