/*
 * Calls the captcha endpoint for the mobile number and returns the parsed reply.
 */
package app.net

suspend fun getCaptcha(
        mobile: String
): ApiResponse {
        val resp = NetService.api.getCaptcha(mobile)
        return when {
                resp.isSuccessful -> resp.body()!!
                else -> throw Exception(resp.errorBody()?.string())
        }
}
