/*
 * Gson targets for app.net replies: ApiResponse is the code/msg envelope with an optional string
 * payload, ApiEmpty is the same envelope without a payload, and each of the rest matches the bare
 * reply of one endpoint.
 */
package app.net

data class ApiResponse(val code: Int, val msg: String, val data: String?)

data class ApiEmpty(val code: Int, val msg: String)

data class UserData(val id: String, val token: String, val phone: String, val name: String, val courses: List<String>)

data class ActiveCallData(val callId: String, val token: String, val count: Int)

data class PayOrderData(val orderId: String, val paid: Boolean)

data class LandingPageListItemData(val id: String, val title: String, val likes: Int, val collects: Int, val comments: Int, val views: Int)

data class LandingPageListNew(val list: List<LandingPageListItemData>)
