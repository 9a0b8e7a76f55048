/*
 * Implements the Picker service with a photo picker and a three-level city picker. showPicker adds
 * a HolderFragment to the latest activity; once it attaches, the photo picker starts against that
 * fragment so the result comes back to it. showCityPicker first loads province, city and area
 * names from the city.json asset into shared lists, only if they are still empty. It then shows a
 * wheel preselected at the given names and reports the chosen names.
 */
package me.iwf.photopicker.services

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.fennefen.basiclib.exception.DataException
import com.fennefen.basiclib.util.collections.opt
import com.fennefen.basiclib.util.lifecycle.rxjava.applySchedulers
import com.fennefen.core.AppDelegate
import com.fennefen.core.service.Picker
import com.fennefen.core.util.getCurrentActivity
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import me.iwf.photopicker.PhotoPicker
import org.json.JSONArray
import java.io.BufferedInputStream
import timber.log.Timber

@Route(path = "/picker/service/picker")
class PickerImpl : Picker {

    /**
     * Parallel lists filled by parseJson: cities[i] and areas[i] belong to provinces[i], and
     * areas[i][j] belongs to cities[i][j]. They are never cleared, so later calls reuse them.
     */
    private val provinces = mutableListOf<String>()
    private val cities = mutableListOf<List<String>>()
    private val areas = mutableListOf<List<List<String>>>()

    override fun showPicker(imageCount: Int, onPickerAction: (List<String>) -> Unit) {
        // If there is no recorded activity or it is not an AppCompatActivity, nothing is shown and
        // onPickerAction is never called.
        val activity = AppDelegate.activityList.lastOrNull()?.get() as? AppCompatActivity
        if (activity != null) {
            val holderFragment = HolderFragment()
            activity.supportFragmentManager
                    .beginTransaction()
                    .add(holderFragment, HolderFragment.TAG_PICKER_FRAGMENT)
                    .commit()
            // commit() only schedules the add, so these are set before onAttach runs and invokes
            // onAttachAction.
            holderFragment.onPickerAction = onPickerAction
            holderFragment.onAttachAction = {
                PhotoPicker.builder()
                        .setPhotoCount(imageCount)
                        .setShowCamera(true)
                        .setShowGif(false)
                        .start(activity, holderFragment)
            }
        }
    }

    override fun showCityPicker(context: Context?, currentProvince:String?,currentCity : String?,currentArea : String?,callback: (province: String, city: String, area: String) -> Unit ) {
        parseDataFromAssets().subscribe({
            (context ?: getCurrentActivity())?.apply {
                // 收起键盘
                KeyboardUtils.hideSoftInput(this as? Activity)
                var currentOptions1Item = 0
                var currentOptions2Item = 0
                var currentOptions3Item = 0
                // A name that is not found gives index -1, which is reset to 0. Lower levels are
                // searched inside the chosen parent, so an unknown province makes the city be
                // looked up in province 0's cities.
                currentOptions1Item = provinces.indexOfFirst { province -> province == currentProvince }
                if (currentOptions1Item == -1) currentOptions1Item = 0
                currentOptions2Item = cities.opt(currentOptions1Item)?.indexOfFirst { city -> city == currentCity } ?: 0
                if (currentOptions2Item == -1) currentOptions2Item = 0
                currentOptions3Item = areas.opt(currentOptions1Item)?.opt(currentOptions2Item)?.indexOfFirst { area -> area == currentArea } ?: 0
                if (currentOptions3Item == -1) currentOptions3Item = 0
                val pickerView = OptionsPickerView.Builder(this,
                        OptionsPickerView.OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, _: View ->
                            //返回的分别是三个级别的选中位置
                            val province = provinces.opt(options1) ?: ""
                            var city = ""
                            cities.opt(options1)?.apply {
                                city = opt(options2) ?: ""
                            }
                            var area = ""
                            areas.opt(options1)?.apply {
                                opt(options2)?.apply {
                                    area = opt(options3) ?: ""
                                }
                            }
                            callback(province,city, area )

                        }).setTitleText("城市选择").setTitleColor(Color.BLACK)
                        .setSelectOptions(currentOptions1Item, currentOptions2Item, currentOptions3Item)
                        .build()
                // The wheel reads the shared lists directly, so their parallel shape must match
                // what the wheel expects.
                pickerView.setPicker(provinces, cities, areas)
                pickerView.show()
            }
        }, { Timber.e(it) })
    }


    /**
     * 解析数据 并 设置options的值 ,只需要执行一次
     */
    private fun parseDataFromAssets(): Observable<Boolean> {
        // Runs on the one thread of the single scheduler, so a second call waits for the first to
        // fill the lists and then finds them full, instead of filling them again.
        return Observable.create<Boolean> {
            // All three lists are filled together, so non-empty lists mean the asset was already
            // parsed and is not read again.
            if (provinces.isNotEmpty() && cities.isNotEmpty() && areas.isNotEmpty()) {
                it.onNext(true)
                return@create
            }
            val inputStream = AppDelegate.app.assets.open("city.json") ?: return@create it.onError(DataException(DataException.NULL_ERROR))
            var bufferReader: BufferedInputStream? = null
            try {
                bufferReader = BufferedInputStream(inputStream)
                val bytes = ByteArray(bufferReader.available())
                bufferReader.read(bytes)
                // Kotlin's String(ByteArray) decodes as UTF-8. The asset must be a JSON array of
                // province objects.
                val jsonArray = JSONArray(String(bytes))
                parseJson(jsonArray)
                it.onNext(true)
            } catch (e: Exception) {
                // Every failure here is reported as PARSE_ERROR. In showCityPicker the error is
                // only logged, and no picker is shown.
                it.onError(DataException(DataException.PARSE_ERROR))
            } finally {
                bufferReader?.close()
            }
        }.subscribeOn(Schedulers.single()).applySchedulers()
    }

    /**
     * Expects objects with "name" and a "city" array; each city has "name" and an "area" array of
     * strings. Each province appends one entry to each list.
     */
    private fun parseJson(jsonData: JSONArray) {
        for (i in 0 until jsonData.length()) {
            val provinceJson = jsonData.optJSONObject(i)
            val provinceName = provinceJson?.optString("name")
            val provinceCities = mutableListOf<String>()
            val provinceAreas = mutableListOf<List<String>>()
            val cityArray = provinceJson?.optJSONArray("city")
            // Without a "city" array the loop still runs once and adds an empty city with one
            // empty area. For example, {"name":"X"} gives provinces ["X"], cities [[""]] and areas
            // [[[""]]].
            for (j in 0 until (cityArray?.length() ?: 1)) {
                val cityJson = cityArray?.optJSONObject(j)
                provinceCities.add(cityJson?.optString("name") ?: "")
                val cityAreas = mutableListOf<String>()
                val areaArray = cityJson?.optJSONArray("area")
                for (k in 0 until (areaArray?.length() ?: 1)) {
                    cityAreas.add(areaArray?.optString(k) ?: "")
                }
                provinceAreas.add(cityAreas)
            }
            // The province is added only after its cities and areas are built, so all three lists
            // grow by one together and stay index-aligned.
            provinces.add(provinceName ?: "")
            cities.add(provinceCities)
            areas.add(provinceAreas)

        }

    }
}
