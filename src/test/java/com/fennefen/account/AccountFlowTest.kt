/*
 * Robolectric tests that drive the account screens the way a user would. Each test starts the
 * local server, opens MineTabHost on a 360x640dp xhdpi screen, signs in with its own phone number
 * and taps rows by their text through AppDriver. Results are checked on screen and through
 * standIn, which reads the user the server stored.
 */
package com.fennefen.account

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.support.design.widget.TabLayout
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.account.ui.personinfo.PersonInfoActivity
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListActivity
import com.fennefen.base.ui.coupon.CouponListActivity
import com.fennefen.base.ui.input.TextInputActivity
import com.fennefen.base.ui.orderlist.MyOrderListActivity
import com.fennefen.base.ui.receiveraddresslist.ReceiverAddressListActivity
import com.fennefen.core.service.Router
import com.fennefen.sdk.ui.WebActivity
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.standIn
import com.fennefen.watchstore.until
import com.fennefen.watchstore.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountFlowTest {

    /**
     * The server comes first, then MineTabHost as the only screen, hosting the personal page
     * fragment from the account service.
     */
    private fun openMineTab(): AppDriver {
        AppDriver.server()
        return AppDriver.open(Intent(RuntimeEnvironment.getApplication(), MineTabHost::class.java))
    }

    /** The user as the back-end stand-in holds it, read through its UserInfo interface. */
    private fun serverUser(): String = standIn("UserInfo", "16004")

    @Test
    fun loginStepRunsTheGatedActionAfterLogin() {
        val driver = openMineTab()
        // Tapping a gated row while signed out shows LoginActivity instead of the row's screen.
        driver.tap("个人信息")
        assertTrue(driver.activity() is LoginActivity)

        // After sign-in the gated action runs, so personal info follows rather than a return to
        // the host. On failure the message names the activity actually shown.
        driver.signIn("13800002001")
        assertTrue(driver.activity().toString(), driver.activity() is PersonInfoActivity)
    }

    @Test
    fun cancelledLoginDropsTheGatedAction() {
        val driver = openMineTab()
        driver.tap("个人信息")
        driver.back()
        assertTrue(driver.activity() is MineTabHost)

        // A later sign-in must not replay the dropped tap: the host stays in front until the row
        // is tapped again.
        driver.signIn("13800002002")
        assertTrue(driver.activity() is MineTabHost)
        driver.tap("个人信息")
        assertTrue(driver.activity() is PersonInfoActivity)
    }

    @Test
    fun headerOpensLoginThenShowsTheUser() {
        val driver = openMineTab()
        driver.tap("注册/登录")
        assertTrue(driver.activity() is LoginActivity)

        driver.signIn("13800002003")
        assertTrue(driver.activity() is MineTabHost)
        // The name shown is "用户" plus the phone's last four digits, as the expected texts show:
        // 13800002003 gives "用户2003".
        assertTrue(driver.allTexts().toString(), driver.shows("用户2003"))
        assertFalse(driver.shows("注册/登录"))
    }

    @Test
    fun rowsOpenTheirScreens() {
        val driver = openMineTab().signIn("13800002004")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // the order rows open the order list on their own tab
        val orderTabs = mapOf("全部订单" to "全部订单", "待付款" to "待支付", "待发货" to "待发货", "已发货" to "已发货")
        // Each label is paired with the activity it must open. Order rows are also looked up in
        // orderTabs; for example, the row "待付款" expects the selected tab "待支付".
        val rows = listOf(
            "个人信息" to PersonInfoActivity::class.java,
            "收货地址" to ReceiverAddressListActivity::class.java,
            "我的收藏" to CollectGoodsListActivity::class.java,
            "全部订单" to MyOrderListActivity::class.java,
            "待付款" to MyOrderListActivity::class.java,
            "待发货" to MyOrderListActivity::class.java,
            "已发货" to MyOrderListActivity::class.java,
            "优惠券" to CouponListActivity::class.java,
            "意见反馈" to WebActivity::class.java,
            "售后服务" to WebActivity::class.java,
            "关于我们" to WebActivity::class.java)
        // One signed-in driver serves all rows. Every round finishes the opened screen and checks
        // that the host is back, so the next tap lands on the host.
        for ((row, screen) in rows) {
            driver.tap(row)
            assertEquals(row, screen, driver.activity()!!.javaClass)
            // The three web rows all open WebActivity, so its texts must include the row label to
            // tell them apart.
            if (screen == WebActivity::class.java) assertTrue(row, driver.texts().contains(row))
            orderTabs[row]?.let { tab ->
                val tabs = views(driver.activity()!!.window.decorView).filterIsInstance<TabLayout>().single()
                assertEquals(row, tab, tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
            }
            driver.activity()!!.finish()
            driver.settle()
            assertTrue(row, driver.activity() is MineTabHost)
        }
    }

    @Test
    fun personalInfoEditReachesTheStandIn() {
        val driver = openMineTab().signIn("13800002005")
        driver.tap("个人信息")
        assertTrue(driver.allTexts().toString(), driver.shows("用户2005"))

        driver.tap("昵称")
        assertTrue(driver.activity() is TextInputActivity)
        // The input screen opens with the current name, so the field is found by that text.
        val field = driver.find("用户2005") as EditText
        assertTrue(driver.texts().contains("昵称"))
        // Walks up the parents to the first TextInputLayout. Its hint is read when there is one;
        // otherwise the EditText's own hint is used.
        val layout = generateSequence(field.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()
        assertEquals("请输入昵称", (layout?.hint ?: field.hint).toString())
        field.requestFocus()
        driver.type("表友小王").tap("确定")
        // until waits for both the return to personal info and the new name on it.
        driver.until("the new name on personal info") { driver.activity() is PersonInfoActivity && driver.shows("表友小王") }
        assertTrue(serverUser().contains("\"name\":\"表友小王\""))
    }

    @Test
    fun avatarPickedIsUploadedAndShown() {
        val driver = openMineTab().signIn("13800002006")
        driver.tap("个人信息").tap("头像")
        val photo = File.createTempFile("avatar", ".png")
        // Writes a real 60x60 all-red PNG, so the upload carries a decodable image and the shown
        // picture can be checked by colour.
        ImageIO.write(BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().apply { color = java.awt.Color.RED; fillRect(0, 0, 60, 60) }
        }, "png", photo)
        driver.pick(photo.path)
        // The server's user record gains a path containing /upload/ once the avatar is stored.
        driver.until("avatar uploaded") { serverUser().contains("/upload/") }
        assertFalse(driver.shows("头像上传失败"))

        // Climbs from the 头像 label through its ancestors to the first one holding an ImageView
        // with a drawable. firstNotNullOf throws if none does.
        val avatar = generateSequence(driver.find("头像").parent) { it.parent }
            .firstNotNullOf { row -> views(row as View).filterIsInstance<ImageView>().firstOrNull { it.drawable != null } }
        // The pixel at width/2, height/2 must be red, which holds at any scale because the source
        // is uniformly red.
        driver.until("the picked picture on the 头像 row") {
            (avatar.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } == Color.RED
        }
    }

    @Test
    fun avatarRefusedByTheStandInShowsTheFailure() {
        val driver = openMineTab().signIn("13800002007")
        driver.tap("个人信息").tap("头像")
        // A fresh temp file has no content, so the pick carries no image and the server refuses
        // it.
        driver.pick(File.createTempFile("empty", ".jpg").path)
        driver.until("upload failure") { driver.shows("头像上传失败") }
        assertFalse(serverUser().contains("/upload/"))
    }

    @Test
    fun logoutClearsTheUserAndCloses() {
        val driver = openMineTab().signIn("13800002008")
        driver.tap("个人信息")
        val info = driver.activity()!!
        driver.tap("退出登录")

        assertTrue(info.isFinishing)
        assertTrue(driver.activity() is MineTabHost)
        // Logout leaves the identify as "", the signed-out value, and the header offers sign-in
        // again.
        assertEquals("", Router.accountService.getCurrentUserIdentify())
        assertTrue(driver.allTexts().toString(), driver.shows("注册/登录"))
    }
}
