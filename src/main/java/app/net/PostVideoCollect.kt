/*
 * Collects video vid for mid and returns the reply envelope; a non-2xx status throws an Exception
 * that carries the error body.
 */
package app.net

suspend fun postVideoCollect(
        mid: String,
        vid: String,
): ApiResponse {
        val resp = NetService.api.postVideoCollect(mid,vid)
        return when {
                // A successful reply without a body fails here with NullPointerException.
                resp.isSuccessful -> resp.body()!!
                else -> throw Exception(resp.errorBody()?.string())
        }
}
