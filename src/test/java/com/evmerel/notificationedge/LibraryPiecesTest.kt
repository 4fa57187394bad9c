/*
 * Tests small library pieces on their own: typed options and the disk cache key they feed, the
 * HTTP status exception's message, a view-model factory built from initializers, and the handler
 * factory's main-looper work. The option tests record each pair an updater is given in the fed
 * list, then check both what was fed and the digest it produced. The handler tests drive the real
 * main looper through Robolectric and reach its hidden sync-barrier methods by reflection.
 */
package com.evmerel.notificationedge

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.options.HttpStatusException
import app.options.Option
import app.options.Options
import app.viewmodel.factory.ViewModelInitializers
import java.io.IOException
import java.security.MessageDigest
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.handler.HandlerFactory

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    /**
     * Filled by every updater recorder makes, in call order; JUnit creates a new test instance per
     * method, so each test starts with it empty.
     */
    private val fed = mutableListOf<String>()
    /**
     * The updater logs the pair but feeds only the key bytes to the digest, so the expected digest
     * can be rebuilt from the logged keys alone.
     */
    private fun <T> recorder() = Option.CacheKeyUpdater<T> { key, value, md ->
        fed.add("${String(key)}=$value")
        md.update(key)
    }

    @Test
    fun optionsStoreCopyAndFeedTheDiskCacheKey() {
        val size = Option.of("size", 1, recorder<Int>())
        val name = Option.of("name", "dflt", recorder<String?>())
        val unset = Option.of("unset", 9, recorder<Int>())
        // name is stored as an explicit null, and get must return that null rather than the
        // default; unset is never stored, so get returns its default 9.
        val options = Options().put(size, 5).put(name, null)
        assertEquals(5, options.get(size))
        assertNull(options.get(name))
        assertEquals(9, options.get(unset))

        val copy = Options()
        copy.putAll(options)
        assertEquals(options, copy)
        assertEquals(options.hashCode(), copy.hashCode())
        assertNull(copy.get(name))

        val md = MessageDigest.getInstance("SHA-256")
        copy.updateDiskCacheKey(md)
        // Only the two stored options feed the key: unset is skipped, and the size check shows
        // that neither stored option is fed twice.
        assertEquals(setOf("size=5", "name=null"), fed.toSet())
        assertEquals(2, fed.size)
        val expected = MessageDigest.getInstance("SHA-256")
        // The keys are fed in the same order as the recorder saw them, because a digest depends on
        // the order of its input.
        fed.forEach { expected.update(it.substringBefore('=').toByteArray()) }
        assertArrayEquals(expected.digest(), md.digest())
    }

    @Test
    fun optionRulesKeyOnlyIdentityNoOpDefaultAndRefusals() {
        // Options compare by key alone: a and b differ in default and updater yet are equal, so b
        // reads the value stored under a.
        val a = Option.of("k", 1, recorder<Int>())
        val b = Option.forKey("k", 2)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, Option.forKey<Int>("other"))
        assertEquals(7, Options().put(a, 7).get(b))

        val md = MessageDigest.getInstance("SHA-256")
        // An option made by forKey has no updater, so storing a value under it leaves the digest
        // equal to the digest of no input.
        Options().put(Option.forKey("plain", 1), 3).updateDiskCacheKey(md)
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), md.digest())

        // An empty key and a null updater are both refused, each with the exception type shown.
        assertThrows(IllegalArgumentException::class.java) { Option.forKey<Int>("") }
        assertThrows(NullPointerException::class.java) { Option.of<Int>("k", 1, null) }
    }

    @Test
    fun httpStatusExceptionCarriesTheStatusCode() {
        assertEquals("Http request failed, status code: 404", HttpStatusException(404).message)
        val cause = IOException("reset")
        val e = HttpStatusException("Fetch failed", 503, cause)
        assertEquals("Fetch failed, status code: 503", e.message)
        assertSame(cause, e.cause)
    }

    class TaggedModel(val tag: String?) : ViewModel()
    class OtherModel : ViewModel()
    private val tagKey = object : CreationExtras.Key<String> {}

    @Test
    fun initializersFactoryCreatesWithGivenExtrasAndRefusesUnknownClass() {
        val initializers = ViewModelInitializers()
        initializers.addInitializer(TaggedModel::class) { TaggedModel(this[tagKey]) }
        // The factory is built before OtherModel is added, and it is expected not to see that
        // later addition, so asking it for OtherModel fails.
        val factory = initializers.build()
        initializers.addInitializer(OtherModel::class) { OtherModel() }
        val extras = MutableCreationExtras().apply { set(tagKey, "given") }

        // The extras passed to the provider reach the initializer as its receiver, so this[tagKey]
        // reads the value set above.
        val model = ViewModelProvider(ViewModelStore(), factory, extras)[TaggedModel::class.java]
        assertEquals("given", model.tag)
        assertThrows(IllegalArgumentException::class.java) {
            ViewModelProvider(ViewModelStore(), factory, extras)[OtherModel::class.java]
        }
    }

    @Test
    fun instanceRunsOnMainLooperPastSyncBarriers() {
        val main = Looper.getMainLooper()
        val queue = main.queue
        // postSyncBarrier is hidden API and is called by reflection. Once it is posted,
        // synchronous messages wait behind the barrier and only asynchronous ones run.
        val token = queue.javaClass.getMethod("postSyncBarrier").invoke(queue) as Int
        var ranOn: Looper? = null
        var plainRan = false
        Handler(main).post { plainRan = true }
        // dispatch is expected to run its block on the main looper past the barrier, while the
        // plain post above stays queued.
        HandlerFactory.instance!!.dispatch(EmptyCoroutineContext, Runnable { ranOn = Looper.myLooper() })
        shadowOf(main).idle()
        assertSame(main, ranOn)
        assertFalse(plainRan)
        // Removing the barrier with its token lets the held plain post run on the next idle.
        queue.javaClass.getMethod("removeSyncBarrier", Int::class.java).invoke(queue, token)
        shadowOf(main).idle()
        assertTrue(plainRan)
    }

    @Test
    fun createHandlerGivesPlainOrAsyncHandler() {
        val main = Looper.getMainLooper()
        val plain = HandlerFactory.createHandler(main, false)
        val async = HandlerFactory.createHandler(main, true)
        assertSame(main, async.looper)
        // Each message targets its own handler; a handler created as async marks the messages it
        // sends as asynchronous, which is what the last two checks read.
        val m1 = Message.obtain(plain)
        val m2 = Message.obtain(async)
        plain.sendMessage(m1)
        async.sendMessage(m2)
        assertFalse(m1.isAsynchronous)
        assertTrue(m2.isAsynchronous)
    }
}
