// Stand-in for the video-course backend, which can't be had here: a MockWebServer whose dispatcher
// answers every endpoint of both ApiService interfaces from what earlier requests stored in memory.
// Captcha, pay orders and activation are plain stand-ins: codes are made up and no order is ever paid.
package stubs

import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID
import kotlin.random.Random

class StubBackend : Dispatcher() {
    private class Refused(val status: Int, message: String) : Exception(message)
    private class User(val id: String, val token: String, val phone: String, val name: String) { val courses = mutableListOf<String>(); var footprints = 0 }
    private class Video(val id: String, val title: String, val block: String) { val likes = mutableSetOf<String>(); val collects = mutableSetOf<String>(); var views = 0 }
    private class Comment(val id: String, val videoId: String, val text: String) { val likes = mutableSetOf<String>(); val replies = mutableListOf<Comment>() }

    private val videos = listOf(Video("v1", "Kotlin basics", "b1"), Video("v2", "Coroutines", "b1"), Video("v3", "Retrofit", "b2")).associateBy { it.id }
    private val users = mutableMapOf<String, User>()
    private val comments = mutableMapOf<String, Comment>()
    private val records = mutableListOf<String>()

    private fun HttpUrl.field(name: String) = queryParameter(name)?.takeIf { it.isNotEmpty() } ?: throw Refused(400, "missing field: $name")
    private fun HttpUrl.user() = users[field("token")] ?: throw Refused(401, "unknown token")
    private fun HttpUrl.video(name: String) = videos[field(name)] ?: throw Refused(404, "unknown video: ${field(name)}")
    private fun HttpUrl.comment(name: String) = comments[field(name)] ?: throw Refused(404, "unknown comment: ${field(name)}")

    private fun login(phone: String, name: String) = users.values.find { it.phone == phone }
        ?: User("u${users.size + 1}", UUID.randomUUID().toString(), phone, name).also { users[it.token] = it }

    private fun addComment(video: Video, text: String, replyTo: Comment?) = Comment("c${comments.size + 1}", video.id, text)
        .also { comments[it.id] = it; replyTo?.replies?.add(it) }.id

    private fun figures(v: Video) = mapOf("id" to v.id, "title" to v.title, "likes" to v.likes.size, "collects" to v.collects.size,
        "comments" to comments.values.count { it.videoId == v.id }, "views" to v.views)

    private fun detail(c: Comment): Map<String, Any> = mapOf("id" to c.id, "text" to c.text, "likes" to c.likes.size, "replies" to c.replies.map(::detail))

    private fun record(what: String): Int { records.add(what); return records.count { it == what } }

    private fun echo(what: String) = "$what (${record(what)})"

    private fun captcha() = "%06d".format(Random.nextInt(1_000_000))

    private fun order(kind: String, vararg parts: String) = mapOf("orderId" to "$kind-${parts.joinToString("-")}-${records.size}", "paid" to false).also { records.add(kind) }

    private fun Set<String>.total() = size.toString()

    private fun ok(data: Any?) = mapOf("code" to 0, "msg" to "ok", "data" to data)

    private fun old(data: Any?) = mapOf("status" to 1, "message" to "ok", "data" to data)

    private val gson = Gson()

    private val blockList: HttpUrl.() -> Any = { user(); ok(videos.values.filter { it.block == field("blockUuid") }.map(::figures)) }

