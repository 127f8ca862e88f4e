/*
 * Sends token, password and call id to the active endpoint, returning its parsed reply.
 */
package app.net

suspend fun active(
    token: String,
    password: String,
    callId: String
): ActiveCallData {
    val resp = NetService.api.active(token, password, callId)
    return when {
        resp.isSuccessful -> resp.body()!!
        else -> throw Exception(resp.errorBody()?.string())
    }
}
