// Stand-in for Anko (org.jetbrains.anko), not served by Maven Central: AnkoContext/AnkoComponent used by the app.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

@DslMarker
@Target(AnnotationTarget.TYPE)
annotation class AnkoViewDslMarker

/** A place a DSL root view goes to: [ctx] builds the views, [owner] is who asked for them. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()
    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)

        /** Views built in this context are added to [owner] itself. */
        fun <T : ViewGroup> createDelegate(owner: T): AnkoContext<T> = object : AnkoContext<T> {
            override val ctx: Context get() = owner.context
            override val owner: T = owner
            override val view: View get() = owner
            override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
                if (view == null) return
                if (params == null) owner.addView(view) else owner.addView(view, params)
            }
        }
    }
}

/** Holds one root view; with [setContentView] it also becomes the content of the activity behind [ctx]. */
open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var rootView: View? = null

    override val view: View
        get() = rootView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        // A second view throws right here. In Anko the throw goes through an overridable
        // alreadyHasView(), which a subclass can change so the context can be reused.
        if (rootView != null) throw IllegalStateException("View is already set: $rootView")
        rootView = view
        if (setContentView) activityOf(ctx).setContentView(view)
    }

    private fun activityOf(context: Context): Activity = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> throw IllegalStateException("Context is not an Activity, can't set content view")
    }
}

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
    createView(AnkoContextImpl(activity, activity, true))

@PublishedApi
internal object AnkoInternals {
    // An unknown manager throws IllegalArgumentException here and in addView. Anko throws its own
    // AnkoException in these cases.
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is not a ViewGroup or an AnkoContext")
    }

    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme != 0) ContextThemeWrapper(ctx, theme) else ctx

    fun <T : View> addView(manager: ViewManager, view: T) {
        when (manager) {
            is ViewGroup -> manager.addView(view)
            is AnkoContext<*> -> manager.addView(view, null)
            else -> throw IllegalArgumentException("$manager is not a ViewGroup or an AnkoContext")
        }
    }
}
