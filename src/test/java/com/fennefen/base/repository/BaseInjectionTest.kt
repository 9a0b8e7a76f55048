package com.fennefen.base.repository

import android.content.Intent
import com.fennefen.base.di.module.ViewModelFactory
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListActivity
import com.fennefen.watchstore.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BaseInjectionTest {

    @Test
    fun aBaseActivityGetsItsFactoryAtStart() {
        AppDriver.server()
        BaseGraph.signIn(BaseGraph.newPhone())
        val driver = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), CollectGoodsListActivity::class.java))
        val activity = driver.activity() as CollectGoodsListActivity
        assertTrue(activity.factory is ViewModelFactory)
    }
}
