/*
 * A gesture or a start call turns on refreshing or loadingMore, and the host ends the work with
 * setRefreshing(false), finishRefreshWithDelay, showContent, showEmpty or setErrorVisible(true).
 * Every state change funnels through updateBars, which derives the header visibility and the
 * footer text and visibility; measure and layout only read that visibility. Listeners receive this
 * layout as their RefreshLayout argument.
 */
package com.fennefen.basicui.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Holds one content view and adds pull-to-refresh (drag down at the top) and load-more (drag up at
 * the bottom). A header above the content shows while refreshing and a footer below it shows the
 * load-more state, each only when made visible. startRefresh/startLoadMore start the same work
 * a drag does and call the listeners.
 */
class SwipeToLoadLayout(context: Context) : ViewGroup(context), RefreshLayout {

    /**
     * The header keeps a fixed text and is only shown or hidden, while updateBars rewrites the
     * footer's text.
     */
    private val header = createBar("正在刷新…")
    private val footer = createBar("")

    /**
     * The enabled flags gate drags and start calls, and changing them never touches the bars; the
     * visible flags only decide whether a bar may show.
     */
    private var refreshEnabled = true
    private var loadMoreEnabled = true
    private var headerVisible = true
    private var footerVisible = true
    private var initLoading = false
    private var errorVisible = false
    private var noMoreData = false

    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadmoreListener? = null

    /**
     * The start calls never set one of these while the other is true; setRefreshing skips that
     * check.
     */
    private var refreshing = false
    private var loadingMore = false

    val isRefreshing: Boolean
        get() = refreshing

    val isLoadingMore: Boolean
        get() = loadingMore

    /**
     * A move shorter than the system touch slop never claims a direction, so taps and small
     * jitters reach the content.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * A drag must cover 64 dp before release to start work; at density 3 that is 192 pixels.
     */
    private val triggerDistance = (64 * resources.displayMetrics.density).toInt()
    private var downY = 0f
    private var dragDirection = 0

    init {
        // Both bars are children from the start. The content getter skips them by identity, so the
        // first other child added becomes the content.
        addView(header)
        addView(footer)
        updateBars()
    }

