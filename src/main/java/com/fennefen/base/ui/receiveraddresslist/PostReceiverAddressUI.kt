/*
 * Builds, with Anko, an Android screen that adds or edits a receiver address: a top bar, form rows
 * for contact, phone, region, street detail and the default flag, then a save button. Every field
 * edit writes into a working copy held in addressLiveData and then re-assigns the same object so
 * that observers run. One observer recomputes hasChange and another redraws the region text. Save
 * sends the copy to viewModel.addAddress or updateAddress, chosen by whether the given address has
 * an id, and on success shows a dialog that finishes the activity.
 */
package com.fennefen.base.ui.receiveraddresslist

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.base.R
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.isSuccess
import com.fennefen.basiclib.util.ObjectUtils
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.basicui.ext.createWarningDialog
import com.fennefen.basicui.ext.expandViewTouchDelegate
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.core.service.Address
import com.fennefen.core.service.Router
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.textChangedListener

class PostReceiverAddressUI constructor(
  private val viewModel: ReceiverAddressViewModel, private val address: Address?
) : BaseUiComponent<LinearLayout, Activity>() {

  /**
   * 是否是添加新地址
   */
  private val isNewAddress = ObjectUtils.isNullOrEmpty(address?.id)
  /**
   * True once the form differs from its start: for a new address when the copy is no longer
   * isEmpty(), otherwise when the copy no longer equals the original address. It can be read from
   * outside but is written only here.
   */
  var hasChange = false
    private set

  /**
   * Lazy, so the LiveData and its hasChange observer are first created when the view is built, and
   * lifecycleOwner must be available by then.
   */
  private val addressLiveData: MutableLiveData<Address> by lazy {
    MutableLiveData<Address>().apply {
      // The fields are mutated in place, so a copy keeps the caller's address unchanged and lets
      // the comparison below see the edits; without an address the form starts from a blank
      // Address().
      value = address?.copy() ?: Address()

      // Runs on every value assignment, including re-assigning the same object, which is how each
      // field edit reaches this check.
      bind(lifecycleOwner) { value ->
        hasChange = when {
          isNewAddress -> value?.isEmpty() == false
          else -> value != address
        }
      }
    }
  }

  /**
   * 显示加载并绑定保存结果，成功后提示
   */
  private fun showLoadingAndBindResource(
    context: Context,
    resource: LiveData<Resource<Boolean>>,
    message: CharSequence
  ) {
    // The loading dialog and the observer below both watch the same resource; the success message
    // comes only from the second binding.
    lifecycleOwner?.createBindingDialog()?.withObserverSuccess(false)?.bindAndShowNow(resource)
    resource.bind(lifecycleOwner) { r ->
      if (r.isSuccess()) {
        showSuccessDialogToFinish(context, message)
      }
    }
  }

  /**
   * The dialog has only one action, and cancelling is turned off below, so the user can leave it
   * only through that button.
   */
  private fun showSuccessDialogToFinish(context: Context, message: CharSequence) {
    lifecycleOwner?.createWarningDialog {
      setTitle("提示")
      setMessage(message)
      // hasChange is reset first so the saved state no longer counts as unsaved, and then the host
      // is finished if the context is an Activity.
      addAction("确定") { _, _ ->
        hasChange = false
        (context as? Activity)?.finish()
      }
    }?.apply {
      setCancelable(false)
      setCanceledOnTouchOutside(false)
    }?.show()

  }

  /**
   * 创建主界面
   */
  override fun AnkoContext<Activity>.createComponentView(): LinearLayout = verticalLayout {
    QMUIStatusBarHelper.setStatusbarLightMode(this@createComponentView.owner)
    backgroundColor = Color.parseColor("#f0f0f0")
    ankoView({ QMUITopBar(it) }, theme = 0) {
      QMUIStatusBarHelper.getStatusbarHeight(context)
      layoutParams = ViewGroup.MarginLayoutParams(
          matchParent, QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height)
      )
      commonBackButton()

      commonTitle {
        // The same screen serves both modes, and only this title and the save call depend on
        // isNewAddress.
        text = if (isNewAddress) "新增地址" else "保存地址"
      }
    }
    addressContent()
    space().lparams(width = matchParent, height = dip(30))

    ankoView({ QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
      gravity = Gravity.CENTER
      backgroundColor = Color.parseColor("#333333")
      textColor = Color.WHITE
      textSize = 16F
      text = "保存"
      onThrottleFirstClick {
        // The working copy is submitted as it is; it is never null here because the lazy
        // initializer always sets a value.
        addressLiveData.value?.let {
          if (isNewAddress) {
            showLoadingAndBindResource(this@createComponentView.ctx, viewModel.addAddress(it), "添加成功")
          } else {
            showLoadingAndBindResource(this@createComponentView.ctx, viewModel.updateAddress(it), "保存成功")
          }
        }
      }
    }.lparams(width = matchParent, height = dip(48)) {
      marginStart = dip(15)
      marginEnd = dip(15)
    }
  }

  /**
   * 创建界面元素
   */
  private fun _LinearLayout.addressContent() {
    verticalLayout {
      backgroundColor = Color.WHITE
      frameLayout {
        titleStyle("收货人")
        // The field shows the original contact, and each text change writes into the copy rather
        // than into the passed address.
        detailStyle("收货人名字", address?.contact) {
          addressLiveData.value?.contact = it
          // 重新赋值以通知观察者
          addressLiveData.value = addressLiveData.value
        }
      }.lparams(width = matchParent, height = wrapContent)
      divider()
      frameLayout {
        titleStyle("联系方式")
        // A phone input type is used, but the text is still stored as entered.
        detailStyle("手机号码", address?.phone, InputType.TYPE_CLASS_PHONE) {
          addressLiveData.value?.phone = it
          addressLiveData.value = addressLiveData.value
        }
      }.lparams(width = matchParent, height = wrapContent)
      divider()
      frameLayout {
        // A tap anywhere on the row opens the city picker, preset to the copy's current region.
        // Its callback updates the region and re-assigns the value, which also fires the text
        // observer set up below.
        onClick {
          Router.picker?.showCityPicker(
              this@frameLayout.context, addressLiveData.value?.province, addressLiveData.value?.city,
              addressLiveData.value?.district
          ) { province, city, area ->
            addressLiveData.value?.updateRegion(province, city, area)
            addressLiveData.value = addressLiveData.value
          }
        }
        titleStyle("所在地区")

        // For province "A", city "A" and district "B" this gives "A", a 10dp gap, "B" and another
        // gap, because the city is skipped when it equals the province. An empty province shows
        // the hint.
        fun getAddressText(current: Address?): CharSequence {
          return if (current != null && !ObjectUtils.isNullOrEmpty(current.province)) {
            SpanUtils().apply {
              append(current.province)
                .appendSpace(dip(10))
              if (current.city != current.province) {
                append(current.city).appendSpace(dip(10))
              }
              append(current.district).appendSpace(dip(10))
            }.create()
          } else {
            "所在省市区"
          }
        }

        // input=false yields a read-only TextView, and the returned view is kept so the observer
        // can refresh its text.
        val addressTextView = detailStyle("所在省市区", getAddressText(address), InputType.TYPE_NULL, false)
        addressLiveData.bind(lifecycleOwner) { value ->
          addressTextView.text = getAddressText(value)
        }
      }.lparams(width = matchParent, height = wrapContent)
      divider()
      frameLayout {
        titleStyle("详细地址")
        detailStyle("详细街道地址", address?.detail) {
          addressLiveData.value?.detail = it.toString()
          addressLiveData.value = addressLiveData.value
        }
      }.lparams(width = matchParent, height = wrapContent)
      divider()
      frameLayout {
        titleStyle("设置为默认地址")
        imageView {
          imageResource = R.drawable.base_selector_checkbox
          // An address already marked default starts checked.
          isSelected = address?.mark == "1"
          // This widens the tap area by 20dp on each side of the 18dp checkbox.
          expandViewTouchDelegate(dip(20), dip(20), dip(20), dip(20))
          onClick {
            // The selection state is the only record of the toggle and is mirrored into mark as
            // "1" or "0".
            isSelected = !isSelected
            addressLiveData.value?.mark = if (isSelected) "1" else "0"
            addressLiveData.value = addressLiveData.value
          }
        }.lparams(width = dip(18), height = dip(18)) {
          gravity = Gravity.END or Gravity.CENTER_VERTICAL

          marginEnd = dip(15)
        }
      }
    }
  }

  /**
   * A 1dp grey line inset 15dp on both sides separates the rows.
   */
  private fun _LinearLayout.divider() {
    view {
      backgroundColor = Color.parseColor("#cccccc")
    }.lparams(width = matchParent, height = dip(1)) {
      marginStart = dip(15)
      marginEnd = dip(15)
    }
  }

  /**
   * Its vertical padding sets the row height, and the title sits at the start, centered
   * vertically.
   */
  private fun _FrameLayout.titleStyle(title: String): TextView {
    return textView {
      text = title
      textColor = Color.parseColor("#333333")
      textSize = 14F
      setPadding(0, dip(15), 0, dip(15))
    }.lparams {
      gravity = Gravity.CENTER_VERTICAL

      marginStart = dip(15)
    }
  }

  /**
   * Returns an EditText that reports its text through block after each change, or, when input is
   * false, a read-only TextView. Both get the same single-line styling and sit 90dp from the
   * start, clear of the title in the same FrameLayout.
   */
  private fun _FrameLayout.detailStyle(
    hintContent: String,
    defaultContent: CharSequence?,
    inputType: Int = InputType.TYPE_CLASS_TEXT,
    input: Boolean = true,
    block: ((String?) -> Unit)? = null
  ): TextView {
    val view: TextView = if (input) {
      editText {
        hint = hintContent
        // The initial text is set before the listener is attached, so loading the original value
        // does not call block or change hasChange.
        setText(defaultContent)
        textChangedListener {
          afterTextChanged {
            block?.invoke(it?.toString())
          }
        }
      }
    } else {
      textView {
        // With no default, the hint string is shown as the actual text.
        text = if (ObjectUtils.isNullOrEmpty(defaultContent)) hintContent else defaultContent
      }
    }
    return view.apply {
      setPadding(0, dip(15), 0, dip(15))
      backgroundDrawable = null
      this.inputType = inputType
      textSize = 12F
      singleLine = true
      imeOptions = EditorInfo.IME_ACTION_NEXT
      textColor = QMUIResHelper.getAttrColor(context, com.qmuiteam.qmui.R.attr.qmui_config_color_gray_5)
      hintTextColor = Color.parseColor("#999999")
      gravity = Gravity.CENTER_VERTICAL or Gravity.START
    }.lparams(width = matchParent, height = wrapContent) {
      marginStart = dip(90)
      marginEnd = dip(15)
    }
  }
}
