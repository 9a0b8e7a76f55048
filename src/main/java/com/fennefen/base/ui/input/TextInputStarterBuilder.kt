/*
 * Collects settings for a text input page through chained setters, then opens TextInputActivity
 * from the current activity and hands the entered text to a callback. start() adds a headless
 * HolderFragment to that activity. Once the fragment attaches, its onAttachAction packs every
 * setting into a Bundle and starts the activity for result from the fragment, so the result
 * returns to the fragment rather than to the caller. The fragment then runs the stored callback on
 * success, removes itself and clears both callbacks.
 */
package com.fennefen.base.ui.input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.InputType
import com.fennefen.core.service.ITextInputStarter
import com.fennefen.core.util.getCurrentActivity
import org.jetbrains.anko.intentFor

/**
 * Each setter stores one value and returns this, so calls can be chained before a single start().
 */
class TextInputStarterBuilder : ITextInputStarter {
    private var pageTitle: String? = null
    /**
     * Stays false unless setEditable(true) or setResultListener is called.
     */
    private var editable: Boolean = false
    private var onEditAction: ((inputContent: String) -> Unit)? = null
    private var minInputLength = 0
    private var inputHint: String? = null
    private var defaultInputContent: String? = null
    private var pageHint: String? = null
    private var menuTitle: String? = null
    /**
     * The default comes from the interface constant; the minimum starts at 0.
     */
    private var maxInputLength: Int = ITextInputStarter.DEFAULT_MAX_INPUT_LENGTH
    private var keyboardInputType: Int = InputType.TYPE_CLASS_TEXT

    override fun setMinInputLength(minInputLength: Int): TextInputStarterBuilder {
        this.minInputLength = minInputLength
        return this
    }

    override fun setMaxInputLength(maxInputLength: Int): TextInputStarterBuilder {
        this.maxInputLength = maxInputLength
        return this
    }

    /**
     * 设置软键盘输入类型
     * @param keyboardInputType  注意值的选择如: InputType.TYPE_TEXT_FLAG_MULTI_LINE
     */
    override fun setKeyboardInputType(keyboardInputType: Int): TextInputStarterBuilder {
        this.keyboardInputType = keyboardInputType
        return this
    }

    /**
     * 设置input hint
     */
    override fun setInputHint(inputHint: String): TextInputStarterBuilder {
        this.inputHint = inputHint
        return this
    }

    /**
     * 设置默认填入的内容
     */
    override fun setDefaultInputContent(defaultInputContent: String): TextInputStarterBuilder {
        this.defaultInputContent = defaultInputContent
        return this
    }

    /**
     * 设置页面标题
     */
    override fun setPageTitle(pageTitle: String): TextInputStarterBuilder {
        this.pageTitle = pageTitle
        return this
    }

    /**
     *  设置页面的hint
     */
    override fun setPageHint(pageHint: String): TextInputStarterBuilder {
        this.pageHint = pageHint
        return this
    }

    /**
     * 设置菜单标题
     */
    override fun setMenuTitle(menuTitle: String): TextInputStarterBuilder {
        this.menuTitle = menuTitle
        return this
    }

    /**
     *
     * @param editable : 页面是否为编辑模式，默认为false
     *
     */
    override fun setEditable(editable: Boolean): TextInputStarterBuilder {
        this.editable = editable
        return this
    }

    /**
     * 将切换到编辑模式，并使用onEditAction作为结果回调
     */
    override fun setResultListener(onEditAction: (inputContent: String) -> Unit): TextInputStarterBuilder {
        // Edit mode is forced on because a listener only gets a result from an editable page; a
        // later setEditable(false) still overwrites this field.
        this.editable = true
        this.onEditAction = onEditAction
        return this
    }

    /**
     * 启动 文字输入页面
     */
    override fun start() {
        // With no current activity the call does nothing, and the listener is never invoked.
        val activity = getCurrentActivity()
        if (activity != null) {
            val holderFragment = HolderFragment()
            activity.supportFragmentManager.beginTransaction().add(holderFragment, HolderFragment.TAG_INPUT_FRAGMENT).commit()
            // commit() schedules the transaction rather than running it at once, so these
            // assignments land before onAttach fires onAttachAction.
            holderFragment.onEditAction = onEditAction
            // The lambda reads the builder's fields when it runs at attach time, not when start()
            // is called.
            holderFragment.onAttachAction = {
                val data = Bundle()

                data.putString("PARAM_DEFAULT_INPUT_CONTENT", defaultInputContent)
                data.putString("PARAM_INPUT_HINT", inputHint)
                data.putString("PARAM_PAGE_TITLE", pageTitle)
                data.putInt("PARAM_KEYBOARD_INPUT_TYPE", keyboardInputType)
                data.putInt("PARAM_MAX_INPUT_LENGTH", maxInputLength)
                data.putInt("PARAM_MIN_INPUT_LENGTH", minInputLength)
                data.putString("PARAM_MENU_TITLE", menuTitle)
                data.putString("PARAM_PAGE_HINT", pageHint)
                data.putBoolean("PARAM_EDIT_MODE", editable)

                val intent = activity.intentFor<TextInputActivity>()
                intent.putExtras(data)
                holderFragment.startActivityForResult(intent, 26214)
            }
        }
    }

    class HolderFragment : Fragment() {
        companion object {
            /**
             * Tag under which start() adds the fragment.
             */
            const val TAG_INPUT_FRAGMENT = "TAG_PICKER_FRAGMENT"
        }

        var onEditAction: ((inputContent: String) -> Unit)? = null
        var onAttachAction: (() -> Unit)? = null

        override fun onAttach(context: Context?) {
            super.onAttach(context)
            // Launches the input page on attach; the action is cleared after a result, so a later
            // attach launches nothing.
            onAttachAction?.invoke()
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            when (requestCode) {
                // Must match the request code passed to startActivityForResult in start(); other
                // codes are ignored.
                26214 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        val content: String? = data?.getStringExtra("EXTRA_INPUT_ACTIVITY_RESULT")
                        // A missing extra reaches the callback as an empty string; a cancelled or
                        // failed result skips the callback but still cleans up below.
                        onEditAction?.invoke(content ?: "")
                    }
                    // The fragment removes itself whatever the result, so each start() leaves no
                    // holder behind once a result arrives.
                    activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
                    onEditAction = null
                    onAttachAction = null
                }
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}
