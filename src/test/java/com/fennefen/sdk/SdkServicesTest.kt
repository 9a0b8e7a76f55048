package com.fennefen.sdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.core.service.Router
import com.fennefen.core.service.WeChatPayOrder
import com.fennefen.core.service.WebParam
import com.fennefen.core.service.shareListener
import com.fennefen.sdk.ui.WebActivity
import com.fennefen.watchstore.AppDriver
import com.qiyukf.unicorn.api.Unicorn
import com.tsy.sdk.pay.alipay.Alipay
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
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
        Alipay.answerPaidForTest = false
        ShareAction.failureForTest = null
    }

    private fun openHost(): AppDriver {
        AppDriver.server()
        return AppDriver.open(Intent(RuntimeEnvironment.getApplication(), SdkHost::class.java))
    }

    private fun grant(permission: String) =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)

    private fun webView(driver: AppDriver) = (driver.activity() as WebActivity).webView

    @Test
    fun signInAndSignOutReachAnalytics() {
        val driver = openHost().signIn("13800003001")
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
        assertEquals(1, shadowOf(webView(driver)).goBackInvocations)
        driver.back()
        assertTrue(driver.activity() is SdkHost)
    }

    @Test
    fun webPageWithPostDataIsPostedNotLoaded() {
        val driver = openHost()
        Router.webService!!.startWebActivity(WebParam("https://support.qq.com/product/23566", "a=1", "意见反馈"), driver.activity())
        driver.settle()
        assertTrue(driver.texts().contains("意见反馈"))
        assertNull(shadowOf(webView(driver)).lastLoadedUrl)
    }

    @Test
    fun feedbackOpensThePageAfterThePhoneStatePermission() {
        val driver = openHost().signIn("13800003002")
        Router.feedbackService!!.startFeedbackActivity(driver.activity())
        driver.settle()
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.activity() is SdkHost)

        grant(Manifest.permission.READ_PHONE_STATE)
        Router.feedbackService!!.startFeedbackActivity(driver.activity())
        driver.settle()
        assertTrue(driver.activity() is WebActivity)
        val page = driver.activity()!!.intent.getParcelableExtra<WebParam>("javaClass")!!
        assertEquals("https://support.qq.com/product/23566", page.url)
        assertTrue(page.postData, page.postData.contains("clientVersion=1.0.150.eaeede"))
        assertTrue(page.postData, page.postData.contains("openid=" + Router.accountService.getCurrentUserIdentify()))
    }

    @Test
    fun customerServiceOpensAfterLogin() {
        Unicorn.lastOpenedTitle = null
        val driver = openHost()
        Router.saleService!!.startServiceActivity(driver.activity()!!, "在线客服")
        driver.settle()
        assertTrue(driver.activity() is LoginActivity)
        assertNull(Unicorn.lastOpenedTitle)

        driver.signIn("13800003003")
        assertEquals("在线客服", Unicorn.lastOpenedTitle)
        assertEquals(Router.accountService.getCurrentUserIdentify(), Unicorn.userInfo.userId)
    }

    @Test
    fun shareReportsTheStandInsResult() {
        val driver = openHost()
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        var result = ""
        val listener = shareListener {
            onResult = { result = "shared" }
            onError { result = "failed: " + it?.message }
        }
        Router.socialService!!.shareWeb(driver.activity()!!, "http://www.watchmall.example/goods/1", "好表", "描述", null, listener)
        assertEquals("shared", result)
        assertEquals("http://www.watchmall.example/goods/1", ShareAction.lastSharedWeb.toUrl())
        assertEquals("好表", ShareAction.lastSharedWeb.title)

        ShareAction.failureForTest = RuntimeException("没有安装微信")
        Router.socialService!!.shareWeb(driver.activity()!!, "http://www.watchmall.example/goods/1", "好表", "描述", null, listener)
        assertEquals("failed: 没有安装微信", result)
    }

    @Test
    fun payAnswersUnpaidUnlessTheTestsOwnCallSaysPaid() {
        openHost()
        var outcome = ""
        Router.paymentService!!.payWithAliPay("order-1") {
            successBlock = { outcome = "paid" }
            errorBlock = { outcome = it.message ?: "" }
        }
        assertEquals("支付失败:网络连接错误", outcome)

        Router.paymentService!!.payWithWeChat(WeChatPayOrder("wx-app", "nonce", "prepay-1")) {
            successBlock = { outcome = "paid" }
            errorBlock = { outcome = it.message ?: "" }
        }
        assertEquals("支付失败:未安装微信或微信版本过低", outcome)

        Alipay.answerPaidForTest = true
        Router.paymentService!!.payWithAliPay("order-1") {
            successBlock = { outcome = "paid" }
            errorBlock = { outcome = it.message ?: "" }
        }
        assertEquals("paid", outcome)
    }

    @Test
    fun photoPickerReturnsTheChosenPaths() {
        val driver = openHost()
        var picked: List<String>? = null
        Router.picker!!.showPicker(1) { picked = it }
        driver.settle()
        shadowOf(driver.activity()).receiveResult(
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
            Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf("/sdcard/DCIM/watch.jpg")))
        driver.settle()
        assertEquals(listOf("/sdcard/DCIM/watch.jpg"), picked)
    }

    @Test
    fun cityPickerReturnsTheRegion() {
        val driver = openHost()
        var region: List<String>? = null
        Router.picker!!.showCityPicker(driver.activity(), "广东", "深圳", "南山区") { p, c, a -> region = listOf(p, c, a) }
        driver.settle()
        assertTrue(driver.texts().toString(), driver.texts().contains("城市选择"))
        driver.tap("确定")
        assertEquals(listOf("广东", "深圳", "南山区"), region)
    }
}
