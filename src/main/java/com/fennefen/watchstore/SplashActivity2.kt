/*
 * After an 800 ms delay on the main thread, opens either the guide screen or the main page and
 * then finishes. The guide is shown when the version stored under "app_version" is lower than
 * 1000137, and that stored value is raised so it appears once per version. The main route can
 * carry a go-to-sale flag copied from the launching intent. The timer subscription is disposed in
 * onDestroy, so a destroyed splash does not navigate.
 */
package com.fennefen.watchstore

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.fennefen.base.ui.GuideActivity
import com.fennefen.basiclib.util.lifecycle.addObserver
import com.fennefen.basiclib.util.navigation.SimpleNavigationCallback
import com.fennefen.core.service.Router
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class SplashActivity2 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val disposable = Observable.timer(800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(tick: Long?) {
                    // Show the guide once after a version upgrade, otherwise go to the main page
                    if (1000137 > SPUtils.getInstance().getInt("app_version", 0)) {
                        // With nothing stored the default 0 is lower, so a fresh install also sees
                        // the guide; after this write the next launch takes the main-page branch.
                        SPUtils.getInstance().put("app_version", 1000137)
                        startActivity<GuideActivity>()
                        finish()
                    } else {
                        val service = Router.saleService
                        // True only when a sale service exists and the launching intent has an
                        // extra under that service's key.
                        val goToSale = service?.let { intent.hasExtra(it.getGoToSaleParamKey()) } ?: false
                        val goToSaleKey = service?.getGoToSaleParamKey() ?: ""
                        val postCard = Router.instance.build("/base/main")
                        // With no sale service, goToSale is false, so the empty fallback key is never
                        // used.
                        if (goToSale) {
                            // The flag is added only when set, so when present it is always true.
                            postCard.withBoolean(goToSaleKey, goToSale)
                        }

                        // Finishing waits for arrival, so the splash stays open until the router
                        // has reached the main page.
                        postCard.navigation(
                            this@SplashActivity2,
                            SimpleNavigationCallback().apply {
                                doOnArrival { finish() }
                            }
                        )
                    }
                }
            })
        // Disposing here cancels a pending timer, so it never navigates from or finishes an
        // activity that is already destroyed.
        addObserver {
            onDestroy {
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }
        }
    }
}
