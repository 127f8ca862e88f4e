/*
 * Fetches the landing page list for a phone and code, always sending the platform string android.
 */
package app.net

suspend fun getLandingPageList(
        phone: String,
        code: String
): LandingPageListItemData {
        val resp = NetService.api.getLandingPageList(phone,code,"android")
        return when {
                // An unsuccessful status throws with the error body text as the message.
                resp.isSuccessful -> resp.body()!!
                else -> throw Exception(resp.errorBody()?.string())
        }
}