    private val routes: Map<String, HttpUrl.() -> Any> = mapOf(
        "app/login" to { field("code"); login(field("phone"), queryParameter("name").orEmpty()) },
        "app/userInfo" to { user() },
        "app/captcha" to { ok(captcha()).plus("msg" to "sent to ${field("mobile")}") },
        "app/videoDetail" to { user(); figures(video("videoId")) },
        "app/landingPageList" to { figures(video("code")) },
        "app/landingPageListNew" to { user(); mapOf("list" to videos.values.map(::figures)) },
        "app/videoLike" to { ok(video("vid").likes.apply { add(field("mid")) }.total()) },
        "app/videoCollect" to { ok(video("vid").collects.apply { add(field("mid")) }.total()) },
        "app/videoCollectCancel" to { ok(video("vid").collects.apply { remove(field("mid")) }.total()) },
        "app/videoComment" to { field("mid"); ok(addComment(video("vid"), field("comment"), if (queryParameter("commentId").isNullOrEmpty()) null else comment("commentId"))) },
        "app/commentDetail" to { field("deviceId"); ok(addComment(video("videoId"), field("text"), null)) },
        "app/commentReply" to { field("deviceId"); ok(addComment(video("videoId"), field("text"), comment("replyID"))) },
        "app/commentLike" to { ok(comment("commentId").likes.apply { add(field("deviceId")) }.total()) },
        "app/footPrint" to { ok((++user().footprints).toString()) },
        "app/joinCourse" to { user().apply { courses.add(field("wxPaySn")) } },
        "app/reportMinor" to { user(); mapOf("code" to 0, "msg" to echo("minor report from ${field("source")}")) },
        "app/active" to { mapOf("callId" to field("callId"), "token" to field("token"), "count" to record("call ${field("callId")}")) },
        "app/aliPayOrder" to { order("ali", field("userId"), field("goodsCode")) },
        "app/aliPayPackageOrder" to { order("ali", field("userId"), field("goodsCode"), field("payType"), field("packageId")) },
        "app/wxPayOrder" to { order("wx", field("userId"), field("goodsCode")) },
        "app/wxPayPackageOrder" to { order("wx", field("userId"), field("goodsCode"), field("payType"), field("packageId")) },
        "v2/login" to { field("password"); login(field("account"), queryParameter("userName").orEmpty()) },
        "v2/userInfo" to { old(user()) },
        "v2/captcha" to { old(captcha()).plus("message" to "sent to ${field("number")}") },
        "v2/videoDetail" to { user(); figures(video("uuid")) },
        "v2/landingPageList" to blockList,
        "v2/landingPageListNew" to blockList,
        "v2/videoLike" to { old(video("videoId").likes.apply { add(user().id) }.total()) },
        "v2/videoCollect" to { old(video("videoId").collects.apply { add(user().id) }.total()) },
        "v2/videoCollectCancel" to { old(video("videoId").collects.apply { remove(user().id) }.total()) },
        "v2/videoComment" to { user(); old(addComment(video("videoId"), field("content"), null)) },
        "v2/commentReply" to { user(); comment("commentUuid").let { old(addComment(videos.getValue(it.videoId), field("content"), it)) } },
        "v2/commentDetail" to { user(); detail(comment("uuid")) },
        "v2/commentLike" to { old(comment("commentUuid").likes.apply { add(user().id) }.total()) },
        "v2/footPrint" to { user(); old((++video("videoId").views).toString()) },
        "v2/joinCourse" to { user().let { it.courses.add(field("uuid")); old(mapOf("uuid" to field("uuid"), "courses" to it.courses)) } },
        "v2/reportMinor" to { user(); ok(echo("minor report, fellow ${field("needFellow")}")) },
        "v2/active" to { ok(echo("active ${field("channel")} ${field("oaid")}")) },
        "v2/aliPayOrder" to { user(); ok(order("ali", field("goodsUuid"), field("itemCount"), field("payType"))) },
        "v2/wxPayOrder" to { user(); ok(order("wx", field("goodsUuid"), field("itemCount"), field("payType"))) },
    )

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val url = request.requestUrl!!
        try {
            val route = routes[url.encodedPath.removePrefix("/")] ?: throw Refused(404, "no endpoint ${url.encodedPath}")
            MockResponse().setBody(gson.toJson(url.route()))
        } catch (e: Refused) {
            MockResponse().setResponseCode(e.status).setBody(e.message!!)
        }
    }

    companion object {
        fun start() = MockWebServer().apply { dispatcher = StubBackend(); start() }
    }
}
