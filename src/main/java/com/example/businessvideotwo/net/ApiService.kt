/*
 * Retrofit contract of the businessvideotwo backend, with every argument sent as a query
 * parameter. The methods are plain functions that return Deferred, so Retrofit can build them only
 * when a call adapter for Deferred is registered. The tests see a non-2xx reply surface as
 * retrofit2.HttpException with its status code. Replies come in one of two envelopes or in none:
 * login, videoDetail and commentDetail return their bean bare.
 */
package com.example.businessvideotwo.net

import com.example.businessvideotwo.date.bean.AliPayDate
import com.example.businessvideotwo.date.bean.CommentDetailData
import com.example.businessvideotwo.date.bean.JoinCourseDate
import com.example.businessvideotwo.date.bean.LoadingPageDate
import com.example.businessvideotwo.date.bean.LoadingPageDateNew
import com.example.businessvideotwo.date.bean.LoginBackDate
import com.example.businessvideotwo.date.bean.UserInfo
import com.example.businessvideotwo.date.bean.VideoDetailData
import com.example.businessvideotwo.date.bean.WXPayDate
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * Gson fills this by field name, so a reply shaped like OldPostResponse would leave code at 0
     * and msg at null here.
     */
    data class PostResponse<T>(val code: Int, val msg: String, val data: T?)

    /**
     * Older envelope, used by most single-action endpoints, with status and message in place of
     * code and msg.
     */
    data class OldPostResponse<T>(val status: Int, val message: String, val data: T?)

    @POST("v2/active")
    fun active(@Query("oaid") oaid: String, @Query("channel") channel: String, @Query("channelName") channelName: String): Deferred<PostResponse<String>>

    /**
     * payType is an Int here, and the caller is known by token rather than by a userId as on
     * app.net.
     */
    @POST("v2/aliPayOrder")
    fun createAliPayOrder(@Query("goodsUuid") goodsUuid: String, @Query("ageRangeUuid") ageRangeUuid: String, @Query("itemCount") itemCount: Int, @Query("necessary") necessary: String, @Query("payType") payType: Int, @Query("toa") toa: String, @Query("token") token: String): Deferred<PostResponse<AliPayDate>>

    @POST("v2/wxPayOrder")
    fun createWXPayOrder(@Query("goodsUuid") goodsUuid: String, @Query("ageRangeUuid") ageRangeUuid: String, @Query("itemCount") itemCount: Int, @Query("necessary") necessary: String, @Query("payType") payType: Int, @Query("toa") toa: String, @Query("token") token: String): Deferred<PostResponse<WXPayDate>>

    @POST("v2/captcha")
    fun getCaptcha(@Query("number") number: String): Deferred<OldPostResponse<String>>

    @GET("v2/landingPageList")
    fun getLandingPageList(@Query("token") token: String, @Query("blockUuid") blockUuid: String): Deferred<PostResponse<List<LoadingPageDate>>>

    @GET("v2/landingPageListNew")
    fun getLandingPageListNew(@Query("token") token: String, @Query("blockUuid") blockUuid: String): Deferred<PostResponse<List<LoadingPageDateNew>>>

    /**
     * The video is named by uuid and comes back bare, not wrapped in an envelope.
     */
    @GET("v2/videoDetail")
    fun getVideoDetail(@Query("toa") toa: String, @Query("necessary") necessary: String, @Query("token") token: String, @Query("uuid") uuid: String): Deferred<VideoDetailData>

    @POST("v2/joinCourse")
    fun joinCourse(@Query("necessary") necessary: String, @Query("toa") toa: String, @Query("token") token: String, @Query("uuid") uuid: String): Deferred<OldPostResponse<JoinCourseDate>>

    /**
     * Only id and token come back; the tests expect that id to match the app.net login for the
     * same phone.
     */
    @POST("v2/login")
    fun login(@Query("account") account: String, @Query("adId") adId: String, @Query("channelId") channelId: String, @Query("password") password: String, @Query("pid") pid: String, @Query("siteId") siteId: String, @Query("userName") userName: String): Deferred<LoginBackDate>

    /**
     * A GET that returns one comment, picked by uuid, with its nested replies.
     */
    @GET("v2/commentDetail")
    fun postCommentDetail(@Query("toa") toa: String, @Query("token") token: String, @Query("uuid") uuid: String): Deferred<CommentDetailData>

    @POST("v2/commentLike")
    fun postCommentLike(@Query("commentUuid") commentUuid: String, @Query("token") token: String): Deferred<OldPostResponse<String>>

    /**
     * commentUuid names the comment being replied to, and content is the reply text.
     */
    @POST("v2/commentReply")
    fun postCommentReply(@Query("commentUuid") commentUuid: String, @Query("content") content: String, @Query("toa") toa: String, @Query("token") token: String): Deferred<OldPostResponse<String>>

    @POST("v2/footPrint")
    fun postFootPrint(@Query("token") token: String, @Query("videoId") videoId: String): Deferred<OldPostResponse<String>>

    @POST("v2/userInfo")
    fun postUserInfo(@Query("token") token: String): Deferred<OldPostResponse<UserInfo>>

    /**
     * Collect and cancel take the same token and videoId pair, so a cancel undoes a collect by the
     * same user.
     */
    @POST("v2/videoCollect")
    fun postVideoCollect(@Query("token") token: String, @Query("videoId") videoId: String): Deferred<OldPostResponse<String>>

    @POST("v2/videoCollectCancel")
    fun postVideoCollectCancel(@Query("token") token: String, @Query("videoId") videoId: String): Deferred<OldPostResponse<String>>

    /**
     * There is no parent comment field here, unlike app.net postVideoComment; replies go through
     * postCommentReply instead.
     */
    @POST("v2/videoComment")
    fun postVideoComment(@Query("content") content: String, @Query("toa") toa: String, @Query("token") token: String, @Query("videoId") videoId: String): Deferred<OldPostResponse<String>>

    @POST("v2/videoLike")
    fun postVideoLike(@Query("token") token: String, @Query("videoId") videoId: String): Deferred<OldPostResponse<String>>

    @POST("v2/reportMinor")
    fun reportMinor(@Query("needFellow") needFellow: String, @Query("toa") toa: String, @Query("token") token: String): Deferred<PostResponse<String>>
}
