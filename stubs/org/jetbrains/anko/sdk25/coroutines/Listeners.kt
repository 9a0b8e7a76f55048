// Stand-in for Anko (org.jetbrains.anko.sdk25.coroutines), not served by Maven Central: click and text listeners.
package org.jetbrains.anko.sdk25.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/**
 * Handlers here are plain lambdas called at once; Anko's are suspend blocks launched in a
 * coroutine.
 */
fun View.onClick(handler: (v: View?) -> Unit) = setOnClickListener { v -> handler(v) }

fun TextView.textChangedListener(init: __TextWatcher.() -> Unit) =
    addTextChangedListener(__TextWatcher().apply(init))

class __TextWatcher : TextWatcher {
    private var onTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var afterTextChanged: ((Editable?) -> Unit)? = null

    fun onTextChanged(listener: (s: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
        onTextChanged = listener
    }

    fun afterTextChanged(listener: (s: Editable?) -> Unit) {
        afterTextChanged = listener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged?.invoke(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged?.invoke(s)
    }
}
