/*
 * Places an Alipay order and returns the PayOrderData of the reply, or throws. With packageId 3,
 * for example, the plain endpoint is called and payType is not sent at all.
 */
package app.net

suspend fun createAliPayOrder(
    packageId: Int,
    userId: String,
    goodsCode: String,
    payType: String,
    payChannel: String,
    fromLabel: String,
    isRenew: Int
): PayOrderData {
    // Types 1 and 2 use the package endpoint, which also takes the pay type and the type itself
    val resp = if (packageId in arrayOf(1, 2)) NetService.api.createAliPayPackageOrder(userId, goodsCode, payType, payChannel, fromLabel, isRenew, packageId) else NetService.api.createAliPayOrder(userId, goodsCode, payChannel, fromLabel, isRenew)
    // Any 2xx counts as success; a failure throws an Exception whose message is the error body, or
    // null without one.
    return when {
            // A 2xx reply with no body throws NullPointerException here.
            resp.isSuccessful -> resp.body()!!
            else -> throw Exception(resp.errorBody()?.string())
    }
}
