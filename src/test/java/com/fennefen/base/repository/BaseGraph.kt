/*
 * Test helper over the dependency graphs the app built. find reads the Provider fields of the base
 * initializer's components by reflection, checking the user component before the module one.
 * signIn goes through the real login screen, and await drives the main looper until a Resource
 * stops loading.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.base.component.BaseComponentInitializer
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.core.AppDelegate
import com.fennefen.core.service.Router
import com.fennefen.watchstore.AppDriver
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.ParameterizedType
import javax.inject.Provider

/**
 * The base module's graph as the app built it (through its /base/initializer), for the data tests.
 */
object BaseGraph {

    val initializer: BaseComponentInitializer
        get() = Router.getComponentInitializer("base") as BaseComponentInitializer

    /** The object the current base graph provides as T (the user's graph first, then the app's). */
    inline fun <reified T> get(): T = find(T::class.java)

    fun <T> find(type: Class<T>): T {
        // listOfNotNull drops a null userComponent, in which case only moduleComponent is
        // searched.
        for (component in listOfNotNull(initializer.userComponent, initializer.moduleComponent)) {
            for (field in component.javaClass.declaredFields) {
                val fieldType = field.genericType
                // Only a field typed exactly Provider<T> for the requested class matches; a
                // Provider of a subtype does not.
                if (fieldType is ParameterizedType && fieldType.rawType == Provider::class.java &&
                    fieldType.actualTypeArguments[0] == type) {
                    field.isAccessible = true
                    return type.cast((field.get(component) as Provider<*>).get())
                }
            }
        }
        throw AssertionError("the base graph provides no ${type.name}")
    }

    /**
     * The counter is added to the microsecond clock so two calls in the same microsecond still
     * differ. For example, a clock of 123456789012 with phones at 0 gives 56789012 after %
     * 100_000_000, so the phone is "13956789012". %08d pads small values, so 42 gives
     * "13900000042".
     */
    private var phones = 0

    /** A phone number no test of this JVM has signed in with, so its user starts with nothing. */
    fun newPhone(): String = "139%08d".format((System.nanoTime() / 1000 + phones++) % 100_000_000)

    /**
     * Signs in through the app's own login screen (AppDriver.signIn: SMS code from the back-end
     * stand-in); the account code stores the user id and rebuilds the module graphs for that user.
     * Returns the user id.
     */
    fun signIn(phone: String): String {
        AppDriver.server()
        // Opens a fresh LoginActivity, whatever screen is current, and signs in through AppDriver.
        AppDriver.open(Intent(AppDelegate.app, LoginActivity::class.java)).signIn(phone)
        // The id comes from the same SharedPreferences file the app's common store uses, under
        // KEY_USER_ID. A value of "" means the login did not go through.
        val userId = AppDelegate.app.getSharedPreferences(AppDelegate.appComponent.provideAppCommonDbName(), Context.MODE_PRIVATE)
            .getString("KEY_USER_ID", "")!!
        if (userId.isEmpty()) throw AssertionError("not signed in as $phone")
        return userId
    }

    /** Runs the app until the resource is no longer loading, and returns it. */
    fun <T> await(data: LiveData<Resource<T>>): Resource<T> {
        var last: Resource<T>? = null
        val observer = Observer<Resource<T>> { last = it }
        data.observeForever(observer)
        try {
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                // Each round idles the main looper to run posted work, returns the first
                // non-loading value, and sleeps 20 ms. After 10 s it fails with the last value
                // seen.
                shadowOf(Looper.getMainLooper()).idle()
                last?.let { if (it.status != ResourceStatus.STATUS_LOADING) return it }
                Thread.sleep(20)
            }
            throw AssertionError("still loading: $last")
        } finally {
            // The observer is removed on every exit, whether by return or by failure.
            data.removeObserver(observer)
        }
    }
}
