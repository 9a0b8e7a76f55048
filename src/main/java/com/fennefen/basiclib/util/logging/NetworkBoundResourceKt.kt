/*
 * Factory that runs the configuration block on a SimpleNetworkBoundResource before calling
 * initData, so the sources start only after configuration. The second function returns just its
 * LiveData.
 */
package com.fennefen.basiclib.util.logging

fun <ResultType, RequestType> createNetworkBoundResource(
    block: (SimpleNetworkBoundResource<ResultType, RequestType>.() -> Unit)? = null
): NetworkBoundResource<ResultType, RequestType> {
    val d = SimpleNetworkBoundResource<ResultType, RequestType>()
    block?.invoke(d)
    d.initData()
    return d
}

fun <ResultType, RequestType> createNetworkBoundResourceLiveData(
    block: (SimpleNetworkBoundResource<ResultType, RequestType>.() -> Unit)? = null
) = createNetworkBoundResource(block).asLiveData
