/*
 * Builds a NavigationCallback by applying the block to a new SimpleNavigationCallback.
 */
package com.fennefen.basiclib.util.navigation

import com.alibaba.android.arouter.facade.callback.NavigationCallback

inline fun navigationCallback(block: SimpleNavigationCallback.() -> Unit): NavigationCallback = SimpleNavigationCallback().apply(block)
