/*
 * Posts a like for the mid and vid, returning the parsed reply or throwing on failure.
 */
package app.net

suspend fun postVideoLike(
        mid: String,
        vid: String,
): ApiResponse {
        val resp = NetService.api.postVideoLike(mid,vid)
        return when {
                resp.isSuccessful -> resp.body()!!
                else -> throw Exception(resp.errorBody()?.string())
        }
}
