/*
 * Sub-scoped Dagger subcomponent whose only entry point injects fields into an AppLikeDelegate.
 */
package com.fennefen.base.component

import com.fennefen.basiclib.scope.SubScope
import com.fennefen.core.applike.AppLikeDelegate
import dagger.Subcomponent

@SubScope
@Subcomponent
interface SubComponent {
    fun inject(appLikeDelegate: AppLikeDelegate)
}
