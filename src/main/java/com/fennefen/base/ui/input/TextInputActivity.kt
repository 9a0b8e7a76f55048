/*
 * Shows a full-screen text entry page, configured entirely from intent extras, and returns the
 * entered text to the caller as the activity result. onCreate reads the extras into fields and
 * then builds the layout with Anko: a top bar, then an editable field inside a TextInputLayout in
 * edit mode or a read-only text view otherwise, and finally a page hint line. In edit mode the top
 * bar's text button calls notifyInputResult. That method checks the text against the min and max
 * fields, shows an error on the layout, or sets RESULT_OK with the text and finishes.
 */
package com.fennefen.base.ui.input

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.base.R
import com.fennefen.core.service.ITextInputStarter
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonTextButton
import com.fennefen.basicui.ext.commonTitle

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class TextInputActivity: AppCompatActivity() {

    /**
     * 最少允许多少字符
     */
    private var minInputLength = 0
    /**
     * 最多允许多少字符
     */
    private var maxInputLength = 0

    /**
     * 键盘输入类型
     * @see android.text.InputType
     */
    private var keyboardInputType = InputType.TYPE_CLASS_TEXT

    /**
     * 输入提示语
     */
    private var inputHint: String? = null
    /**
     * 默认的输入内容
     */
    private var defaultInputContent: String? = null
    /**
     * 页面提示语
     */
    private var pageHint: String? = null

    /**
     * 界面标题
     */
    private var pageTitle: String? = null
    /**
     * 右侧按钮标题
     */
    private var menuTitle: String? = null

    /**
     * 是否为编辑模式
     */
    private var isEditMode = true

    private var requestCode = 0
    /**
     * Assigned only in edit mode. notifyInputResult dereferences it with !!, and it is reached
     * only through the edit-mode button.
     */
    private var textInputLayout: TextInputLayout? = null
    private var inputEditText: TextInputEditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All extras must be read before verticalLayout runs, because the builder blocks read
        // these fields.
        minInputLength = intent.getIntExtra("PARAM_MIN_INPUT_LENGTH", 0)
        // A value of zero or less turns off both the character counter and the upper-bound check
        // in notifyInputResult.
        maxInputLength = intent.getIntExtra("PARAM_MAX_INPUT_LENGTH", ITextInputStarter.DEFAULT_MAX_INPUT_LENGTH)
        keyboardInputType = intent.getIntExtra("PARAM_KEYBOARD_INPUT_TYPE", InputType.TYPE_CLASS_TEXT)
        inputHint = intent.getStringExtra("PARAM_INPUT_HINT")
        pageHint = intent.getStringExtra("PARAM_PAGE_HINT")
        pageTitle = intent.getStringExtra("PARAM_PAGE_TITLE")
        menuTitle = intent.getStringExtra("PARAM_MENU_TITLE")
        defaultInputContent = intent.getStringExtra("PARAM_DEFAULT_INPUT_CONTENT")
        isEditMode = intent.getBooleanExtra("PARAM_EDIT_MODE", true)
        requestCode = intent.getIntExtra("PARAM_EDIT_REQUEST_CODE", 0)
        verticalLayout {
            backgroundColor = Color.parseColor("#f3f5f9")
            ankoView({ QMUITopBar(it) }, 0) {
                QMUIStatusBarHelper.getStatusbarHeight(context)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent,
                        QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height))
                commonBackButton()
                if (isEditMode) {
                    // A null menuTitle falls back to base_ok. The keyboard is hidden after
                    // validation whether or not the text passed.
                    commonTextButton(menuTitle ?: getString(R.string.base_ok)){
                        this@TextInputActivity.notifyInputResult()
                        KeyboardUtils.hideSoftInput(this@TextInputActivity)
                    }
                }
                commonTitle {
                    this.text = this@TextInputActivity.pageTitle
                }
            }
            if (isEditMode) {
                textInputLayout = ankoView({ TextInputLayout(it) }, 0) layout@{
                    backgroundColor = Color.WHITE
                    setPadding(dip(15), dip(10), dip(15), dip(10))
                    // For example, max 30 shows a counter such as "5/30". Max 0 hides it.
                    isCounterEnabled = maxInputLength > 0
                    counterMaxLength = maxInputLength
                    // Hint precedence is inputHint, then pageTitle formatted into
                    // base_input_format, then base_input_content.
                    hint = inputHint ?: pageTitle?.run {
                        String.format(getString(R.string.base_input_format), this)
                    } ?: getString(R.string.base_input_content)
                    inputEditText = ankoView({ TextInputEditText(it) }, 0) {
                        backgroundDrawable = null
                        padding = dip(20)
                        textStyle()
                        setText(this@TextInputActivity.defaultInputContent)
                        // Max 20 gives a single-line field and max 21 a multi-line one. Max 0 also
                        // gives a single line.
                        setSingleLine(this@TextInputActivity.maxInputLength <= 20)
                        inputType = keyboardInputType
                        // Puts the cursor after the default content, or at 0 when there is none.
                        setSelection(defaultInputContent?.length ?: 0)
                        // 监听到输入框内容变化时去掉错误提示.
                        textChangedListener {
                            // Any edit clears an error set by notifyInputResult, so the message
                            // lasts only until the user types.
                            onTextChanged { _, _, _, _ ->
                                this@layout.isErrorEnabled = false
                            }
                        }
                        // Posting on the view with a 500 ms delay asks for the keyboard after the
                        // field has been laid out.
                        postDelayed(ShowKeyboardRunnable(this), 500)
                        // The match compares the whole int, so only the bare variation values
                        // match, not values combined with a class flag. A matched type becomes
                        // visible-password text, and the characters are masked by the
                        // transformation method instead.
                        when (keyboardInputType) {
                            InputType.TYPE_NUMBER_VARIATION_PASSWORD, InputType.TYPE_TEXT_VARIATION_PASSWORD -> {
                                inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                                transformationMethod = PasswordTransformationMethod.getInstance()
                            }
                        }

                    }
                }.lparams(width = matchParent) {
                    topMargin = dip(20)
                }
            } else {
                // Read-only mode has no text button, so no result is ever set from here.
                textView(defaultInputContent) {
                    backgroundColor = Color.WHITE
                    padding = dip(30)
                    textStyle()
                }.lparams(width = matchParent) {
                    topMargin = dip(40)
                }
            }
            // Shown below the content in both modes. A null pageHint gives an empty view.
            textView(pageHint) {
                padding = dip(15)
                textColor = Color.parseColor("#999999")
                textSize = 16f
            }
        }
    }

    /**
     * Static nested class that holds only the edit text, not the activity.
     */
    private class ShowKeyboardRunnable(private val text: TextInputEditText) : Runnable {
        override fun run() {
            KeyboardUtils.showSoftInput(text)
        }
    }

    /**
     * Shared by the editable field and the read-only view so that both look alike. Done is set as
     * the IME action.
     */
    private fun TextView.textStyle() {
        gravity = Gravity.TOP or Gravity.START
        textColor = Color.parseColor("#333333")
        textSize = 16f
        imeOptions = EditorInfo.IME_ACTION_DONE
    }

    /**
     * Checks run in order: empty, then too short, then too long. Only text that passes all three
     * is returned.
     */
    private fun notifyInputResult() {
        inputEditText?.apply {
            val inputText = text.toString()
            // Empty text sets the base_input_null error on the layout and keeps the page open.
            if (TextUtils.isEmpty(inputText)) {
                textInputLayout!!.run {
                    isErrorEnabled = true
                    error = getString(R.string.base_input_null)
                }
            } else if (minInputLength > 0 && inputText.length < minInputLength) {
                textInputLayout!!.run {
                    isErrorEnabled = true
                    // The wording is chosen by exact equality with the number or phone class. Any
                    // other type value uses the string wording.
                    val errorMsg = if (keyboardInputType == InputType.TYPE_CLASS_NUMBER || keyboardInputType == InputType.TYPE_CLASS_PHONE) {
                        getString(R.string.base_input_too_less_number_error)
                    } else {
                        getString(R.string.base_input_too_less_string_error)
                    }
                    // For example, min 6 with 4 characters formats the message with "6".
                    error = String.format(errorMsg, minInputLength.toString())
                }
            } else if (maxInputLength > 0 && inputText.length > maxInputLength) {
                // For example, max 10 with 12 characters returns without setting an error message.
                // Only the counter shows the overflow.
                return
            } else {
                val intent = Intent()
                // The caller reads the text under this key from the result intent.
                intent.putExtra("EXTRA_INPUT_ACTIVITY_RESULT", inputText)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
