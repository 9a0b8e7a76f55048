/*
 * Adapts a lambda into a View.OnClickListener, passing the clicked view through.
 */
package com.fennefen.account.ui

import android.view.View

internal class ClickListener(private val action: (View?) -> Unit)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        this.action(v)
    }
}
