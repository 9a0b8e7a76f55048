/*
 * Manages the signed-in account: SMS code requests, phone and third-party sign-in, loading and
 * caching user info, avatar upload and profile updates. The signed-in id lives in
 * SharedPreferences under KEY_USER_ID and is mirrored in currentUserId. Sign-in paths write both,
 * clearUserId empties both, and getCurrentUserInfo, uploadUserAvatar and updateUserInfo read the
 * in-memory copy. Reads that can come from the local database go through
 * createNetworkBoundResource and return LiveData. Upload and update are RxJava chains turned into
 * LiveData at the end, and both finish by storing the refreshed User through UserDao and
 * AccountServiceDelegate.
 */
package com.fennefen.account.repository

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fennefen.account.api.AccountService
import com.fennefen.account.db.dao.UserDao
import com.fennefen.account.model.SmsStatus
import com.fennefen.account.services.AccountServiceDelegate
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.exception.DataException
import com.fennefen.basiclib.exception.APIException
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.model.isSuccess
import com.fennefen.basiclib.testing.OpenForTesting
import com.fennefen.basiclib.util.isNullOrEmpty
import com.fennefen.basiclib.util.lifecycle.NullLiveData
import com.fennefen.basiclib.util.lifecycle.RateLimiter
import com.fennefen.basiclib.util.lifecycle.createErrorLiveData
import com.fennefen.basiclib.util.lifecycle.rxjava.applySchedulers
import com.fennefen.basiclib.util.lifecycle.rxjava.onHandleCommonError
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResourceLiveData
import com.fennefen.basiclib.util.logging.createNetworkBoundResource
import com.fennefen.core.model.User
import com.fennefen.core.util.commonProcess
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@OpenForTesting
class AccountRepository @Inject constructor(
        internal val accountService: AccountService,
        private val userDao: UserDao,
        private val sp: SharedPreferences) {
    /**
     * Per-key throttle for user-info fetches, built with a 10-minute window and keyed by user id
     * in onShouldFetch.
     */
    private val userInfoRateLimit: RateLimiter<String> = RateLimiter(10, TimeUnit.MINUTES)
    /**
     * Per-phone throttle for SMS code requests, built with a 60-second window; the 60 that
     * SmsStatusObserver puts into SmsStatus matches it.
     */
    private val smsCodeRateLimit: RateLimiter<String> = RateLimiter(60, TimeUnit.SECONDS)
    /**
     * Keeps the last status LiveData created for each phone, so a throttled repeat request returns
     * that observable instead of a new one. Each new request replaces the entry for its phone, and
     * entries are never removed.
     */
    private val smsStatusByPhone: HashMap<String, MediatorLiveData<Resource<SmsStatus>>> = HashMap()

    /**
     * Reads preferences on every call rather than using currentUserId; a missing or null value
     * yields an empty string.
     */
    fun getCurrentUserIdentify(): String = sp.getString("KEY_USER_ID", "") ?: ""

    /**
     * When the limiter allows this phone, a new request starts and its LiveData replaces the map
     * entry. Otherwise the entry from the earlier request is returned, so callers observe that
     * request's latest status.
     */
    fun sendSmsAuthCode(phone: String): MediatorLiveData<Resource<SmsStatus>> {
        return when {
            smsCodeRateLimit.shouldFetch(phone) -> {
                createNewRequestSendCode(phone)
            }
            else -> {
                smsStatusByPhone[phone]!!
            }
        }
    }

    /**
     * In-memory copy of KEY_USER_ID, loaded once at construction. The sign-in save steps and
     * clearUserId keep it in step with preferences.
     */
    private var currentUserId: String = sp.getString("KEY_USER_ID", "") ?: ""

    /**
     * Builds the bound resource with SmsAutoCodeFetcher, then maps its Resource<Boolean> stream
     * into Resource<SmsStatus> through SmsStatusObserver on a fresh mediator. The mediator is
     * stored for the phone before it is returned.
     */
    private fun createNewRequestSendCode(phone: String): MediatorLiveData<Resource<SmsStatus>> {
        val data = MediatorLiveData<Resource<SmsStatus>>()
        val fetcher = SmsAutoCodeFetcher(SmsSendSuccessCheck, this, phone)
        val liveData = createNetworkBoundResource(fetcher)
        data.addSource(liveData.asLiveData, SmsStatusObserver(data, this, phone))
        smsStatusByPhone[phone] = data
        return data
    }

    // Once signed in, loads the current user's info and hands it to the account service.
    private fun afterSignIn(signInData: LiveData<Resource<JsonObject>>): LiveData<Resource<User>> {
        val result = MediatorLiveData<Resource<User>>()
        // Nothing is posted while sign-in is still pending; only a success or a completed failure
        // acts.
        result.addSource(signInData) { next ->
            if (next.isSuccess()) {
                // The sign-in source is detached first, so later emissions from it cannot start a
                // second user-info load.
                result.removeSource(signInData)
                // The load is forced, so a network fetch happens whatever the limiter or a cached
                // row say. It reads currentUserId, which the sign-in save step or doOnNext has
                // just set.
                val currentUserInfo = getCurrentUserInfo(true)
                // Every non-null state, loading included, is forwarded. When the load completes,
                // the source is dropped and any User it delivered becomes the delegate's current
                // user.
                result.addSource(currentUserInfo) {
                    if (it != null) {
                        result.postValue(it)
                    }
                    it?.error?.let { error -> Timber.e(error) }
                    if (it.isCompleted(false)) {
                        result.removeSource(currentUserInfo)
                        it?.data?.let { user -> AccountServiceDelegate.instance.resetUser(user) }
                    }
                }
            } else if (next.isCompleted()) {
                // A failed sign-in also wipes any stored id and avatar, including ones from an
                // earlier session.
                clearUserId()
                result.postValue(Resource.error(next?.error, null))
            }
        }
        return result
    }

    @SuppressLint("ApplySharedPref")
    fun signUpIfNeedAndLogin(phone: String, smsAutoCode: String): LiveData<Resource<User>> {
        // The server signs the phone up if needed and signs in with the SMS code. The
        // LOGIN_USER_RSP object becomes the result, and SignInSuccessCheck judges the response.
        val liveData = createNetworkBoundResource<JsonObject, JsonObject> {
            commonProcess()
            onCreateCall {
                accountService.signUpIfNeedAndSignIn(phone, smsAutoCode).trans2ResponseLiveData()
            }
            processResultType(LoginUserExtractor)
            processRequestSuccess(SignInSuccessCheck)
            // Any failure reading ID, such as a missing field, is swallowed and reported as false.
            // On success the id is kept both in memory and in preferences.
            onSaveCallResult {_, resultData ->
                var result = false
                try {
                    currentUserId = resultData.get("ID").asString
                    sp.edit().putString("KEY_USER_ID", currentUserId).apply()
                    result = true
                } catch (e: Exception) {
                }
                return@onSaveCallResult result
            }
        }.asLiveData
        return afterSignIn(liveData)
    }

    /**
     * A null loginName or name is sent as an empty string. The saves run in doOnNext, so the
     * avatar and id are stored before the response reaches LiveData, and so before afterSignIn
     * loads the user.
     */
    fun signUpWithThirdParty(channel: String, user: User): LiveData<Resource<User>> {
        val liveData = createNetworkBoundResource<JsonObject, JsonObject> {
            onCreateCall {
                accountService.signUpWithThirdParty(channel, user.loginName ?: "", user.name ?: "")
                        .doOnNext { response ->
                            sp.edit().putString("KEY_USER_AVATAR", user.headpicUrl).apply()
                            // A missing userId field throws here, which turns the stream into an
                            // error.
                            currentUserId = response["userId"].asString
                            sp.edit().putString("KEY_USER_ID", currentUserId).apply()
                        }
                        .trans2ResponseLiveData()
            }
            // The whole body is the result, and success depends only on the response's
            // isSuccessful flag.
            processResultType(ResponseBodyExtractor)
            processRequestSuccess(IsSuccessfulCheck)
        }.asLiveData
        return afterSignIn(liveData)
    }

    fun getUserInfoById(userId: String, forceRequest: Boolean = false): LiveData<Resource<User>> {
        // An empty id does no database or network work and returns an error resource with
        // DataException(0). This is what getCurrentUserInfo gets after clearUserId.
        if (userId.isNullOrEmpty()) {
            Timber.d("userId = $userId")
            return createErrorLiveData<User>(null, throwable = DataException(0)) as LiveData<Resource<User>>
        }
        return createNetworkBoundResource<User, JsonObject> {
            onLoadFromDb {
                // A failing DAO query is logged and replaced by NullLiveData instead of being
                // propagated.
                try {
                    userDao.queryUserInfo(userId)
                } catch (e: Exception) {
                    Timber.tag("test -------").e(e)
                    NullLiveData()
                }
            }
            onCreateCall {
                accountService.getUserInfo(userId).trans2ResponseLiveData()
            }
            processResultType {
                // Walks USER_INFO_RSP and then USER_INFO, and parses that object with Gson; any
                // missing level yields null.
                val user = it.body?.getAsJsonObject("USER_INFO_RSP")?.getAsJsonObject("USER_INFO")?.let {
                    Gson().fromJson(it, User::class.java)
                }
                user?.apply {
                    // An empty avatar, or one equal to the fixed address compared here, is
                    // replaced by the avatar saved in preferences at third-party sign-up.
                    // requestUserInfo repeats this rule, so change both together.
                    if (headpicUrl.isNullOrEmpty() or (headpicUrl == "http://pic.media.example/upload/users")) {
                        headpicUrl = sp.getString("KEY_USER_AVATAR", "")
                    }
                }
                return@processResultType user
            }
            onShouldFetch {
                // `or` does not short-circuit, so the limiter's shouldFetch is called on every
                // call, even when the request is forced or the cache is empty. For example, with a
                // cached user and forceRequest false, a fetch happens only if the limiter allows
                // this id.
                it.isNullOrEmpty() or userInfoRateLimit.shouldFetch(userId) or forceRequest
            }

            // Success means the DAO reported more than zero rows inserted.
            onSaveCallResult {_, resultData ->
                userDao.insertUserInfo(resultData) > 0
            }

            commonProcess()
        }.asLiveData
    }


    fun getCurrentUserInfo(forceRequest: Boolean = false): LiveData<Resource<User>> {
        return getUserInfoById(currentUserId, forceRequest)
    }

    fun clearUserId() {
        // Both keys are set to empty strings rather than removed, and getCurrentUserIdentify and
        // getUserInfoById treat that as no user.
        sp.edit().putString("KEY_USER_ID", "").apply()
        sp.edit().putString("KEY_USER_AVATAR", "").apply()
        currentUserId = ""
    }

    fun uploadUserAvatar(filePath: String): LiveData<Resource<Boolean>> {
        val file = File(filePath)
        // A missing file fails at once, with data false and a FileNotFoundException, and sends no
        // request.
        if (!file.exists()) {
            return createErrorLiveData<Boolean>(false, throwable = FileNotFoundException()) as LiveData<Resource<Boolean>>
        }
        // The image goes in a part named file.file, and the current user id travels as its own
        // multipart text body.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file.file", file.name, requestFile)
        val userId = RequestBody.create(MediaType.parse("multipart/form-data"), currentUserId)
        return accountService
                .uploadUserAvatar(userId, body)
                .map(SuccessCodeCheck)
                .flatMap {
                    if (it) requestUserInfo(currentUserId) else Observable.error(APIException(APIException.SERVER_ERROR, "头像上传失败"))
                }
                .onHandleCommonError()
                .applySchedulers()
                .trans2ResourceLiveData() as LiveData<Resource<Boolean>>
    }

    fun updateUserInfo(params: Map<String, String>): LiveData<Resource<Boolean>> {
        return accountService
                .updateUser(params, currentUserId)
                .doOnNext(ResponseErrorThrower)
                .flatMap {
                    requestUserInfo(currentUserId)
                }
                .onHandleCommonError()
                .applySchedulers()
                .trans2ResourceLiveData() as LiveData<Resource<Boolean>>
    }

    /**
     * Fetches and parses the user as getUserInfoById does, writes it to the database, makes it the
     * delegate's current user and emits true.
     */
    private fun requestUserInfo(userId: String): Observable<Boolean> {
        return accountService.getUserInfo(userId)
                .map {
                    val user = it.getAsJsonObject("USER_INFO_RSP")?.getAsJsonObject("USER_INFO")?.let { info ->
                        Gson().fromJson(info, User::class.java)
                    }
                    user?.apply {
                        if (headpicUrl.isNullOrEmpty() or (headpicUrl == "http://pic.media.example/upload/users")) {
                            headpicUrl = sp.getString("KEY_USER_AVATAR", "")
                        }
                        userDao.insertUserInfo(this)
                    }
                    // A reply without the USER_INFO path throws here, so the chain errors instead
                    // of emitting.
                    return@map user!!
                }
                .onHandleCommonError()
                .applySchedulers()
                .doOnNext(UserCacheSaver)
                .map(ReturnTrueMapper)
    }
}
