// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: tip dialog (loading/success/fail/info + word).
package com.qmuiteam.qmui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

open class QMUITipDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    open class Builder(private val context: Context) {
        private var iconType = ICON_TYPE_NOTHING
        private var tipWord: CharSequence? = null

        fun setIconType(iconType: Int): Builder = apply { this.iconType = iconType }

        fun setTipWord(tipWord: CharSequence?): Builder = apply { this.tipWord = tipWord }

        fun create(): QMUITipDialog {
            val dialog = QMUITipDialog(context)
            val density = context.resources.displayMetrics.density
            val pad = (16 * density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(pad, pad, pad, pad)
                background = GradientDrawable().apply { setColor(Color.parseColor("#c0000000")); cornerRadius = 12 * density }
            }
            val iconSize = (32 * density).toInt()
            when (iconType) {
                ICON_TYPE_LOADING -> root.addView(ProgressBar(context), iconSize, iconSize)
                // Success, fail and info show a plain green, red or cyan circle rather than QMUI's
                // icons.
                ICON_TYPE_SUCCESS, ICON_TYPE_FAIL, ICON_TYPE_INFO -> root.addView(ImageView(context).apply {
                    val color = when (iconType) {
                        ICON_TYPE_SUCCESS -> Color.GREEN
                        ICON_TYPE_FAIL -> Color.RED
                        else -> Color.CYAN
                    }
                    setImageDrawable(GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(color) })
                }, iconSize, iconSize)
            }
            if (!tipWord.isNullOrEmpty()) {
                root.addView(TextView(context).apply {
                    text = tipWord
                    textSize = 14f
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    setPadding(0, if (iconType == ICON_TYPE_NOTHING) 0 else pad / 2, 0, 0)
                })
            }
            dialog.setContentView(root)
            return dialog
        }

        companion object {
            const val ICON_TYPE_NOTHING = 0
            const val ICON_TYPE_LOADING = 1
            const val ICON_TYPE_SUCCESS = 2
            const val ICON_TYPE_FAIL = 3
            const val ICON_TYPE_INFO = 4
        }
    }
}
