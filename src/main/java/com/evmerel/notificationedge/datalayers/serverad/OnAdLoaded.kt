package com.evmerel.notificationedge.datalayers.serverad

/** Told whether the server's ad configuration was loaded and stored. */
interface OnAdLoaded {
    /**
     * isLoaded is false whenever loading or storing failed.
     */
    fun adLoad(isLoaded: Boolean)
}