    private fun createBar(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 13f
        setTextColor(Color.parseColor("#999999"))
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun setRefreshHeaderVisible(visible: Boolean) {
        headerVisible = visible
        updateBars()
    }

    fun setLoadMoreFooterVisible(visible: Boolean) {
        footerVisible = visible
        updateBars()
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    fun setOnLoadMoreListener(listener: OnLoadmoreListener?) {
        loadMoreListener = listener
    }

    /** While the first load runs, neither a drag nor start* begins a refresh or a load-more. */
    fun setInitLoading(loading: Boolean) {
        initLoading = loading
    }

    /** Shows the load-more error in the footer; a failed load-more ends. */
    fun setErrorVisible(visible: Boolean) {
        errorVisible = visible
        if (visible) {
            loadingMore = false
        }
        updateBars()
    }

    /** Begins a refresh, as a drag down does, and calls the refresh listener. */
    fun startRefresh() {
        // Returns quietly when refresh is disabled, the first load is marked, or either kind of
        // work is already running, so repeated drags or calls give a single listener call.
        if (!refreshEnabled || initLoading || refreshing || loadingMore) return
        setRefreshing(true)
        refreshListener?.onRefresh(this)
    }

    /** Sets the refreshing state without calling the listener. */
    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        if (refreshing) {
            // A new refresh clears the footer's error and end states. Ending a refresh leaves
            // those states as they are.
            noMoreData = false
            errorVisible = false
        }
        updateBars()
    }

    fun finishRefreshWithDelay(delay: Int, success: Boolean) {
        // Ends the refresh delay milliseconds later, through the view's message queue, by calling
        // setRefreshing(false), which also hides the header.
        postDelayed({ setRefreshing(false) }, delay.toLong())
    }

    /** Begins a load-more, as a drag up at the bottom does, and calls the load-more listener. */
    fun startLoadMore() {
        if (!loadMoreEnabled || initLoading || refreshing || loadingMore) return
        // Clearing the error and end states here lets the footer switch straight to its loading
        // text before the listener is called.
        loadingMore = true
        errorVisible = false
        noMoreData = false
        updateBars()
        loadMoreListener?.onLoadmore(this)
    }

    /** Ends the load-more with nothing more to load. */
    fun showEmpty() {
        loadingMore = false
        noMoreData = true
        updateBars()
    }

    /** Ends the load-more with its page shown. */
    fun showContent() {
        loadingMore = false
        noMoreData = false
        errorVisible = false
        updateBars()
    }

    private fun updateBars() {
        header.visibility = if (headerVisible && refreshing) View.VISIBLE else View.GONE
        // Order decides the text when several flags are set: loading beats error, and error beats
        // no-more. For example, an error shown while noMoreData is still true reads as the error.
        footer.text = when {
            loadingMore -> "正在加载…"
            errorVisible -> "加载失败"
            noMoreData -> "没有更多了"
            else -> ""
        }
        footer.visibility = if (footerVisible && footer.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Picks the first child that is neither bar; measure and layout ignore any further children.
     */
    private val content: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== header && it !== footer }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val barWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val barHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        var barsHeight = 0
        for (bar in arrayOf(header, footer)) {
            if (bar.visibility != View.GONE) {
                bar.measure(barWidthSpec, barHeightSpec)
                barsHeight += bar.measuredHeight
            }
        }
        // The content gets exactly the height left after the bars that are shown, never less than
        // zero; for example, 800 pixels with a 50-pixel footer showing gives 750.
        content?.takeIf { it.visibility != View.GONE }?.measure(
            barWidthSpec,
            MeasureSpec.makeMeasureSpec(Math.max(0, height - barsHeight), MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Coordinates are relative to this view, so widths come from r - l and heights from b - t.
        var top = 0
        if (header.visibility != View.GONE) {
            header.layout(0, 0, r - l, header.measuredHeight)
            top = header.measuredHeight
        }
        content?.takeIf { it.visibility != View.GONE }?.let {
            it.layout(0, top, r - l, top + it.measuredHeight)
        }
        if (footer.visibility != View.GONE) {
            footer.layout(0, b - t - footer.measuredHeight, r - l, b - t)
        }
    }

    /** Whether the view, or a shown view inside it (the list within the status view), can still scroll that way. */
    private fun canScroll(view: View?, direction: Int): Boolean = view != null && view.visibility == View.VISIBLE &&
        (view.canScrollVertically(direction) || (view is ViewGroup && (0 until view.childCount).any { canScroll(view.getChildAt(it), direction) }))

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragDirection = 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                // A drag down is claimed only when the content, or any visible view inside it,
                // cannot scroll further up, so lists keep scrolling until they reach their top.
                if (dy > touchSlop && refreshEnabled && !canScroll(content, -1)) {
                    dragDirection = 1
                } else if (-dy > touchSlop && loadMoreEnabled && !canScroll(content, 1)) {
                    dragDirection = -1
                }
            }
        }
        // Once a direction is set, the rest of the gesture goes to onTouchEvent, and the touched
        // child receives a cancel.
        return dragDirection != 0
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                dragDirection = 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - downY
                // This code runs when no child took the down event, or after interception. The
                // direction is set only once per gesture, and here without the scroll checks.
                if (dragDirection == 0) {
                    if (dy > touchSlop && refreshEnabled) dragDirection = 1
                    else if (-dy > touchSlop && loadMoreEnabled) dragDirection = -1
                }
            }
            MotionEvent.ACTION_UP -> {
                val dy = event.y - downY
                // The full distance from the down point is measured at release; for example, at
                // density 2 the trigger is 128 pixels, so a 100-pixel drag down starts nothing.
                if (dragDirection == 1 && dy >= triggerDistance) {
                    startRefresh()
                } else if (dragDirection == -1 && -dy >= triggerDistance) {
                    startLoadMore()
                }
                dragDirection = 0
            }
            MotionEvent.ACTION_CANCEL -> dragDirection = 0
        }
        return true
    }
}
