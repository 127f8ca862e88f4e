/*
 * Each suspend function wraps one call on a lazily built ApiService and returns the parsed body.
 * It throws an Exception when the HTTP response is not successful. All methods share the single
 * api instance held by the NetService object. Every method follows the same path: call api with
 * named arguments, check isSuccessful, throw with the error body text on failure, otherwise return
 * body() under a non-null assertion. Callers must run these from a coroutine and be ready to catch
 * the thrown exceptions.
 */
package app.net

import android.util.Log

object NetService {
    /**
     * Built on first access rather than when the object loads; Kotlin's default lazy is
     * synchronized, so concurrent first callers still get one instance.
     */
    internal val api: ApiService by lazy {
        ApiService.create()
    }

    /**
     * Forwards all seven credentials unchanged; an empty string is sent as is, not treated as
     * absent.
     */
    suspend fun login(
        device: String, name: String, phone: String, code: String,
        idToken: String, unionId: String, openId: String
    ) = api.login(
        device = device,
        name = name,
        phone = phone,
        code = code,
        idToken = idToken,
        unionId = unionId,
        openId = openId
    ).let { response ->
        if (!response.isSuccessful) {
            // The message is null when the response carries no error body, and reading string()
            // consumes that body, so it can be read only once.
            throw Exception(response.errorBody()?.string())
        }

        // A successful response without a body, for example a 204, makes this assertion throw
        // NullPointerException instead of returning null.
        response.body()!!
    }

    suspend fun postCommentLike(deviceId: String, commentId: String) =
        api.postCommentLike(
            deviceId = deviceId,
            commentId = commentId
        ).let { response ->
            if (!response.isSuccessful) {
                throw Exception(response.errorBody()?.string())
            }

            response.body()!!
        }

    suspend fun postCommentReply(deviceId: String, videoId: String, replyID: String, text: String) =
        api.postCommentReply(
            deviceId = deviceId,
            videoId = videoId,
            replyID = replyID,
            text = text
        ).let { response ->
            if (!response.isSuccessful) {
                throw Exception(response.errorBody()?.string())
            }

            response.body()!!
        }

    suspend fun postCommentDetail(deviceId: String, videoId: String, text: String) =
        api.postCommentDetail(
            deviceId = deviceId,
            videoId = videoId,
            text = text
        ).let { response ->
            if (!response.isSuccessful) {
                throw Exception(response.errorBody()?.string())
            }

            response.body()!!
        }

    suspend fun getVideoDetail(deviceId: String, userId: String, videoId: String, token: String) =
        api.getVideoDetail(
            deviceId = deviceId,
            userId = userId,
            videoId = videoId,
            token = token
        ).let { response ->
            if (!response.isSuccessful) {
                throw Exception(response.errorBody()?.string())
            }

            response.body()!!
        }

    suspend fun joinCourse(deviceId: String, token: String, phone: String, wxPaySn: String) =
        api.joinCourse(
            deviceId = deviceId,
            token = token,
            phone = phone,
            wxPaySn = wxPaySn
        ).let { response ->
            if (!response.isSuccessful) {
                throw Exception(response.errorBody()?.string())
            }

            // Logging runs only after the success check, so failed joins are reported solely
            // through the thrown exception.
            Log.d("joinCourse", response.toString())
            response.body()!!
        }

    suspend fun postFootPrint(deviceId: String, token: String) =
        api.postFootPrint(
            deviceId = deviceId,
            token = token
        ).let { response ->
            if (!response.isSuccessful) {
                throw Exception(response.errorBody()?.string())
            }

            response.body()!!
        }

    /**
     * Same check-then-unwrap flow as the methods above, written with an explicit response variable
     * and return.
     */
    suspend fun getLandingPageListNew(deviceId: String, token: String): LandingPageListNew? {
        val response = api.getLandingPageListNew(
            deviceId = deviceId,
            token = token
        )
        if (!response.isSuccessful) {
            throw Exception(response.errorBody()?.string())
        }

        // Despite the nullable return type, this either returns a non-null body or throws.
        return response.body()!!
    }

    /**
     * Same as the other calls, but source is passed through alongside the device id and token.
     */
    suspend fun reportMinor(deviceId: String, source: String, token: String): ApiEmpty? {
        val response = api.reportMinor(deviceId = deviceId, source = source, token = token)

        if (!response.isSuccessful) {
            throw Exception(response.errorBody()?.string())
        }

        return response.body()!!
    }
}
