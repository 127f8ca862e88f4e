/*
 * Posts the token to the user info endpoint and returns the parsed user data.
 */
package app.net

suspend fun postUserInfo(
        token: String
): UserData {
        val resp = NetService.api.postUserInfo(token)
        return when {
                resp.isSuccessful -> resp.body()!!
                else -> throw Exception(resp.errorBody()?.string())
        }
}
