/*
 * Posts the comment text with mid, vid and commentId to the comment endpoint.
 */
package app.net

suspend fun postVideoComment(
        comment: String,
        mid: String,
        vid: String,
        commentId: String
): ApiResponse {
        val resp = NetService.api.postVideoComment(comment,mid,vid,commentId)
        return when {
                // A successful reply with no body makes the !! throw NullPointerException.
                resp.isSuccessful -> resp.body()!!
                else -> throw Exception(resp.errorBody()?.string())
        }
}
