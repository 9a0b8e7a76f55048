/*
 * Shows the content UI or a loading, empty or error item inside one FrameLayout, chosen by the
 * Resource status held in status. The content view is added when the frame is built. Each status
 * item view is created only when its status first arrives, then kept and toggled by visibility.
 * Setters swap views in a built frame and carry the old item's isShow and msg over. Retry buttons
 * run the per-status action or fall back to onInit, with status as receiver.
 */
package com.fennefen.basicui.status

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.status.DefaultStatusItemUIComponent
import com.fennefen.basicui.ext.trans2Visibility
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

/**
 * 状态UI,如果一个View需要提供状态能力,那么可以继承这个UI,框架内默认存在了这三种状态的UI,如果view需要自己的
 * ui组件能力,继承BaseStatusUIComponent处理,不要修改该UI下得各种状态组件,会造成bug或者异常隐患,这几个状态
 * 组件设置为开放很大程度是为了配合扩展功能
 * @param ContentUI 状态View成功后的显示
 * @see BaseStatusItemUIComponent
 * @see BaseUiComponent
 */
class StatusUIComponent<ContentUI : BaseUiComponent<*, FrameLayout>, Parent> : BaseUiComponent<FrameLayout, Parent>() {

    /**状态列表*/
    val status: MediatorLiveData<Resource<*>> = MediatorLiveData()

    /**状态view的创建工厂,默认存在了这三种状态View,如果不想使用默认的View自己写一个就行*/
    var emptyUI: BaseStatusItemUIComponent<*>? = DefaultStatusItemUIComponent()
        set(value) {
            // initItemUI must run before field is reassigned, because it reads the outgoing item
            // from field to remove it. No button action is passed, so the replaced item's retry
            // button runs onInit.
            initItemUI(field, value)
            field = value
        }

    var errorUI: BaseStatusItemUIComponent<*>? = DefaultStatusItemUIComponent()
        set(value) {
            initItemUI(field, value)
            field = value
        }

    var loadingUI: BaseStatusItemUIComponent<*>? = DefaultLoadingUIComponent()
        set(value) {
            initItemUI(field, value)
            field = value
        }

    /**内容状态的view*/
    var contentUI: ContentUI? = null
        set(value) {
            // Only once the frame exists is the old content view removed and the new one built
            // straight into the frame through the Anko delegate; before that, createComponentView
            // adds it.
            root?.let {
                field?.root?.let { view -> it.removeView(view) }
                value?.createView(AnkoContext.createDelegate(it))
            }
            field = value
        }

    /**init,see [Resource.init]*/
    var onInit: (MediatorLiveData<Resource<*>>.() -> Unit)? = null

    /**error click,see [Resource.error]*/
    var onErrorAction: (MediatorLiveData<Resource<*>>.() -> Unit)? = null

    /**empty click,see [Resource.empty]*/
    var onEmptyAction: (MediatorLiveData<Resource<*>>.() -> Unit)? = null

    override fun AnkoContext<Parent>.createComponentView(): FrameLayout {
        return frameLayout {
            // A content UI whose root already exists is skipped, so it is not built a second time.
            if (contentUI != null && contentUI?.root == null) {
                addComponent(contentUI as BaseUiComponent<*, FrameLayout>) {
                    //内容view的布局参数
                    FrameLayout.LayoutParams(matchParent, matchParent)
                }
            }
        }
    }

    override fun bindData(lifecycleOwner: LifecycleOwner) {
        //status bind life and update time
        status.bind(lifecycleOwner) {
            //loading状态
            val isLoading = it?.status == ResourceStatus.STATUS_LOADING
            // The loading view is created only on the first loading
            // status, then stays and is shown or hidden through visibility.
            if ((loadingUI?.root == null) and isLoading) {
                // Loading passes no button action, so its retry button falls back to onInit.
                initItemUI(null, loadingUI)
            }
            loadingUI?.isShow?.value = isLoading
            loadingUI?.msg?.value = "loading"
            loadingUI?.root?.visibility = isLoading.trans2Visibility()
            //空状态
            val isEmpty = it?.status == ResourceStatus.STATUS_EMPTY
            // For example, the first STATUS_EMPTY value finds emptyUI.root null and creates the
            // item with its button wired to onEmptyAction. The rest of this block then hides the
            // loading and error items and the content.
            if ((emptyUI?.root == null) and isEmpty) {
                initItemUI(null, emptyUI, onEmptyAction)
            }
            emptyUI?.isShow?.value = isEmpty
            emptyUI?.msg?.value = it?.optMessage()
            emptyUI?.root?.visibility = isEmpty.trans2Visibility()
            //错误状态
            val isError = it?.status == ResourceStatus.STATUS_ERROR
            if ((errorUI?.root == null) and isError) {
                initItemUI(null, errorUI, onErrorAction)
            }
            errorUI?.isShow?.value = isError
            errorUI?.msg?.value = it?.optMessage()
            errorUI?.root?.visibility = isError.trans2Visibility()
            //内容状态
            contentUI?.root?.visibility = (status.value?.status == ResourceStatus.STATUS_SUCCESS).trans2Visibility()
        }
    }

    /**
     * 初始化指定状态的UI.注意:这里会对新提供的状态UI进行添加操作和对老的UI进行移除操作,然后数据的生命周期bind在更换的UI上
     * @param old 老的状态UI
     * @param component 新传入的状态UI
     * @param btnAction 按钮点击事件,优先级大于全局点击事件(onInit)
     * */
    private fun initItemUI(old: BaseStatusItemUIComponent<*>?, component: BaseStatusItemUIComponent<*>?, btnAction: (MediatorLiveData<Resource<*>>.() -> Unit)? = null) {
        (root as? ViewGroup)?.let {
            // These are read before unBind and removal so the outgoing item's shown state and
            // message survive the swap; with no old item both are null.
            val oldShow = old?.isShow?.value
            val oldMsg = old?.msg?.value
            old?.unBind()
            old?.root?.let { view ->
                it.removeView(view)
            }
            // The delegate adds the new view to the frame after the content view, so the
            // FrameLayout draws it above the content.
            component?.createView(AnkoContext.createDelegate(it))?.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            // id of the action view inside a status item view
            component?.root?.findViewById<View>(BaseStatusItemUIComponent.VIEW_ID_BTN_RETRY)?.setOnClickListener {
                //如果没有自己的curAction,那么执行全局的
                (btnAction ?: onInit)?.invoke(status)
            }
            // When called from bindData, these values are overwritten right after with the current
            // status.
            component?.isShow?.value = oldShow
            component?.msg?.value = oldMsg
        }
    }

}
