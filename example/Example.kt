/*
 * Runs both clients end to end: each logs in a user, likes and comments on v1, then prints its own
 * view of v1, and an empty video id shows the message that the app.net like call throws.
 */
package example

import app.net.NetService
import app.net.getCaptcha
import app.net.postVideoComment
import app.net.postVideoLike
import kotlinx.coroutines.runBlocking
import stubs.StubBackend
import com.example.businessvideotwo.net.NetService as VideoTwoService

fun main() = runBlocking {
    val server = StubBackend.start()
    // ApiService.create reads this property for its base URL, so it has to be set before the first
    // request.
    System.setProperty("videoapp.baseUrl", server.url("/").toString())

    val ann = NetService.login("phone-1", "Ann", "13800000000", getCaptcha("13800000000").data!!, "", "", "")
    postVideoLike(ann.id, "v1")
    postVideoComment("Clear and short", ann.id, "v1", "")

    val bob = VideoTwoService.login("Bob", "13900000000", "secret", "", "", "", "")
    VideoTwoService.postVideoLike(bob.token, "v1")
    VideoTwoService.postVideoComment(bob.token, "v1", "Thanks", "")

    println("app.net detail:       " + NetService.getVideoDetail("phone-1", ann.id, "v1", ann.token))
    println("businessvideotwo:     " + VideoTwoService.getVideoDetail(bob.token, "v1", "", ""))
    try {
        postVideoLike(ann.id, "")
    } catch (e: Exception) {
        println("empty video id:       " + e.message)
    }
    server.shutdown()
}
