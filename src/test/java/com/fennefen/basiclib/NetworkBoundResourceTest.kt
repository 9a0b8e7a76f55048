/*
 * Tests of the network-bound resource built by createNetworkBoundResourceLiveData, of the
 * Rx-to-LiveData conversions, and of Resource's helpers. load wires a resource to several parts: a
 * database LiveData, a fetch switch, a call that answers at once with the given ApiResponse, a
 * success check that rejects a body starting with "fail", and a save step that posts the result
 * into the database. last observes a LiveData forever and idles the main looper until the value is
 * a completed Resource. That way each assertion sees the final emission rather than a loading one.
 */
package com.fennefen.basiclib

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.Looper
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.basiclib.exception.InteractiveException
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.model.isError
import com.fennefen.basiclib.model.map
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResourceLiveData
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData
import com.fennefen.basiclib.util.logging.createNetworkBoundResourceLiveData
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class NetworkBoundResourceTest {

    /**
     * Shared database for tests that don't pass their own; its value is set before load so the
     * cached data is known.
     */
    private val db = MutableLiveData<List<String>>()

    private fun load(response: ApiResponse<List<String>>, fetch: Boolean = true, saved: Boolean = true, db: MutableLiveData<List<String>> = this.db): LiveData<Resource<List<String>>> =
        createNetworkBoundResourceLiveData<List<String>, List<String>> {
            emptyMsg = "nothing"
            onLoadFromDb { db }
            onShouldFetch { fetch }
            onCreateCall { MutableLiveData<ApiResponse<List<String>>>().apply { value = response } }
            processRequestSuccess { it.body?.firstOrNull() != "fail" }
            processErrorMessage { "server says no" }
            processResultType { it.body }
            // When saved is true the result is posted into db, so the resource's data comes back
            // from the database; the lambda's last expression reports whether it saved.
            onSaveCallResult { _, result -> if (saved) db.postValue(result); saved }
        }

    private fun idleUntil(check: () -> Boolean): Boolean {
        // Up to 100 rounds of idling the main looper, with 10 ms sleeps between them so work
        // posted from other threads can arrive; returns false if check never holds.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return true
            Thread.sleep(10)
        }
        return false
    }

    private fun <T> last(data: LiveData<T>): T? {
        var value: T? = null
        // observeForever makes the LiveData active, which starts its loading. The observer is
        // never removed, so calling last again on the same LiveData adds another observer.
        data.observeForever { value = it }
        idleUntil { (value as? Resource<*>).isCompleted(false) }
        return value
    }

    @Test
    fun successIsSavedThenReadBackFromTheDatabase() {
        db.value = listOf("old")
        // The fetched list replaces the cached one because the save posts it to db and the
        // resource reads it back.
        val result = last(load(ApiResponse("200", null, listOf("a", "b"))))!!
        assertEquals(ResourceStatus.STATUS_SUCCESS, result.status)
        assertEquals(listOf("a", "b"), result.data)
    }

    @Test
    fun rejectedRequestGivesTheServerMessageAndKeepsTheCachedData() {
        db.value = listOf("old")
        val result = last(load(ApiResponse("200", null, listOf("fail"))))!!
        assertEquals(ResourceStatus.STATUS_ERROR, result.status)
        assertEquals("server says no", result.optMessage().toString())
        // A rejected request carries the error message while keeping the cached list as its data.
        assertEquals(listOf("old"), result.data)
    }

    @Test
    fun emptyResultAndNoFetch() {
        db.value = emptyList()
        // An empty fetched list that isn't saved gives the empty status with the text set through
        // emptyMsg.
        val empty = last(load(ApiResponse("200", null, emptyList()), saved = false))!!
        assertEquals(ResourceStatus.STATUS_EMPTY, empty.status)
        assertEquals("nothing", empty.msg)
        assertTrue(empty.isError())

        val later = MutableLiveData<List<String>>()
        // With fetch false, the 500 response is never used. The resource follows later, so setting
        // later's value afterwards shows up as a success with that data.
        val noFetch = load(ApiResponse("500", null, null), fetch = false, db = later)
        last(noFetch)
        later.value = listOf("cached")
        val cached = last(noFetch)!!
        assertEquals(ResourceStatus.STATUS_SUCCESS, cached.status)
        assertEquals(listOf("cached"), cached.data)
    }

    @Test
    fun aRequestStoppedInFlightIsMadeAgainWhenTheScreenStartsAgain() {
        val requests = Collections.synchronizedList(mutableListOf<ObservableEmitter<String>>())
        // Every subscription adds its emitter, so the size of requests counts how often the
        // Observable was subscribed.
        val request = Observable.create<String> { requests += it }
        val screen = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        val response = request.trans2ResponseLiveData().apply { observe(screen, Observer {}) }
        val resource = request.trans2ResourceLiveData().apply { observe(screen, Observer {}) }
        // Both LiveData subscribe only once the owner is started, giving one request each.
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(idleUntil { requests.size == 2 })

        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Stopping and starting again subscribes again, which gives two more requests; only the
        // emitters not disposed by the stop receive the value.
        assertTrue(idleUntil { requests.size == 4 })
        requests.filterNot { it.isDisposed }.forEach { it.onNext("goods") }
        idleUntil { response.value != null && resource.value?.data != null }
        assertEquals("goods", response.value?.body)
        assertEquals("goods", resource.value?.data)
    }

    @Test
    fun resourceRules() {
        val empty = Resource.empty<String>("none")
        assertEquals("shown", empty.emptyMsg("shown").msg)
        assertEquals("x", Resource.success("x").emptyMsg("shown").data)
        assertEquals("bad input", Resource.error<String>(InteractiveException("bad input")).optMessage().toString())
        // map transforms the data but keeps the loading status.
        assertEquals(ResourceStatus.STATUS_LOADING, Resource.loading("", 2).map { it!! + 1 }!!.status)
        assertFalse(Resource.loading<String>().isCompleted())
        // A null resource counts as completed.
        assertTrue(null.isCompleted<String>())
    }
}
