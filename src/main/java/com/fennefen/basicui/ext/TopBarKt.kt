/*
 * Extension functions that fill a QMUITopBar with standard controls: a left back button,
 * right-side image, text and "more" buttons, and a centred title. Each button puts its icon or
 * label inside a FrameLayout that centres the child. That container is sized from the
 * qmui_topbar_height theme attribute. Clicks go through onThrottleFirstClick, so a burst of taps
 * reaches the handler once per window. Buttons are added under fixed resource ids; most functions
 * return that id, while rightMoreImg returns the container view.
 */
package com.fennefen.basicui.ext

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.basicui.R
import java.util.concurrent.TimeUnit
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * 左侧返回按钮
 */
fun QMUITopBar.commonBackButton(buttonWidth:Int? = null,imageResource:Int = R.drawable.ic_arrow_left, imageSize:Int = context.dip(17), onClick:((View?)->Unit)? = null):Int{
    // A null buttonWidth gives a square cell with the 17 dp icon centred inside, for example 48 px
    // by 48 px.
    val topBarHeight = QMUIResHelper.getAttrDimen(context,  R.attr.qmui_topbar_height)
    val fl = _FrameLayout(context).apply {
        imageView {
            setImageResource(imageResource)
            scaleType =  ImageView.ScaleType.FIT_CENTER
        }.layoutParams = FrameLayout.LayoutParams(imageSize,imageSize).apply{
            gravity = Gravity.CENTER
        }

        // Without a click handler the back button closes the hosting activity
        onThrottleFirstClick {
            // onThrottleFirstClick passes the FrameLayout container as it, so a supplied handler
            // receives the container rather than the ImageView.
            onClick?.invoke(it) ?: (context as Activity).finish()
        }
    }
    // The button is registered under QMUI's left-back item id, so lookups by that id find this
    // container.
    addLeftView(fl, R.id.qmui_topbar_item_left_back, RelativeLayout.LayoutParams(buttonWidth?:topBarHeight,topBarHeight))
    return R.id.qmui_topbar_item_left_back
}

/**
 * 右侧目录按钮
 */
fun QMUITopBar.commonMenuButton(imageResource:Int, width:Int = context.dip(27),height:Int = context.dip(27), onClick:(View?)->Unit):Int{
    val topBarHeight = QMUIResHelper.getAttrDimen(context,  R.attr.qmui_topbar_height)
    val fl = _FrameLayout(context).apply {
        imageView {
            setImageResource(imageResource)
            scaleType =  ImageView.ScaleType.FIT_CENTER
        }.layoutParams = FrameLayout.LayoutParams(width,height).apply{
            gravity = Gravity.CENTER
        }
        // The window is fixed at 500 ms: the first tap in each window calls onClick, and later
        // taps inside that window are dropped.
        onThrottleFirstClick(500,TimeUnit.MILLISECONDS,onClick)
    }
    // Returns the id so callers can find the button again.
    addRightView(fl, R.id.top_bar_right_button, RelativeLayout.LayoutParams(topBarHeight,topBarHeight))
    return R.id.top_bar_right_button
}

/**
 * The label keeps its natural size and is centred in a square cell whose side is the top bar
 * height.
 */
fun QMUITopBar.commonTextButton(text:String,textColor:Int = Color.parseColor("#666666"),textSize:Float = 14f,onClick:(View?)->Unit):Int{
    val topBarHeight = QMUIResHelper.getAttrDimen(context,  R.attr.qmui_topbar_height)
    val fl = _FrameLayout(context).apply {
        textView {
            this.text = text
            setTextColor(textColor)
            // setTextSize(Float) reads the value as sp, so the default is 14 sp.
            setTextSize(textSize)

        }.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply{
            gravity = Gravity.CENTER
        }
        onThrottleFirstClick(500,TimeUnit.MILLISECONDS,onClick)
    }
    addRightView(fl, R.id.top_bar_right_text, RelativeLayout.LayoutParams(topBarHeight,topBarHeight))
    return R.id.top_bar_right_text
}

/**
 * 标题
 */
fun QMUITopBar.commonTitle(init:(TextView.() -> Unit)? = null):TextView{
    return textView {
        textSize = 16f
        setTextColor(Color.parseColor("#333333"))
        gravity = Gravity.CENTER
        // init runs after the default size, colour and gravity are set, so it can override any of
        // them.
        init?.invoke(this)
        // These layout params are assigned after init, so any params set inside init are replaced.
        // The title fills the bar's height and is centred horizontally.
        layoutParams = RelativeLayout.LayoutParams(wrapContent, matchParent).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }
}

/**
 * 右侧更多按钮, returning the button view so callers can change it later.
 */
fun QMUITopBar.rightMoreImg(onClick: (View?) -> Unit): View {
    val topBarHeight = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height)
    val fl = _FrameLayout(context).apply {
        imageView {
            setImageResource(R.drawable.ic_more)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }.layoutParams = FrameLayout.LayoutParams(context.dip(22), context.dip(22)).apply {
            gravity = Gravity.CENTER
        }
        onThrottleFirstClick(500, TimeUnit.MILLISECONDS, onClick)
    }
    addRightView(fl, R.id.top_bar_right_more, RelativeLayout.LayoutParams(topBarHeight, topBarHeight))
    // Unlike the other right-side buttons, this returns the FrameLayout rather than an id, so
    // callers can hide or restyle it directly.
    return fl
}
