package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel

/**
 * Access to the blink_notify table. Every call blocks, so callers run it off the main thread.
 * The lists returned are ArrayLists.
 */
@Dao
interface BlinkNotifyDao {
    /**
     * These four queries are the same: every row, in no set order since there is no ORDER BY.
     */
    @Query("SELECT * FROM blink_notify")
    fun getAll(): List<BlinkNotifyModel>

    /**
     * Same rows as getAll.
     */
    @Query("SELECT * FROM blink_notify")
    fun getAllEntries(): List<BlinkNotifyModel>

    @Query("SELECT * FROM blink_notify")
    fun getAllPackageSettings(): List<BlinkNotifyModel>

    @Query("SELECT * FROM blink_notify")
    fun getAllApps(): List<BlinkNotifyModel>

    /** Returns the row id of the new row. */
    @Insert
    fun insert(entity: BlinkNotifyModel): Long

    /** Updates the row with the same id. */
    @Update
    fun update(entity: BlinkNotifyModel)
}
