/*
 * Robolectric tests of the sdk services reached through Router: analytics sign-in, the web page
 * screen, feedback, customer service and payments. Each test opens SdkHost as a plain starting
 * activity with the server running, calls a service and settles. It then checks the top activity
 * or the state the library objects record, such as MobclickAgent.signedInProfile,
 * Unicorn.lastOpenedTitle and Unicorn.userInfo. The Alipay answer flag is static, so tearDown
 * resets it after every test.
 */
package com.fennefen.sdk

import android.Manifest
import android.content.Intent
import android.webkit.WebView
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.core.model.User
import com.fennefen.core.service.Router
import com.fennefen.core.service.WeChatPayOrder
import com.fennefen.core.service.WebParam
import com.fennefen.sdk.ui.WebActivity
import com.fennefen.watchstore.AppDriver
import com.qiyukf.unicorn.api.Unicorn
import com.tsy.sdk.pay.alipay.Alipay
import com.umeng.analytics.MobclickAgent
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class SdkServicesTest {

    @After
    fun tearDown() {
        // Static state shared by all tests; left true, it would make later Alipay payments
        // succeed.
        Alipay.answerPaidForTest = false
    }

    private fun openHost(): AppDriver {
        AppDriver.server()
        return AppDriver.open(Intent(RuntimeEnvironment.getApplication(), SdkHost::class.java))
    }

    /**
     * Grants the permission to the whole application, so later calls in the same test see it
     * granted.
     */
    private fun grant(permission: String) =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)

    /**
     * The cast throws unless a WebActivity is on top.
     */
    private fun webView(driver: AppDriver) = (driver.activity() as WebActivity).webView

    @Test
    fun signInAndSignOutReachAnalytics() {
        val driver = openHost().signIn("13800003001")
        // Sign-in passes the account's identify to analytics with an "app:" prefix, and sign-out
        // clears it.
        assertEquals("app:" + Router.accountService.getCurrentUserIdentify(), MobclickAgent.signedInProfile)

        Router.accountService.loginOut()
        driver.settle()
        assertNull(MobclickAgent.signedInProfile)
    }

    @Test
    fun webPageShowsItsTitleLoadsWithGetAndBackWalksTheHistory() {
        val driver = openHost()
        Router.webService!!.startWebActivity(WebParam("http://www.watchmall.example/shoubiao/gywm.html", title = "关于我们"), driver.activity())
        driver.settle()
        assertTrue(driver.activity() is WebActivity)
        assertTrue(driver.texts().contains("关于我们"))
        assertEquals("http://www.watchmall.example/shoubiao/gywm.html", shadowOf(webView(driver)).lastLoadedUrl)

        // the page's history after the user followed a link on it
        shadowOf(webView(driver)).pushEntryToHistory("http://www.watchmall.example/shoubiao/gywm.html")
        shadowOf(webView(driver)).pushEntryToHistory("http://www.watchmall.example/shoubiao/sh.html")
        driver.back()
        assertTrue(driver.activity() is WebActivity)
        // With history to go back to, back calls goBack once and keeps the screen open; the next
        // back leaves to SdkHost.
        assertEquals(1, shadowOf(webView(driver)).goBackInvocations)
        driver.back()
        assertTrue(driver.activity() is SdkHost)
    }

    @Test
    fun feedbackOpensThePageAfterThePhoneStatePermission() {
        val driver = openHost().signIn("13800003002")
        Router.feedbackService!!.startFeedbackActivity(driver.activity())
        driver.settle()
        // Without READ_PHONE_STATE the service only shows a failure toast, and no screen opens.
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.activity() is SdkHost)

        grant(Manifest.permission.READ_PHONE_STATE)
        Router.feedbackService!!.startFeedbackActivity(driver.activity())
        driver.settle()
        assertTrue(driver.activity() is WebActivity)
        // The page comes from the intent's WebParam extra; its post data must carry the client
        // version and the user's openid.
        val page = driver.activity()!!.intent.getParcelableExtra<WebParam>("javaClass")!!
        assertEquals("https://support.qq.com/product/23566", page.url)
        assertTrue(page.postData, page.postData.contains("clientVersion=1.0.150.eaeede"))
        assertTrue(page.postData, page.postData.contains("openid=" + Router.accountService.getCurrentUserIdentify()))
        // a page with post data is posted, not loaded with GET
        assertTrue(driver.texts().contains("意见反馈"))
        assertNull(shadowOf(webView(driver)).lastLoadedUrl)
    }

    @Test
    fun customerServiceOpensAfterLogin() {
        // Cleared first because the field is static and another test may have set it.
        Unicorn.lastOpenedTitle = null
        val driver = openHost()
        Router.saleService!!.startServiceActivity(driver.activity()!!, "在线客服")
        driver.settle()
        // With no signed-in user the service opens the login screen, and customer service stays
        // closed until sign-in completes.
        assertTrue(driver.activity() is LoginActivity)
        assertNull(Unicorn.lastOpenedTitle)

        driver.signIn("13800003003")
        // Signing in completes the pending request: customer service opens with the requested
        // title and the user's identify.
        assertEquals("在线客服", Unicorn.lastOpenedTitle)
        assertEquals(Router.accountService.getCurrentUserIdentify(), Unicorn.userInfo.userId)
    }

    @Test
    fun customerServiceGetsTheUsersNameAsItIs() {
        openHost()
        Router.saleService!!.onUserSignIn(User(id = "U1", name = "Tom \"T\" Lee", phone = "13800000000"))
        // userInfo.data is a JSON array of key and value objects. The entry at index 1 holds the
        // real name, which must keep its double quotes and come back unchanged.
        val fields = JSONArray(Unicorn.userInfo.data)
        assertEquals("real_name", fields.getJSONObject(1).getString("key"))
        assertEquals("Tom \"T\" Lee", fields.getJSONObject(1).getString("value"))
    }

    @Test
    fun payGivesWeChatsFailureAsItsMessageAndAlipaysSuccess() {
        openHost()
        var outcome = ""
        Router.paymentService!!.payWithWeChat(WeChatPayOrder("wx-app", "nonce", "prepay-1")) {
            successBlock = { outcome = "paid" }
            errorBlock = { outcome = it.message ?: "" }
        }
        // The outcome is checked right after each call, so both payments report back through their
        // blocks before returning.
        assertEquals("支付失败:未安装微信或微信版本过低", outcome)

        Alipay.answerPaidForTest = true
        Router.paymentService!!.payWithAliPay("order-1") {
            successBlock = { outcome = "paid" }
            errorBlock = { outcome = it.message ?: "" }
        }
        assertEquals("paid", outcome)
    }
}
