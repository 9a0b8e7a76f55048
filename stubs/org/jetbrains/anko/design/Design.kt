// Stand-in for Anko (org.jetbrains.anko.design), not served by Maven Central: design-library DSL.
package org.jetbrains.anko.design

import android.support.design.widget.TabLayout
import android.view.ViewManager
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.tabLayout(init: (@AnkoViewDslMarker TabLayout).() -> Unit): TabLayout =
    ankoView({ TabLayout(it) }, 0, init)
