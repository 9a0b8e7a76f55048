package com.fennefen.basiclib.util.lifecycle

/**
 * 判断某个 key 对应的数据是否需要重新获取
 */

interface Antiquated<in KEY> {
    /**
     * Returns true when the caller should fetch; implementations may record the key.
     */
    fun shouldFetch(key: KEY): Boolean
}
