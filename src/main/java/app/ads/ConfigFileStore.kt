package app.ads

import android.content.Context
import java.io.File

/**
 * Keeps the ad configuration the server sent last, as JSON in a file private to the app, so the
 * demo banner and the demo screen can be built without asking the server again.
 */
object ConfigFileStore {
    /**
     * There is one fixed file: each save overwrites the last one, and reading before any save
     * throws FileNotFoundException.
     */
    private const val FILE_NAME = "server_ad_config.json"

    /**
     * filesDir is the app's internal storage, which no other app can read.
     */
    private fun configFile(context: Context): File = File(context.filesDir, FILE_NAME)

    /** Replaces the stored configuration with [json]. */
    fun saveConfig(context: Context, json: String) = configFile(context).writeText(json)

    /** Deletes the stored configuration, if any. */
    fun clearConfig(context: Context) {
        // delete returns false when no file exists, and that result is ignored.
        configFile(context).delete()
    }

    /** The stored configuration; read only once one was saved. */
    fun readDataFile(context: Context): String = configFile(context).readText()
}
