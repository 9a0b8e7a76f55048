/*
 * Helpers shared by tests built on AppDriver: walking a view tree, polling until a condition
 * holds, starting past the guide, finding retry buttons and fields by hint, sending the app's
 * loads to a closed port, and reading the server's answers directly.
 */
package com.fennefen.watchstore

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.fennefen.base.ui.MainActivity
import com.fennefen.basicui.status.BaseStatusItemUIComponent
import com.fennefen.core.service.Router
import org.junit.Assert.assertTrue
import java.net.URL

/** The view and every view under it, parents first. */
fun views(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** Runs the app until the check holds (ten seconds at most), else fails saying what did not come. */
fun AppDriver.until(what: String, check: () -> Boolean): AppDriver {
    // The check runs before each 250 ms wait, so a condition already true returns at once. Forty
    // rounds plus a last check make about ten seconds.
    repeat(40) { if (check()) return this; waitFor(250) }
    if (check()) return this
    throw AssertionError("$what; shown: ${allTexts()}")
}

/** Starts the app as on a later start (the guide seen before): the splash, then the main screen. */
fun startMain(): AppDriver {
    AppDriver.server()
    // This is the value the first start stores (see StartTest); setting it before launch is what
    // lets the app go on to MainActivity.
    SPUtils.getInstance().put("app_version", 1000137)
    val driver = AppDriver.launch().waitFor(1200)
    assertTrue(driver.activity().toString(), driver.activity() is MainActivity)
    return driver
}

/** The shown retry button of a failed load's status view, if one shows. */
fun AppDriver.retryView(): View? =
    views(activity()!!.window.decorView).firstOrNull { it.id == BaseStatusItemUIComponent.VIEW_ID_BTN_RETRY && it.isShown }

/**
 * Points the app at a closed port, so its loads fail, until the block calls up(); the back-end
 * stand-in is restored after the block in any case.
 */
fun serverDown(block: (up: () -> Unit) -> Unit) {
    val port = AppDriver.server().port()
    val up = { System.setProperty("watchstore.server", "http://127.0.0.1:$port"); Unit }
    // Loads after this point go to port 1 instead of the server's real port.
    System.setProperty("watchstore.server", "http://127.0.0.1:1")
    try {
        block(up)
    } finally {
        // Runs even when the block throws; calling up twice is harmless, since it sets the same
        // value.
        up()
    }
}

/** The back-end stand-in's answer to one of its interfaces for the signed-in user. */
fun standIn(name: String, type: String, query: String = ""): String =
    URL("http://127.0.0.1:${AppDriver.server().port()}/app/Interface/$name?type=$type&userId=" +
            Router.accountService.getCurrentUserIdentify() + "&" + query).readText()

/** The shown field with this hint, topmost window first. */
fun field(hint: String): EditText =
    AppDriver.windows().reversed().flatMap { views(it) }
        .filterIsInstance<EditText>().firstOrNull { it.isShown && hint.contentEquals(it.hint ?: "") }
        ?: throw AssertionError("no field \"$hint\" shows")

/** Types into the field with this hint. */
fun AppDriver.fill(hint: String, text: String): AppDriver {
    // Unlike type, which picks the focused or first empty field, this picks the field by its hint.
    val field = field(hint)
    field.requestFocus()
    field.setText(text)
    return settle()
}
