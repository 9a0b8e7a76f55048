/*
 * Defines a chained builder for a text-input page and the constants its options rely on. Each
 * setter returns an ITextInputStarter so calls can be chained, and start() ends the chain. The
 * companion object holds key strings whose names match the setters, keyboard input-type values,
 * and a request code and extra key for the returned text.
 */
package com.fennefen.core.service

import android.support.annotation.IntDef
import android.text.InputType

/**
 * 输入框模块提供服务
 */
interface ITextInputStarter {
    companion object {
        const val PARAM_MIN_INPUT_LENGTH = "PARAM_MIN_INPUT_LENGTH"
        const val PARAM_MAX_INPUT_LENGTH = "PARAM_MAX_INPUT_LENGTH"
        const val PARAM_INPUT_HINT = "PARAM_INPUT_HINT"
        const val PARAM_PAGE_HINT = "PARAM_PAGE_HINT"
        const val PARAM_PAGE_TITLE = "PARAM_PAGE_TITLE"
        const val PARAM_KEYBOARD_INPUT_TYPE = "PARAM_KEYBOARD_INPUT_TYPE"
        const val PARAM_MENU_TITLE = "PARAM_MENU_TITLE"
        const val PARAM_DEFAULT_INPUT_CONTENT = "PARAM_DEFAULT_INPUT_CONTENT"
        const val PARAM_EDIT_MODE = "PARAM_EDIT_MODE"
        const val PARAM_EDIT_REQUEST_CODE = "PARAM_EDIT_REQUEST_CODE"

        const val DEFAULT_MAX_INPUT_LENGTH = 140

        const val INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT

        const val INPUT_TYPE_NUMBER = InputType.TYPE_CLASS_NUMBER

        /**
         * The signed flag lets the number keyboard accept a leading minus sign, so INTEGER differs
         * from NUMBER only by allowing negatives.
         */
        const val INPUT_TYPE_INTEGER = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED

        /**
         * Class and variation bits are OR-ed into one Int, which is the form Android's InputType
         * expects. The password variation masks the typed characters.
         */
        const val INPUT_TYPE_TEXT_PASSWORD =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        const val INPUT_TYPE_NUMBER_PASSWORD =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD

        /**
         * Activity results are matched by request code, so this value must not clash with other
         * codes handled by the same caller.
         */
        const val REQUEST_CODE_INPUT_ACTIVITY_RESULT = 0x6666

        const val EXTRA_INPUT_ACTIVITY_RESULT = "EXTRA_INPUT_ACTIVITY_RESULT"
    }

    /**
     * SOURCE retention keeps this annotation only for lint checks on setKeyboardInputType. At
     * runtime, any Int is still accepted.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
            INPUT_TYPE_TEXT,
            INPUT_TYPE_NUMBER,
            INPUT_TYPE_INTEGER,
            INPUT_TYPE_NUMBER_PASSWORD,
            INPUT_TYPE_TEXT_PASSWORD)
    annotation class TextInputType

    fun setPageTitle(pageTitle: String): ITextInputStarter
    fun setPageHint(pageHint: String): ITextInputStarter
    fun setInputHint(inputHint: String): ITextInputStarter
    fun setKeyboardInputType(@TextInputType keyboardInputType: Int): ITextInputStarter
    fun setMaxInputLength(maxInputLength: Int): ITextInputStarter
    fun setMinInputLength(minInputLength: Int): ITextInputStarter
    fun setMenuTitle(menuTitle: String): ITextInputStarter
    fun setDefaultInputContent(defaultInputContent: String): ITextInputStarter
    fun setEditable(editable: Boolean): ITextInputStarter
    fun setResultListener(onEditAction: (String) -> Unit): ITextInputStarter
    /**
     * start() is the only member here that does not return the builder, so it closes a chain of
     * setters.
     */
    fun start()

}
