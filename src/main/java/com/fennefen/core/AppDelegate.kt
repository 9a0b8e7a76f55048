/*
 * Holds process-wide app state and runs startup from init. init stores the Application, starts the
 * router and, only in the main process, sets up the utility library, activity tracking, logging,
 * Tangram image loading and the app component, and asks each module's initializer to build its
 * component. It then locks every new activity to portrait. In every process, init finally routes
 * to each module's initializer and calls initialize. app is assigned first because every later
 * step reads it, and appComponent is built before module components are created.
 */
package com.fennefen.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.util.IInnerImageSetter
import com.fennefen.basicui.ext.showImage
import com.fennefen.basiclib.inMainProcess
import com.fennefen.basiclib.registerActivityLifecycleCallbacks
import com.fennefen.basiclib.util.logger.createDebugLogger
import com.fennefen.basiclib.util.logger.createFileLogger
import com.fennefen.basiclib.util.logger.createLoggerTree
import com.fennefen.core.component.AppComponent
import com.fennefen.core.component.CoreComponentImpl
import com.fennefen.core.di.module.CoreModule
import com.fennefen.core.service.IComponentInitializer
import com.fennefen.core.service.IInitializer
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object AppDelegate {
    /**
     * Read by the helpers in DimenUtils as well; any read before init runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: Application

    val firstStart = AtomicBoolean(true)


    /**
     * Assigned only in the main process, so reading it in any other process throws.
     */
    lateinit var appComponent: AppComponent
        private set
    /**
     * Weak references keep the list from holding finished activities alive. Entries are added on
     * create and pruned on destroy.
     */
    val activityList = mutableListOf<WeakReference<Activity>>()



    internal fun init(app: Application) {
        AppDelegate.app = app

        initARouter()
        // Other processes skip everything in this block and get only the router and the module
        // initialize calls.
        if (app.inMainProcess()) {
            Utils.init(app)
            initActivityManager()

            initLogger()
            initDbDebugger()
            initTangram()

            initAppComponent()
            createDaggerComponent()



            app.registerActivityLifecycleCallbacks {
                onActivityCreated { activity, _ ->
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

        }
        // Sits outside the process check, so module initializers run in every process.
        initComponentInitializer()

    }

    private fun initDbDebugger() {
    }

    private fun initActivityManager() {
        app.registerActivityLifecycleCallbacks {
            onActivityCreated { activity, _ -> activityList.add(WeakReference(activity)) }
            onActivityDestroyed { activity ->
                activityList.removeAll { it.get() == null || it.get() == activity }
            }
        }

    }

    private fun initAppComponent() {
        val appModule = CoreModule(
            app,
            "http://server.example/app/",
            "watch_store_common"
        )

        // Every other member of AppDelegate sets appComponent only through this builder, because
        // its setter is private.
        appComponent = CoreComponentImpl.builder()
            .setCoreModule(appModule)
            .build()
    }

    private fun initLogger() {
        Timber.plant(
            createLoggerTree {
                addAdapter(createDebugLogger(false, "DIY_CODE"))
                addAdapter(createFileLogger("FileLog"))
            }
        )
    }

    private fun initARouter() {
        ARouter.init(app) // 尽可能早，推荐在Application中初始化
    }

    private fun initComponentInitializer() {
        // A route whose target is missing or is not an IInitializer gives null after as?, so that
        // module is silently skipped.
        CoreBuildConfig.MODULE_NAMES.forEach {
            (ARouter.getInstance().build("/$it/initializer").navigation() as? IInitializer)?.initialize(app)
        }
    }

    fun createDaggerComponent() {
        // Same routes as initComponentInitializer, but only targets implementing
        // IComponentInitializer get createDaggerComponent().
        CoreBuildConfig.MODULE_NAMES.forEach {
            (ARouter.getInstance().build("/$it/initializer").navigation() as? IComponentInitializer)?.createDaggerComponent()
        }
    }



    private fun initTangram() {
        // Tangram image loads are passed to the showImage extension, with ImageView as the view
        // type.
        TangramBuilder.init(
            app,
            object : IInnerImageSetter {
                override fun <IMAGE : ImageView?> doLoadImageUrl(view: IMAGE, url: String?) {
                    view.showImage(url)
                }

            },
            ImageView::class.java
        )
    }

}
