/*
 * Builds the address list screen with Anko: a top bar, a pull-to-refresh list and a fixed "new
 * address" button at the bottom. The view model's addressList LiveData is the single source for
 * the list: it fills the adapter and also drives the initial-load status and the refresh status.
 * Each row is an ItemAddressComponent whose delete and set-default callbacks call the view model
 * and show a dialog bound to the returned LiveData. In select mode, tapping a row hands the
 * address back to the calling activity and closes it.
 */
package com.fennefen.base.ui.receiveraddresslist

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.base.R
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.util.lifecycle.bindOptional
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.recyclerview.adapter.BaseComponentAdapter
import com.fennefen.basicui.component.status.DefaultStatusItemUIComponent
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.basicui.ext.createSpaceItemDecoration
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.core.service.Address
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout

/**
 * isSelectMode is fixed at construction and read when each row is built, so one instance cannot
 * switch between browsing and selecting.
 */
class ReceiverAddressListUI(
    private val viewModel: ReceiverAddressViewModel,
    private val isSelectMode: Boolean = false
) : BaseUiComponent<LinearLayout, Activity>() {

    override fun AnkoContext<Activity>.createComponentView(): LinearLayout =
        verticalLayout {
            backgroundColor = Color.parseColor("#f0f0f0")

            // This one LiveData feeds the status view, the refresh, and the adapter, so a single
            // reload updates all three.
            val data = viewModel.addressList

            // 顶部栏，高度取主题中的 qmui_topbar_height
            ankoView({ ctx ->
                QMUITopBar(ctx).apply {
                    QMUIStatusBarHelper.getStatusbarHeight(context)
                    layoutParams = ViewGroup.MarginLayoutParams(
                        matchParent,
                        QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height)
                    )
                }
            }, theme = 0) {
                commonBackButton()
                commonTitle {
                    text = "收货地址"
                }
            }

            // StandardListComponent takes two setup lambdas, one for the swipe/refresh container
            // and one for the RecyclerView, while the trailing lambda supplies its layout params.
            addComponent(
                StandardListComponent<LinearLayout>(
                    swipeViewStyle = {

                        refreshEnable = true
                        onRefresh = {
                            viewModel.loadAddressList(true)
                        }

                        contentUI?.onInit = {
                            // The first load waits until the content UI has initialised; it is
                            // skipped if contentUI is null.
                            viewModel.loadAddressList(true)
                        }

                        (contentUI?.emptyUI as? DefaultStatusItemUIComponent)
                            ?.iconResource = R.drawable.base_ic_empty_receiver

                    },
                    recyclerViewBlock = {
                        addItemDecoration(
                            createSpaceItemDecoration(
                                dip(5),
                                true
                            )
                        )

                        val adapter = BaseComponentAdapter {
                            // The adapter factory makes a fresh component for every row, and each
                            // component's callbacks capture this UI's private methods, so all rows
                            // share one view model.
                            val component = ItemAddressComponent(isSelectMode)
                            component.deleteAction = {
                                // 删除地址
                                deleteAddress(it)
                            }
                            component.setDefaultAction = {
                                // 设置默认地址
                                setDefaultAddress(it)
                            }
                            // Outside select mode, onItemClickAction is left unassigned here, so a
                            // row tap does not return a result or finish the activity.
                            if (isSelectMode) {
                                // 选择地址模式
                                component.onItemClickAction = {
                                    // 返回地址
                                    owner.setResult(
                                        Activity.RESULT_OK,
                                        Intent().apply {
                                            // The caller must read the result under this exact
                                            // key; putExtra only accepts Address if it is
                                            // Serializable or Parcelable.
                                            putExtra("EXTRA_ADDRESS_RESULT", it)
                                        })
                                    owner.finish()
                                }
                            }
                            component
                        }

                        data.bindOptional(owner) { resource ->
                            adapter.replaceData(resource?.data ?: return@bindOptional)
                        }

                        this.adapter = adapter
                    }
                ).apply {
                    // addSource forwards every Resource that data emits into both statuses, so the
                    // first load and any pull-to-refresh report the same loading, success or error
                    // state.
                    initStatus.addSource(data) { initStatus.value = it }
                    refreshStatus.addSource(data) { refreshStatus.value = it }
                }
            ) {
                // A height of 0 with weight 1 lets the list take all the space between the top bar
                // and the 48dp button.
                LinearLayout.LayoutParams(matchParent, 0, 1f)
            }

            ankoView({ ctx ->
                QMUIAlphaButton(ctx).apply {
                    setPadding(0, 0, 0, 0)
                }
            }, theme = 0) {
                text = "+ 新建地址"
                gravity = Gravity.CENTER
                textColor = Color.WHITE
                backgroundColor = Color.parseColor("#333333")
                // This only opens PostReceiverAddressActivity with no extras, and nothing on this
                // screen requests a reload when it returns.
                onThrottleFirstClick {
                    startActivity<PostReceiverAddressActivity>()
                }
            }.lparams(width = matchParent, height = dip(48))

        }

    /**
     * 删除地址
     */
    private fun deleteAddress(address: Address) {
        // The view model returns a LiveData of the outcome, which drives the loading dialog; the
        // list itself is not reloaded from here.
        showLoading(viewModel.deleteAddress(address))
    }

    /**
     * 设置默认地址
     */
    private fun setDefaultAddress(address: Address) {
        // Works the same way as deleteAddress: the view model's LiveData result is passed to
        // showLoading, and the list is not refreshed from this method.
        showLoading(viewModel.setDefaultAddress(address))
    }

    /**
     * 显示加载对话框并绑定请求结果
     */
    private fun showLoading(resource: LiveData<Resource<Boolean>>) {
        // If no lifecycle owner is available, no dialog is created and the result LiveData is not
        // observed from this screen.
        lifecycleOwner?.let {
            it.createBindingDialog().bind(resource)
        }
    }
}
