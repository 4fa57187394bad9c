package app.ads

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Keeps the ad configuration the server sent last, as JSON in a file private to the app, so the
 * demo banner and the demo screen can be built without asking the server again.
 */
object ConfigFileStore {
    private const val FILE_NAME = "server_ad_config.json"

    private fun configFile(context: Context): File = File(context.filesDir, FILE_NAME)

    /**
     * Replaces the stored configuration with [json]. The text goes to a temporary file first and is
     * then renamed over the old one, so a reader never sees half a file.
     */
    @Synchronized
    fun saveConfig(context: Context, json: String) {
        val target = configFile(context)
        val temp = File(context.filesDir, "$FILE_NAME.tmp")
        try {
            temp.writeText(json, Charsets.UTF_8)
            if (!temp.renameTo(target)) {
                // Some file systems refuse to rename over an existing file.
                target.delete()
                if (!temp.renameTo(target)) {
                    target.writeText(json, Charsets.UTF_8)
                    temp.delete()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            temp.delete()
        }
    }

    /** Deletes the stored configuration, if any. */
    @Synchronized
    fun clearConfig(context: Context) {
        val file = configFile(context)
        if (file.exists()) file.delete()
    }

    /** The stored configuration, or null when none is stored or it cannot be read. */
    @Synchronized
    fun readDataFile(context: Context): String? {
        val file = configFile(context)
        if (!file.isFile) return null
        return try {
            file.readText(Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
