/*
 * Draws twelve rounded bars spaced evenly around the centre of the bounds and fades each bar's
 * alpha in turn to form a spinner. onBoundsChange computes the bar size, centre and shape that
 * draw then relies on, so bounds must be set before the first draw. onCreateAnimators gives each
 * bar its own repeating alpha animator, staggered by a start delay. Each animator update writes
 * into the shared alphas array and invalidates the indicator, and draw reads that array to set
 * each bar's paint alpha.
 */
package com.fennefen.basicui.widget.loadingindicator.indicators

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.fennefen.basicui.widget.loadingindicator.Indicator

class LineSpinLoaderIndicator : Indicator() {

    /**
     * With 12 pointers, EACH_DEGREE works out to 30 degrees.
     */
    companion object {
        /**
         * The pointer's default alpha is 255.
         */
        private val ALPHA: Int = 255

        /**
         * The pointers count is 12.
         */
        private val POINTER_COUNT: Int = 12

        /**
         * Every pointer is 360/pointerCount degree apart from each other.
         */
        private val EACH_DEGREE: Float = (360 / POINTER_COUNT).toFloat()

        /**
         * The animation duration is 1000ms.
         */
        private val ANIMATION_DURATION: Long = 1000
    }

    private var rectF: RectF? = null
    private val alphas: IntArray
    private var lineWidth: Float = 0.toFloat()
    private var roundPx: Float = 0.toFloat()
    private var radius: Float = 0.toFloat()
    private var centerX: Int = 0
    private var centerY: Int = 0

    init {
        alphas = IntArray(POINTER_COUNT)
        for (i in 0 until alphas.size) {
            alphas[i] = ALPHA
        }
        color = Color.parseColor("#999999")
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        // For 200x200 bounds, bars are 10 px wide with 5 px corners, and radius is 50 px.
        lineWidth = Math.min(width, height).toFloat() / 20
        roundPx = lineWidth / 2
        radius = width.toFloat() / 4
        centerX = (getBounds().left + getBounds().right) / 2
        centerY = (getBounds().top + getBounds().bottom) / 2
        // A single upright bar spans from y 0 down to radius; draw rotates copies of it about the
        // centre.
        rectF = RectF(centerX - lineWidth / 2, 0f, centerX + lineWidth / 2, radius)
    }

    override fun draw(canvas: Canvas?, paint: Paint) {
        for (i in 0 until POINTER_COUNT) {
            // save/restore undoes each rotation, so one bar's rotation does not carry over to the
            // next.
            canvas!!.save()
            canvas.rotate(EACH_DEGREE * i, centerX.toFloat(), centerY.toFloat())
            paint.alpha = alphas[i]
            canvas.drawRoundRect(rectF!!, roundPx, roundPx, paint)
            canvas.restore()
        }
    }

    override fun onCreateAnimators(): ArrayList<ValueAnimator> {
        val animators = ArrayList<ValueAnimator>()
        val delays = LongArray(POINTER_COUNT)
        for (i in 0 until delays.size) {
            // Integer division gives 1000/12 = 83 ms steps, so pointer 11 starts after 913 ms.
            delays[i] = ANIMATION_DURATION / POINTER_COUNT * i
        }

        for (i in 0 until POINTER_COUNT) {
            // Each bar's alpha dips from 255 to 77 and back once per second.
            val animator = ValueAnimator.ofInt(ALPHA, 77, ALPHA)
            animator.duration = ANIMATION_DURATION
            animator.repeatCount = ValueAnimator.INFINITE
            animator.startDelay = delays[i]
            // The captured index i makes each listener update only its own bar.
            addUpdateListener(animator, ValueAnimator.AnimatorUpdateListener { animation ->
                alphas[i] = animation.animatedValue as Int
                invalidateSelf()
            })
            animators.add(animator)
        }
        return animators
    }
}
