/*
 * Wraps one Retrofit-generated ApiService in a process-wide singleton so callers get plain suspend
 * functions instead of Deferred calls. Each method switches to Dispatchers.IO, passes its
 * arguments by name to the matching ApiService method, and awaits the Deferred made by the
 * coroutine call adapter. Gson turns each response into its bean type. Some methods return a
 * PostResponse or OldPostResponse envelope, and others return the bean directly. The only shared
 * state is the api client, so these methods can be called in any order.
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
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetService {
    /**
     * Built once, the first time NetService is touched. The base URL comes from the
     * videoapp.baseUrl system property, or the default if that property is unset. Retrofit rejects
     * a base URL that does not end in a slash, so a bad property value makes that first access
     * throw.
     */
    private val api: ApiService = Retrofit.Builder()
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // BASIC logs only the request line and the response status, time and size,
                        // not headers or bodies.
                        level = HttpLoggingInterceptor.Level.BASIC
                    }).build()
            )
            .baseUrl(System.getProperty("videoapp.baseUrl", "https://videoapp.example/"))
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(ApiService::class.java)

    //激活接口
    suspend fun active(oaid: String, channel: String, channelName: String): ApiService.PostResponse<String> {
        return withContext(Dispatchers.IO) {
            // await suspends until the call finishes. A network failure or a non-2xx status is
            // thrown here as an exception, and withContext passes it on to the caller unchanged.
            api.active(oaid = oaid, channel = channel, channelName = channelName).await()
        }
    }
    //支付
    suspend fun createAliPayOrder(token: String, ageRangeUuid: String, goodsUuid: String, probationary: String, toa: String, itemCount: Int, payType: Int): ApiService.PostResponse<AliPayDate> {
        return withContext(Dispatchers.IO) {
            // probationary is sent in the API's necessary field. Named arguments keep each value
            // in its slot even though the order differs from this method's parameters.
            api.createAliPayOrder(goodsUuid = goodsUuid, ageRangeUuid = ageRangeUuid, itemCount = itemCount, necessary = probationary, payType = payType, toa = toa, token = token).await()
        }
    }

    /**
     * Same arguments and mapping as the Alipay order, but the response is parsed as WXPayDate.
     */
    suspend fun createWXPayOrder(token: String, ageRangeUuid: String, goodsUuid: String, probationary: String, toa: String, itemCount: Int, payType: Int): ApiService.PostResponse<WXPayDate> {
        return withContext(Dispatchers.IO) {
            api.createWXPayOrder(goodsUuid = goodsUuid, ageRangeUuid = ageRangeUuid, itemCount = itemCount, necessary = probationary, payType = payType, toa = toa, token = token).await()
        }
    }
    //验证码
    suspend fun getCaptcha(number: String): ApiService.OldPostResponse<String> {
        return withContext(Dispatchers.IO) {
            // The number is passed by position, the only call in this object that uses no named
            // arguments.
            api.getCaptcha(number).await()
        }
    }

    //落地页
    suspend fun getLandingPageList(token:String, blockUuid: String): ApiService.PostResponse<List<LoadingPageDate>> {
        return withContext(Dispatchers.IO) {
            // Same request as the new landing page call below, but the items are parsed as
            // LoadingPageDate.
            api.getLandingPageList(token = token, blockUuid = blockUuid).await()
        }
    }

    //新落地页
    suspend fun getLandingPageListNew(token:String, blockUuid: String): ApiService.PostResponse<List<LoadingPageDateNew>> {
        return withContext(Dispatchers.IO) {
            // Items are parsed as LoadingPageDateNew instead, so the two calls differ only in
            // their bean type.
            api.getLandingPageListNew(token = token, blockUuid = blockUuid).await()
        }
    }

    //视频详情
    suspend fun getVideoDetail(token: String, videoUuid: String, probationary: String,  toa: String): VideoDetailData {
        return withContext(Dispatchers.IO) {
            // Returns VideoDetailData with no envelope. videoUuid goes in as uuid and probationary
            // as necessary.
            api.getVideoDetail(toa = toa, necessary = probationary, token = token, uuid = videoUuid).await()
        }
    }

    //添加课程
    suspend fun joinCourse(token: String, id: String, necessary: String,  toa: String): ApiService.OldPostResponse<JoinCourseDate> {
        return withContext(Dispatchers.IO) {
            api.joinCourse(necessary = necessary, toa = toa, token = token, uuid = id).await()
        }
    }

    //登陆注册
    suspend fun login(name: String, phone: String, password: String, adId: String, channelId: String, pid: String, siteId: String): LoginBackDate {
        return withContext(Dispatchers.IO) {
            // phone is sent as account and name as userName, and the raw LoginBackDate is returned
            // to the caller.
            api.login(account = phone, adId = adId, channelId = channelId, password = password, pid = pid, siteId = siteId, userName = name).await()
        }
    }

    //评论回复列表
    suspend fun postCommentDetail(token: String, commentUuid: String, toa: String): CommentDetailData {
        return withContext(Dispatchers.IO) {
            // commentUuid is sent as uuid, and the result is CommentDetailData with no envelope.
            api.postCommentDetail(toa = toa, token = token, uuid = commentUuid).await()
        }
    }

    //点赞评论
    suspend fun postCommentLike(token: String, id: String): ApiService.OldPostResponse<String> {
        return withContext(Dispatchers.IO) {
            // The id parameter is sent as commentUuid.
            api.postCommentLike(commentUuid = id, token = token).await()
        }
    }

    //回复评论
    suspend fun postCommentReply(token: String, commentUuid: String, content: String, toa: String): ApiService.OldPostResponse<String> {
        return withContext(Dispatchers.IO) {
            api.postCommentReply(commentUuid = commentUuid, content = content, toa = toa, token = token).await()
        }
    }

    //记录浏览历史
    suspend fun postFootPrint(token: String, id: String): ApiService.OldPostResponse<String> {
        return withContext(Dispatchers.IO) {
            // The id parameter is sent as videoId.
            api.postFootPrint(token = token, videoId = id).await()
        }
    }

    //获取用户信息
    suspend fun postUserInfo(token: String): ApiService.OldPostResponse<UserInfo> {
        return withContext(Dispatchers.IO) {
            api.postUserInfo(token = token).await()
        }
    }

    //视频收藏
    suspend fun postVideoCollect(token: String, videoId: String): ApiService.OldPostResponse<String> {
        return withContext(Dispatchers.IO) {
            api.postVideoCollect(token = token, videoId = videoId).await()
        }
    }

    //视频收藏取消
    suspend fun postVideoCollectCancel(token: String, videoId: String): ApiService.OldPostResponse<String> {
        return withContext(Dispatchers.IO) {
            api.postVideoCollectCancel(token = token, videoId = videoId).await()
        }
    }

    //发表评论
    suspend fun postVideoComment(token: String, videoId: String, content: String,  toa: String): ApiService.OldPostResponse<String> {
        return withContext(Dispatchers.IO) {
            api.postVideoComment(content = content, toa = toa, token = token, videoId = videoId).await()
        }
    }

    //点赞视频
    suspend fun postVideoLike(token: String, videoId: String): ApiService.OldPostResponse<String> {
        return withContext(Dispatchers.IO) {
            api.postVideoLike(token = token, videoId = videoId).await()
        }
    }

    //未成年上报
    suspend fun reportMinor(token: String, needFellow: String,  toa: String): ApiService.PostResponse<String> {
        return withContext(Dispatchers.IO) {
            // needFellow and toa are forwarded unchanged, and the reply uses the newer
            // PostResponse envelope.
            api.reportMinor(needFellow = needFellow, toa = toa, token = token).await()
        }
    }
}
