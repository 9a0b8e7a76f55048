/*
 * Checks login form input before it reaches the account repository. An empty phone number or auth
 * code gives an already-failed LiveData with a user-visible exception, and no request is made.
 * Valid input goes to the repository, and its LiveData is returned unchanged.
 */
package com.fennefen.account.ui.login

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.account.model.SmsStatus
import com.fennefen.account.repository.AccountRepository
import com.fennefen.basiclib.exception.InteractiveException as UserVisibleException
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.util.lifecycle.createErrorLiveData
import com.fennefen.core.model.User
import javax.inject.Inject

class LoginViewModel @Inject constructor(
        private val accountRepository: AccountRepository
): ViewModel() {

    /**
     * Both null and "" count as empty, so the !! in the else branch runs only after that check has
     * passed.
     */
    fun sendSmsCode(phone: String?): LiveData<Resource<SmsStatus>> =
        if (phone.isNullOrEmpty()) {
            Resource.errorLiveData(UserVisibleException("手机号不能为空"))
        } else {
            accountRepository.sendSmsAuthCode(phone!!)
        }

    /**
     * The phone number is checked before the auth code, so when both are empty only the
     * phone-number message is reported.
     */
    fun login(phone: String?, authCode: String?): LiveData<Resource<User>> =
        when {
            phone.isNullOrEmpty() -> Resource.errorLiveData(UserVisibleException("手机号不能为空"))
            authCode.isNullOrEmpty() -> Resource.errorLiveData(UserVisibleException("验证码不能为空"))
            else -> accountRepository.signUpIfNeedAndLogin(phone!!, authCode!!)
        }

    fun loginWithPlatform(channel: String, thirdUser: User):
            LiveData<Resource<User>> {
        return accountRepository.signUpWithThirdParty(channel, thirdUser)
    }
}
