/*
 * Builds a component's root view once and caches it, so repeated createView calls return the same
 * view. On the first build it takes the context as a LifecycleOwner when it is one, lets the
 * subclass create the view, and then calls bindData with the owner. addComponent builds a child
 * component inside a ViewGroup and picks default layout params by container type. removeComponent
 * detaches a child's root from this component's root.
 */
package com.fennefen.basicui.base

import android.arch.lifecycle.LifecycleOwner
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent

/**
 *
 * 多次调用 createView 还是初次调用，判空即可。只调用一次，返回同一个 RootView
 * 不要在 Component 初始化中调用 initRoot 或 createView，Component 可能不是通过 ui.apply {} 的方式执行，导致其属性未被初始化。
 */
abstract class BaseUiComponent<RootView : View, in Parent> : AnkoComponent<Parent> {
    /**
     * Stays null until the first createView and is set only through initRoot, which keeps the
     * first view it receives.
     */
    var root: RootView? = null
        private set
    private fun initRoot(view: RootView) {
        if (root == null) {
            root = view
        }
    }

    override fun createView(ui: AnkoContext<Parent>): RootView {
        if (root == null) {
            if (ui.ctx is LifecycleOwner) {
                // The owner is stored before createComponentView runs, so the builder can already
                // read it. If ctx is not a LifecycleOwner, a value set from outside is kept and
                // still goes to bindData.
                lifecycleOwner = ui.ctx as LifecycleOwner
            }
            initRoot(ui.createComponentView())

            lifecycleOwner?.let {
                bindData(it)
            }
        }
        // Cannot be null here, because the branch above has just assigned it or an earlier call
        // did.
        return root!!
    }

    abstract fun AnkoContext<Parent>.createComponentView(): RootView

    var lifecycleOwner: LifecycleOwner? = null

    open fun bindData(lifecycleOwner: LifecycleOwner) {
    }

    open fun unBind() {}

    fun <Parent : ViewGroup> ViewGroup.addComponent(uiComponent: BaseUiComponent<*, Parent>, layoutParams: (() -> (ViewGroup.LayoutParams))? = null) {
        @Suppress("UNCHECKED_CAST")
        val ui = uiComponent as BaseUiComponent<View, ViewGroup>
        // Because createView caches the root, a component already built returns its existing view,
        // which may already have a parent.
        val childView = ui.createView(AnkoContext.createDelegate(this))
        val layoutParamsObj = layoutParams?.invoke()
        if (childView.parent == null) {
            if (layoutParamsObj == null) {
                when (this) {
                    is LinearLayout -> {
                        // Zero height with weight 1 makes the child share the leftover height, so
                        // two such children in a vertical layout each get half.
                        addView(childView, LinearLayout.LayoutParams(matchParent, 0, 1F))
                    }
                    is FrameLayout -> {
                        addView(childView, FrameLayout.LayoutParams(matchParent, matchParent))
                    }
                    is RelativeLayout -> {
                        addView(childView, RelativeLayout.LayoutParams(matchParent, matchParent))
                    }
                    else -> addView(childView)
                }
            } else {
                addView(childView, layoutParamsObj)
            }
        } else {
            //has been attached to parent
            layoutParamsObj?.let {
                // An attached view is never added again; only layout params supplied by the caller
                // replace its current ones.
                childView.layoutParams = it
            }
        }
    }

    fun removeComponent(uiComponent: BaseUiComponent<*, ViewGroup>) {
        if (root != null && uiComponent.root != null) {
            // Nothing is removed when this component's root is not a ViewGroup.
            val parentView = root as? ViewGroup
            parentView?.removeView(uiComponent.root)
        }
    }
}
