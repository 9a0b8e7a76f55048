/*
 * Keeps the signed-in user in one MediatorLiveData that every caller of getCurrentUser shares, and
 * implements the account service on top of AccountRepository. getCurrentUser first sets a loading
 * state, keeping the cached user when the repository reports the same id, then attaches the
 * repository's LiveData and forwards its results. resetUser and loginOut write the shared value
 * directly, notify the analytics and sale services through Router, and rebuild the Dagger
 * component when the identity changes. accountRepository is injected from outside; while it is
 * null, getCurrentUser returns the shared value untouched, the identifier is empty, and platform
 * login yields an error LiveData.
 */
package com.fennefen.account.services

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.fennefen.account.repository.AccountRepository
import com.fennefen.account.ui.PersonalPageFragment
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.exception.DataException
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.util.lifecycle.createErrorLiveData
import com.fennefen.basiclib.util.lifecycle.removeAllResource
import com.fennefen.core.AppDelegate
import com.fennefen.core.model.User
import com.fennefen.core.service.IAccountServices
import com.fennefen.core.service.Router
import com.fennefen.core.service.factory.ValidFragment
import org.jetbrains.anko.intentFor
import timber.log.Timber
import javax.inject.Inject

class AccountServiceDelegate : Fragment(), IAccountServices {

    @Inject
    @JvmField
    var accountRepository: AccountRepository? = null

    /**
     * Shared by every getCurrentUser caller, so a refresh updates all observers instead of
     * creating a new LiveData.
     */
    private val currentUser: MediatorLiveData<Resource<User?>> = MediatorLiveData()

    fun resetUser(user: User, provider: String? = null) {
        // Captured before the overwrite below, because the id comparison needs the previous user.
        val oldUser = currentUser.value
        currentUser.value = Resource.success(user)
        // components are re-initialized only when another user signs in
        if (user.id != oldUser?.data?.id) {
            AppDelegate.createDaggerComponent()
        }
        // A null provider is reported as "app".
        Router.analyticsService?.onUserSignIn(user, provider ?: "app")
        Router.saleService?.onUserSignIn(user)
    }

    override fun getPersonalPageFragment(): Fragment {
        return PersonalPageFragment()
    }

    override fun getCurrentUser(): LiveData<Resource<User?>> {

        accountRepository?.let { accountRepository ->
            currentUser.value = if (
                    currentUser.value?.data?.id == accountRepository.getCurrentUserIdentify()
            ) {
                Resource.loading("", currentUser.value?.data)
            } else {
                Resource.loading()
            }
            currentUser.removeAllResource()
            val data = accountRepository.getCurrentUserInfo()
            currentUser.addSource(data) {
                // Emissions that are neither completed nor carrying data are dropped, so the
                // loading state set above stays. postValue delivers the value on the main thread
                // even if the source emits elsewhere.
                if (it.isCompleted() || it?.data != null) {
                    currentUser.postValue(it as Resource<User?>?)
                }
            }
        }

        return currentUser
    }

    override fun getCurrentUserIdentify(): String {
        return accountRepository?.getCurrentUserIdentify() ?: ""
    }

    override fun loginOut() {
        val oldUser = currentUser.value?.data
        // Cleared before the stored id, so observers see the empty state at once.
        currentUser.value = Resource.empty()
        accountRepository?.clearUserId()

        // Sign-off side effects run only if a user was loaded; with no user, logging out only
        // clears state.
        oldUser?.let {
            AppDelegate.createDaggerComponent()
            Router.analyticsService?.onUserSignOff(it)
            Router.saleService?.onUserSignOff()
        }
    }

    override fun startLoginActivity() {
        // The last entry of the activity list is used; an empty list does nothing.
        AppDelegate.activityList.lastOrNull()?.get()?.let {
            if (it is AppCompatActivity) {
                Timber.tag("needLoginActivity").d("activity = $it")
                val loginFragment = ValidFragment()
                // commit only schedules the transaction, so onAttachAction, assigned just after,
                // is in place before the fragment attaches.
                it.supportFragmentManager.beginTransaction().add(loginFragment, "TAG_VALID_FRAGMENT").commit()
                // the login screen is started once the helper fragment is attached
                loginFragment.onAttachAction = {
                    loginFragment.startActivityForResult(it.intentFor<LoginActivity>(), ValidFragment.REQUEST_VALID_CODE)
                }
            }
        }
    }

    override fun loginWithPlatform(user: User): LiveData<Resource<User?>> {
        // A null channel is sent as an empty string; a null repository gives an error LiveData
        // holding the user and a DataException.
        return accountRepository?.signUpWithThirdParty(user.channel ?: "", user) as LiveData<Resource<User?>>?
                ?: createErrorLiveData<User?>(user, DataException())
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        /**
         * Created eagerly when the class loads; its currentUser state is shared by every user of
         * this instance.
         */
        val instance: AccountServiceDelegate = AccountServiceDelegate()
    }

}
