/*
 * Fetches a service of reified type T from the cell's service manager, or null.
 */
package com.fennefen.basicui.ext

import com.tmall.wireless.tangram.structure.BaseCell

inline fun <reified T> BaseCell<*>.getService(): T? {
    return serviceManager?.getService(T::class.java)
}
