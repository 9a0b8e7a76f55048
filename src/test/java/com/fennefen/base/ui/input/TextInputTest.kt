/*
 * Robolectric tests of the text input screen, opened through the router's text input starter.
 * openInput sets the title, the default text, the minimum and maximum lengths, the keyboard type,
 * and a listener that stores the entered text in result. It then checks that the screen is on top
 * and focuses the field holding the default text. Each test types, taps the confirm text, and
 * checks the message, the screen or result.
 */
package com.fennefen.base.ui.input

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import com.fennefen.core.service.ITextInputStarter
import com.fennefen.core.service.Router
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TextInputTest {

    /**
     * Stays null unless the screen hands back text, so null after a rejected confirm shows nothing
     * was returned.
     */
    private var result: String? = null

    /** Opens the text input screen as personal info does. */
    private fun openInput(minLength: Int, inputType: Int = InputType.TYPE_CLASS_TEXT): AppDriver {
        AppDriver.server()
        val driver = AppDriver.launch().waitFor(1200)
        Router.textInputService!!.createTextInputStarter()
            .setPageTitle("昵称")
            .setDefaultInputContent("旧名")
            .setMinInputLength(minLength)
            .setMaxInputLength(10)
            .setKeyboardInputType(inputType)
            .setResultListener { result = it }
            .start()
        driver.settle()
        assertTrue(driver.activity() is TextInputActivity)
        assertTrue(driver.shows("昵称"))
        // The field showing the default text gets focus so that later type calls go to it.
        driver.find("旧名")!!.requestFocus()
        return driver
    }

    @Test
    fun emptyOrTooShortInputSaysSoAndStays() {
        val driver = openInput(4)

        driver.type("").tap("确定")
        assertTrue(driver.shows("输入内容不能为空"))

        driver.type("abc").tap("确定")
        assertTrue(driver.shows("至少输入4个字符"))
        assertTrue(driver.activity() is TextInputActivity)
        assertNull(result)
    }

    @Test
    fun aNumberPasswordTakesDigitsAndHidesThem() {
        val driver = openInput(4, ITextInputStarter.INPUT_TYPE_NUMBER_PASSWORD)
        val field = views(driver.activity()!!.window.decorView).filterIsInstance<EditText>().first()
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so the password variation flags
        // don't affect the comparison.
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.inputType and InputType.TYPE_MASK_CLASS)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)

        driver.type("1234").tap("确定")
        assertEquals("1234", result)
    }
}
