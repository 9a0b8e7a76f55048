/*
 * Declares the account module's server calls for Retrofit: sending an SMS code, signing in by that
 * code or by a third-party account, and reading, changing or uploading the avatar of a user. Each
 * call shares a path per area and picks its server operation by the fixed type query in its
 * annotation. Every method returns the raw response as a Gson JsonObject through an RxJava
 * Observable, so the caller reads the fields named in each method's comment.
 */
package com.fennefen.account.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation, and the Observables it returns are cold, so no request is
 * sent until one is subscribed; a different type value in an annotation selects a different server
 * operation.
 */
interface AccountService {
    /**
     * 发送短信验证码
     */
    @GET("Interface/Login?type=16001")
    fun sendSmsAutoCode(@Query("phone") phone: String): Observable<JsonObject>

    /**
     * 验证码登录，未注册时先注册
     * 返回 LOGIN_USER_RSP.ID
     */
    @GET("Interface/Login?type=16002")
    fun signUpIfNeedAndSignIn(@Query("phone") phone: String, @Query("code") smsAutoCode: String): Observable<JsonObject>

    /**
     * 第三方注册登录
     * 参数：渠道（QQ 0，新浪 1，微信 2），openid，昵称；返回顶层 userId
     */
    @GET("Interface/Login?type=16003")
    fun signUpWithThirdParty(@Query("channel") channel: String, @Query("loginName") loginName: String,
                             @Query("name") name: String): Observable<JsonObject>

    /**
     * 用户信息
     * 返回 USER_INFO_RSP.USER_INFO
     */
    @GET("Interface/UserInfo?type=16004")
    fun getUserInfo(@Query("userId") userId: String): Observable<JsonObject>

    /**
     * 上传头像（multipart：userId，文件 file.file）
     * 返回顶层 code，"0000" 为成功
     */
    @Multipart
    @POST("Interface/UserInfo?type=16005")
    fun uploadUserAvatar(@Part("userId") userId: RequestBody, @Part file: MultipartBody.Part): Observable<JsonObject>

    /**
     * 修改用户信息
     * 参数：name / phone / wechat / qq，用户ID
     */
    @GET("Interface/UserInfo?type=16006")
    fun updateUser(@QueryMap params: Map<String, String>, @Query("userId") userId: String): Observable<JsonObject>
}
