/*
 * Declares the Retrofit contract of the app.net backend and builds its client. Every argument
 * travels as a URL query parameter, POST calls included, so requests carry no body. Each method is
 * a suspend call that returns a retrofit2 Response. A non-2xx reply therefore comes back as a
 * value with isSuccessful false and an error body, not as an exception, and the calling functions
 * decide whether to throw. create resolves each relative path against the base URL that the
 * videoapp.baseUrl system property holds when create runs.
 */
package app.net

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * Returns the user record itself rather than a code/msg envelope, so a successful body is a
     * UserData whose token is what later calls such as postUserInfo and joinCourse pass back.
     */
    @POST("app/login")
    suspend fun login(@Query("device") device: String, @Query("name") name: String, @Query("phone") phone: String, @Query("code") code: String, @Query("idToken") idToken: String, @Query("unionId") unionId: String, @Query("openId") openId: String): Response<UserData>

    /**
     * The comment endpoints know the caller by device id, not by user id or token.
     */
    @POST("app/commentLike")
    suspend fun postCommentLike(@Query("deviceId") deviceId: String, @Query("commentId") commentId: String): Response<ApiResponse>

    @POST("app/commentReply")
    suspend fun postCommentReply(@Query("deviceId") deviceId: String, @Query("videoId") videoId: String, @Query("replyID") replyID: String, @Query("text") text: String): Response<ApiResponse>

    @POST("app/commentDetail")
    suspend fun postCommentDetail(@Query("deviceId") deviceId: String, @Query("videoId") videoId: String, @Query("text") text: String): Response<ApiResponse>

    /**
     * Also query-only; the reply is a bare LandingPageListItemData with no code/msg envelope
     * around it.
     */
    @GET("app/videoDetail")
    suspend fun getVideoDetail(@Query("deviceId") deviceId: String, @Query("userId") userId: String, @Query("videoId") videoId: String, @Query("token") token: String): Response<LandingPageListItemData>

    @POST("app/joinCourse")
    suspend fun joinCourse(@Query("deviceId") deviceId: String, @Query("token") token: String, @Query("phone") phone: String, @Query("wxPaySn") wxPaySn: String): Response<UserData>

    @POST("app/footPrint")
    suspend fun postFootPrint(@Query("deviceId") deviceId: String, @Query("token") token: String): Response<ApiResponse>

    @GET("app/landingPageListNew")
    suspend fun getLandingPageListNew(@Query("deviceId") deviceId: String, @Query("token") token: String): Response<LandingPageListNew>

    @POST("app/reportMinor")
    suspend fun reportMinor(@Query("deviceId") deviceId: String, @Query("source") source: String, @Query("token") token: String): Response<ApiEmpty>

    @POST("app/active")
    suspend fun active(@Query("token") token: String, @Query("password") password: String, @Query("callId") callId: String): Response<ActiveCallData>

    /**
     * isRenew and packageId are Int and go out in decimal, for example isRenew=0&packageId=2.
     * Apart from payType and packageId, this call matches createAliPayOrder below.
     */
    @POST("app/aliPayPackageOrder")
    suspend fun createAliPayPackageOrder(@Query("userId") userId: String, @Query("goodsCode") goodsCode: String, @Query("payType") payType: String, @Query("payChannel") payChannel: String, @Query("fromLabel") fromLabel: String, @Query("isRenew") isRenew: Int, @Query("packageId") packageId: Int): Response<PayOrderData>

    @POST("app/aliPayOrder")
    suspend fun createAliPayOrder(@Query("userId") userId: String, @Query("goodsCode") goodsCode: String, @Query("payChannel") payChannel: String, @Query("fromLabel") fromLabel: String, @Query("isRenew") isRenew: Int): Response<PayOrderData>

    @POST("app/wxPayPackageOrder")
    suspend fun createWXPayPackageOrder(@Query("userId") userId: String, @Query("goodsCode") goodsCode: String, @Query("payType") payType: String, @Query("payChannel") payChannel: String, @Query("fromLabel") fromLabel: String, @Query("isRenew") isRenew: Int, @Query("packageId") packageId: Int): Response<PayOrderData>

    @POST("app/wxPayOrder")
    suspend fun createWXPayOrder(@Query("userId") userId: String, @Query("goodsCode") goodsCode: String, @Query("payChannel") payChannel: String, @Query("fromLabel") fromLabel: String, @Query("isRenew") isRenew: Int): Response<PayOrderData>

    @POST("app/captcha")
    suspend fun getCaptcha(@Query("mobile") mobile: String): Response<ApiResponse>

    @GET("app/landingPageList")
    suspend fun getLandingPageList(@Query("phone") phone: String, @Query("code") code: String, @Query("platform") platform: String): Response<LandingPageListItemData>

    @POST("app/userInfo")
    suspend fun postUserInfo(@Query("token") token: String): Response<UserData>

    @POST("app/videoCollectCancel")
    suspend fun postVideoCollectCancel(@Query("mid") mid: String, @Query("vid") vid: String): Response<ApiResponse>

    @POST("app/videoCollect")
    suspend fun postVideoCollect(@Query("mid") mid: String, @Query("vid") vid: String): Response<ApiResponse>

    /**
     * commentId is always sent, even when it is an empty string, because Retrofit leaves out only
     * a query parameter whose value is null.
     */
    @POST("app/videoComment")
    suspend fun postVideoComment(@Query("comment") comment: String, @Query("mid") mid: String, @Query("vid") vid: String, @Query("commentId") commentId: String): Response<ApiResponse>

    @POST("app/videoLike")
    suspend fun postVideoLike(@Query("mid") mid: String, @Query("vid") vid: String): Response<ApiResponse>

    companion object {
        // Builds a new OkHttpClient and a new Retrofit on every call. BASIC logging prints only
        // the request and response lines, with no headers or bodies. Retrofit rejects a base URL
        // that does not end in a slash, and a relative path such as app/login is resolved under
        // it. Without the property, the fixed default host is used.
        fun create(): ApiService = Retrofit.Builder()
            .client(OkHttpClient.Builder().addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }).build())
            .baseUrl(System.getProperty("videoapp.baseUrl", "https://videoapp.example/"))
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(ApiService::class.java)
    }
}
