/*
 * Builds the drawer's filter view with Anko and keeps the current choice in filterParam. The brand
 * row observes filterParam through lifecycleOwner to show the picked brand, and resetFilter
 * replaces it with an empty object. The confirm button reads it back in applyFilter, sends a
 * ParamGoodsFilter through IMainPageService and closes the DrawerLayout. The brand value itself is
 * set from outside; tapping the row only runs the action given to onBrandExpandClick.
 */
package com.fennefen.base.ui.branddrawer

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.widget.LinearLayout
import com.fennefen.base.R
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.core.model.ParamGoodsFilter
import com.fennefen.core.service.IMainPageService
import com.fennefen.core.service.Router
import com.google.gson.JsonObject
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * The goods filter in the right-hand drawer: the brand row (tapping it opens the brand list), and
 * reset and confirm. The picked values are kept in filterParam by key ("BRAND"); confirming
 * applies them to the goods tab and closes the drawer.
 */
class FilterPanel : BaseUiComponent<LinearLayout, Fragment>() {

    /**
     * Holds no value until one is set, so the brand label stays blank until the first value
     * arrives; applyFilter treats a missing value as an empty brand.
     */
    val filterParam = MutableLiveData<JsonObject>()

    /**
     * Null until onBrandExpandClick is called, so a tap before that does nothing.
     */
    private var brandExpandAction: (() -> Unit)? = null

    fun onBrandExpandClick(action: () -> Unit) {
        brandExpandAction = action
    }

    /** Clears every picked value. */
    fun resetFilter() {
        filterParam.value = JsonObject()
    }

    override fun AnkoContext<Fragment>.createComponentView(): LinearLayout = verticalLayout {
        backgroundColor = Color.WHITE
        textView(context.getString(R.string.base_filter)) {
            textSize = 16f
            textColor = Color.parseColor("#333333")
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dip(15), 0, dip(15), 0)
        }.lparams(matchParent, dip(50))
        view { backgroundColor = Color.parseColor("#ebebeb") }.lparams(matchParent, dip(0.5f))

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dip(15), 0, dip(15), 0)
            textView(context.getString(R.string.base_brand)) {
                textSize = 14f
                textColor = Color.parseColor("#333333")
            }
            val selectedBrand = textView {
                textSize = 14f
                textColor = Color.parseColor("#d50303")
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }.lparams(0, matchParent, 1f)
            filterParam.bind(lifecycleOwner) {
                // A missing key and an empty string both show the all-brands text.
                val brand = it?.get(KEY_BRAND)?.asString
                if (brand.isNullOrEmpty()) selectedBrand.setText(R.string.base_all_brands) else selectedBrand.text = brand
            }
            // The click is set on the whole row, not only on the label.
            onThrottleFirstClick { brandExpandAction?.invoke() }
        }.lparams(matchParent, dip(50))
        view { backgroundColor = Color.parseColor("#ebebeb") }.lparams(matchParent, dip(0.5f))

        // A weighted spacer takes the free height and pushes the button row to the bottom.
        view().lparams(matchParent, 0, 1f)

        linearLayout {
            textView(context.getString(R.string.base_reset)) {
                textSize = 15f
                gravity = Gravity.CENTER
                textColor = Color.parseColor("#333333")
                backgroundColor = Color.parseColor("#f3f3f1")
                onThrottleFirstClick { resetFilter() }
            }.lparams(0, matchParent, 1f)
            textView(context.getString(R.string.base_ok)) {
                textSize = 15f
                gravity = Gravity.CENTER
                textColor = Color.WHITE
                backgroundColor = Color.parseColor("#d50303")
                // When context is not an Activity, the filter is still sent but no drawer is
                // closed.
                onThrottleFirstClick { applyFilter(context as? Activity) }
            }.lparams(0, matchParent, 1f)
        }.lparams(matchParent, dip(50))
    }

    private fun applyFilter(activity: Activity?) {
        // No value, or no BRAND key, gives an empty brand, which is the same result as a reset.
        val brand = filterParam.value?.get(KEY_BRAND)?.asString ?: ""
        // When navigation gives null, the ?. skips the filter.
        Router.instance.navigation(IMainPageService::class.java)?.filterGoodsList(ParamGoodsFilter(brand = brand))
        (activity?.findViewById<DrawerLayout>(R.id.base_activity_content_view))?.closeDrawer(GravityCompat.END)
    }

    companion object {
        const val KEY_BRAND = "BRAND"
    }
}
