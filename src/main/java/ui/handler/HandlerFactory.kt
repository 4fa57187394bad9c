/*
 * Creates Handlers whose messages are async, meaning they are not held back by synchronization
 * barriers, and exposes a coroutine dispatcher backed by such a Handler on the main looper.
 * createHandler uses the public factory on API 28 and later and a hidden constructor before that.
 * It falls back to a plain Handler when that constructor is missing.
 */
package ui.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    // Main-looper dispatcher, or null when the handler could not be created
    @JvmField
    val instance: HandlerDispatcher? = runCatching {
        createHandler(Looper.getMainLooper(), async = true).asCoroutineDispatcher()
    }.getOrNull()

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        // createAsync is static, hence the null receiver passed to invoke.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        // Before API 28 the async constructor is hidden, so it is looked up reflectively
        val ctor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.java
            )
        } catch (ignored: NoSuchMethodException) {
            // Callers can therefore get a synchronous Handler even when they ask for an async one.
            return Handler(looper)
        }
        // The third argument, true, makes the messages async; the null callback leaves message
        // handling to the Handler itself.
        return ctor.newInstance(looper, null, true)
    }
}
