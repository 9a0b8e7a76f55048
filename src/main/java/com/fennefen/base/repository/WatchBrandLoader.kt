/*
 * Reads the bundled WatchBrand.json asset and emits its contents as one JSONArray. Failures go
 * through the emitter as DataException: code 0 when the stream is null, and code 1 when reading or
 * parsing throws.
 */
package com.fennefen.base.repository

import com.fennefen.basiclib.exception.DataException
import com.fennefen.core.AppDelegate
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.json.JSONArray
import java.io.BufferedInputStream

object WatchBrandLoader : ObservableOnSubscribe<JSONArray> {
    override fun subscribe(it: ObservableEmitter<JSONArray>) {
        val inputStream = AppDelegate.app.assets.open("WatchBrand.json")
        if (inputStream == null) {
            it.onError(DataException(0))
            return
        }
        var bis: BufferedInputStream? = null
        try {
            bis = BufferedInputStream(inputStream)

            // The buffer is sized from available(), so the whole asset is expected to arrive in
            // this single read call.
            val buffer = ByteArray(bis.available())
            bis.read(buffer)
            val jsonStr = String(buffer)
            it.onNext(JSONArray(jsonStr))
        } catch (e: Exception) {
            it.onError(DataException(1))
        } finally {
            bis?.let { bis.close() }
        }
    }

}
