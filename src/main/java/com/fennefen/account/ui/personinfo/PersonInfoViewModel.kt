/*
 * Backs the personal-info screen, handing every read and change to AccountRepository, which
 * answers with LiveData of Resource.
 */
package com.fennefen.account.ui.personinfo

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.account.repository.AccountRepository
import com.fennefen.basiclib.model.Resource
import com.fennefen.core.model.User
import javax.inject.Inject

/**
 * Personal info: the current user, and the changes made on this screen (avatar, name, phone, wechat, qq).
 */
class PersonInfoViewModel @Inject constructor(
        private val accountRepository: AccountRepository
) : ViewModel() {

    /**
     * Lazy, so the repository is asked for the current user only on the first user() call, and the
     * same LiveData is returned on later calls while the view model lives, e.g. after a rotation.
     */
    private val userData: LiveData<Resource<User>> by lazy { accountRepository.getCurrentUserInfo() }

    fun user(): LiveData<Resource<User>> = userData

    /**
     * Each call starts its own upload with its own LiveData.
     */
    fun updateAvatar(path: String): LiveData<Resource<Boolean>> = accountRepository.uploadUserAvatar(path)

    /**
     * Changes one field per call, wrapped in a one-entry map.
     */
    fun update(key: String, value: String): LiveData<Resource<Boolean>> =
            accountRepository.updateUserInfo(mapOf(key to value))
}
