/*
 * Builds its animators on the first start and keeps them for reuse. Update listeners registered
 * through addUpdateListener are attached at each start and stripped at each stop, so a stopped
 * indicator no longer reacts to frames. Color, alpha and colour filter all act on the one paint
 * handed to the subclass's draw.
 */
package com.fennefen.basicui.widget.loadingindicator

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * Base of the loading indicator drawables: a subclass draws with the shared paint and supplies the
 * animators that move it; start/stop run those animators.
 */
abstract class Indicator : Drawable(), Animatable {

    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * The map is keyed by animator, so registering again for the same animator replaces the
     * earlier listener.
     */
    private val updateListeners = HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener>()
    /**
     * Null until the first start; after that, the same list is reused.
     */
    private var animators: ArrayList<ValueAnimator>? = null

    var color: Int
        get() = paint.color
        set(value) {
            paint.color = value
        }

    val width: Int
        get() = bounds.width()

    val height: Int
        get() = bounds.height()

    abstract fun draw(canvas: Canvas?, paint: Paint)

    abstract fun onCreateAnimators(): ArrayList<ValueAnimator>

    override fun draw(canvas: Canvas) {
        draw(canvas, paint)
    }

    /** The listener is attached while the indicator runs and removed when it stops. */
    fun addUpdateListener(animator: ValueAnimator, updateListener: ValueAnimator.AnimatorUpdateListener) {
        updateListeners[animator] = updateListener
    }

    override fun start() {
        // onCreateAnimators runs once per indicator, and later starts reuse the stored animators.
        val list = animators ?: onCreateAnimators().also { animators = it }
        // The check comes after the list exists, so a second start while running neither re-adds
        // listeners nor restarts animators.
        if (isRunning) return
        for (animator in list) {
            updateListeners[animator]?.let { animator.addUpdateListener(it) }
            animator.start()
        }
        // Requests one redraw, so the first frame appears even before an animator update arrives.
        invalidateSelf()
    }

    override fun stop() {
        animators?.forEach { animator ->
            if (animator.isStarted) {
                // This strips every listener on the animator, not only the registered one; start
                // adds the registered ones back.
                animator.removeAllUpdateListeners()
                animator.end()
            }
        }
    }

    /**
     * False before the first start, and true while any one animator is started.
     */
    override fun isRunning(): Boolean = animators?.any { it.isStarted } ?: false

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun getAlpha(): Int = paint.alpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
