/*
 * Places a WeChat Pay order the same way: packageId picks the endpoint, and the Response becomes
 * either its body or an exception. With packageId 5, the plain endpoint gets the call, payType is
 * dropped and isRenew passes through unchanged.
 */
package app.net

suspend fun createWXPayOrder(
    packageId: Int,
    userId: String,
    goodsCode: String,
    payType: String,
    payChannel: String,
    fromLabel: String,
    isRenew: Int
): PayOrderData {
    // Types 1 and 2 use the package endpoint, which also takes the pay type and the type itself
    val resp = if (packageId in arrayOf(1, 2)) NetService.api.createWXPayPackageOrder(userId, goodsCode, payType, payChannel, fromLabel, isRenew, packageId) else NetService.api.createWXPayOrder(userId, goodsCode, payChannel, fromLabel, isRenew)
    return when {
            // Non-2xx replies throw with the raw error body as message; a 2xx with no body throws
            // NullPointerException.
            resp.isSuccessful -> resp.body()!!
            else -> throw Exception(resp.errorBody()?.string())
    }
}
