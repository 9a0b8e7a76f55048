// Stand-in for Anko (org.jetbrains.anko.sdk15.coroutines), not served by Maven Central: click listener.
package org.jetbrains.anko.sdk15.coroutines

import android.view.View

/**
 * Anko runs a suspend handler in a coroutine on the UI context; here a plain lambda is called
 * directly on each click.
 */
fun View.onClick(handler: (v: View?) -> Unit) = setOnClickListener { v -> handler(v) }
