/*
 * Test-only activity that puts a GoodsCartFragment into a frame, so the cart tests can open the
 * cart tab directly by intent.
 */
package com.fennefen.base.ui.goodscart

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import com.fennefen.base.R

/** Hosts the cart tab as the main screen does: a GoodsCartFragment. */
class CartTabHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so the fragment's views inflate with it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val frame = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(frame)
        // When the activity is recreated, the fragment manager restores the fragment itself, so it
        // is added only on a first create.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(frame.id, GoodsCartFragment()).commit()
        }
    }
}
