// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: message dialog with actions.
package com.qmuiteam.qmui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

open class QMUIDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    open class MessageDialogBuilder(private val context: Context) {
        private var title: String? = null
        private var message: CharSequence? = null
        /**
         * Keeps only text, prop and listener; the iconRes given to addAction is dropped, so no
         * action shows an icon as QMUI's do.
         */
        private val actions = ArrayList<Triple<CharSequence, Int, QMUIDialogAction.ActionListener>>()

        fun setTitle(title: String?): MessageDialogBuilder = apply { this.title = title }

        fun setMessage(message: CharSequence?): MessageDialogBuilder = apply { this.message = message }

        fun addAction(text: CharSequence, listener: QMUIDialogAction.ActionListener): MessageDialogBuilder =
                addAction(0, text, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener)

        /** [iconRes] 0 means no icon; [prop] is one of QMUIDialogAction.ACTION_PROP_*. */
        fun addAction(iconRes: Int, text: CharSequence, prop: Int, listener: QMUIDialogAction.ActionListener): MessageDialogBuilder =
                apply { actions.add(Triple(text, prop, listener)) }

        fun create(): QMUIDialog {
            val dialog = QMUIDialog(context)
            val density = context.resources.displayMetrics.density
            val pad = (20 * density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                setPadding(pad, pad, pad, pad / 2)
            }
            title?.let {
                root.addView(TextView(context).apply {
                    text = it
                    textSize = 17f
                    setTextColor(Color.BLACK)
                })
            }
            message?.let {
                root.addView(TextView(context).apply {
                    text = it
                    textSize = 15f
                    setTextColor(Color.DKGRAY)
                    setPadding(0, pad / 2, 0, pad / 2)
                })
            }
            val bar = LinearLayout(context).apply { gravity = Gravity.END }
            actions.forEachIndexed { index, (text, prop, listener) ->
                bar.addView(TextView(context).apply {
                    this.text = text
                    textSize = 15f
                    setPadding(pad / 2, pad / 2, pad / 2, pad / 2)
                    setTextColor(if (prop == QMUIDialogAction.ACTION_PROP_NEGATIVE) Color.RED else Color.BLUE)
                    setOnClickListener { listener.onClick(dialog, index) }
                })
            }
            root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            dialog.setContentView(root)
            return dialog
        }

        fun show(): QMUIDialog = create().apply { show() }
    }
}
