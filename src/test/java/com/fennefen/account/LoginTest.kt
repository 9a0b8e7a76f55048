/*
 * Robolectric tests of LoginActivity against the local server, covering SMS login, wrong and empty
 * input, closing, and third-party sign-in. UMShareAPI.userForTest sets the user the platform
 * answers with. tearDown resets it to null after every test so it never leaks into the next, and
 * null makes the platform answer not signed in.
 */
package com.fennefen.account

import android.app.Activity
import android.content.Intent
import android.view.View
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.core.service.Router
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.fill
import com.fennefen.watchstore.until
import com.fennefen.watchstore.views
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.umeng.socialize.UMShareAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginTest {

    @After
    fun tearDown() {
        UMShareAPI.userForTest = null
    }

    private fun openLogin(): AppDriver {
        AppDriver.server()
        return AppDriver.open(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
    }


    @Test
    fun smsCodeSignsInLoadsTheUserAndReturnsOk() {
        val driver = openLogin()
        val login = driver.activity()!!
        driver.fill("请输入手机号码", "13800001001")
        driver.tap("获取验证码")
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast())
        // After 1300 ms, a text ending in "秒" must show; this is the countdown started by the code
        // request.
        driver.waitFor(1300)
        assertTrue(driver.texts().toString(), driver.texts().any { it.endsWith("秒") })

        // The code is the one the server last sent to this phone.
        driver.fill("请输入验证码", AppDriver.server().lastSmsCode("13800001001")!!)
        driver.tap("登录")
        driver.until("login finished") { login.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(Router.accountService.getCurrentUserIdentify().isNotEmpty())
        // settle lets the current-user LiveData load before value is read. The new user has the
        // phone and the name "用户1001".
        val user = Router.accountService.getCurrentUser().also { driver.settle() }.value?.data
        assertEquals("13800001001", user?.phone)
        assertEquals("用户1001", user?.name)
    }

    @Test
    fun wrongCodeShowsTheStandInsMessage() {
        val driver = openLogin()
        driver.fill("请输入手机号码", "13800001002")
        driver.tap("获取验证码")
        // Picks a code that is sure to differ from the one sent: "111111" if the server sent
        // "000000", otherwise "000000".
        val wrong = if (AppDriver.server().lastSmsCode("13800001002") == "000000") "111111" else "000000"
        driver.waitFor(1700)
        driver.fill("请输入验证码", wrong)
        driver.tap("登录")

        assertTrue(driver.allTexts().toString(), driver.shows("验证码错误"))
        // A wrong code keeps the screen open and leaves the identify as "", so nobody is signed
        // in.
        assertFalse(driver.activity()!!.isFinishing)
        assertEquals("", Router.accountService.getCurrentUserIdentify())
    }

    @Test
    fun emptyPhoneOrCodeSaysSo() {
        val driver = openLogin()
        // With no phone entered, asking for a code shows the empty-phone message.
        driver.tap("获取验证码")
        assertTrue(driver.allTexts().toString(), driver.shows("手机号不能为空"))
        driver.waitFor(1700)

        driver.fill("请输入手机号码", "13800001003")
        // A phone alone is not enough: login with no code is refused on screen.
        driver.tap("登录")
        assertTrue(driver.allTexts().toString(), driver.shows("验证码不能为空"))
        assertFalse(driver.activity()!!.isFinishing)
    }

    @Test
    fun closeButtonCancels() {
        val driver = openLogin()
        val login = driver.activity()!!
        // Taps the top bar's back item, found by its QMUI id, rather than using the system back.
        driver.tap(login.findViewById<View>(R.id.qmui_topbar_item_left_back))
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).resultCode)
    }

    @Test
    fun thirdPartySignInAnsweredNotSignedInStaysOnLogin() {
        val driver = openLogin()
        val login = driver.activity()!!
        // The first QMUIRoundButton in the view tree is taken as the third-party sign-in button.
        driver.tap(views(login.window.decorView).filterIsInstance<QMUIRoundButton>().first())
        assertFalse(login.isFinishing)
        assertEquals("", Router.accountService.getCurrentUserIdentify())
    }

    @Test
    fun thirdPartySignInSignsUpWithThePlatformsUser() {
        // The platform answers with this map, and the new user's name must come from screen_name.
        UMShareAPI.userForTest = mapOf("openid" to "qq-openid-1", "screen_name" to "QQ用户", "profile_image_url" to "")
        val driver = openLogin()
        val login = driver.activity()!!
        driver.tap(views(login.window.decorView).filterIsInstance<QMUIRoundButton>().first())
        driver.until("login finished") { login.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(Router.accountService.getCurrentUserIdentify().isNotEmpty())
        assertEquals("QQ用户", Router.accountService.getCurrentUser().also { driver.settle() }.value?.data?.name)
    }
}
