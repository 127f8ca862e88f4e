/*
 * Cancels a video collect for the given mid and vid.
 */
package app.net

suspend fun postVideoCollectCancel(
        mid: String,
        vid: String,
): ApiResponse {
        val resp = NetService.api.postVideoCollectCancel(mid,vid)
        // An unsuccessful status throws; the message is null when there is no error body.
        return when {
                resp.isSuccessful -> resp.body()!!
                else -> throw Exception(resp.errorBody()?.string())
        }
}
