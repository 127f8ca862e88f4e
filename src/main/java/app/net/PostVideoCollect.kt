package app.net

suspend fun postVideoCollect(
        mid: String,
        timg: String,
): ApiResponse {
        val resp = NetService.api.postVideoCollect(mid,timg)
        return when {
                // A successful reply without a body fails here with NullPointerException.
                resp.isSuccessful -> resp.body()!!
                else -> throw Exception(resp.errorBody()?.string())
        }
}
