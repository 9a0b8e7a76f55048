/*
 * Exposes the current-user LiveData, requested from Router's account service once, when the view
 * model is constructed.
 */
package com.fennefen.account.ui

import android.arch.lifecycle.ViewModel
import com.fennefen.core.service.Router
import javax.inject.Inject

class PersonalPageViewModel @Inject constructor() : ViewModel() {

    val userInfoData = Router.accountService.getCurrentUser()
}
