/*
 * Checks that a job gives the same stored result whichever client makes it, mixing app.net calls
 * and businessvideotwo calls within one test. The server starts once, lazily, and stays up for the
 * whole run. Since nothing is ever reset between tests, each test logs in with its own phone
 * numbers. Tests also compare counts with values read at the start, never with fixed totals.
 */
package app.net

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stubs.StubBackend
import com.example.businessvideotwo.net.NetService as VideoTwo

// Every job runs through both clients against the stub backend, which keeps its state between tests.
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    companion object {
        /**
         * The first test that touches server starts it and sets videoapp.baseUrl; every later test
         * reuses that same server and whatever earlier tests stored.
         */
        val server by lazy { StubBackend.start().also { System.setProperty("videoapp.baseUrl", it.url("/").toString()) } }
    }

    /**
     * The bare server expression forces the lazy start, so the base URL property is set before
     * block makes its first request.
     */
    private fun job(block: suspend () -> Unit) = runBlocking { server; block() }

    /**
     * Logs in through app.net with a fixed device, name and code; the tests expect the same user
     * back for a phone already seen.
     */
    private suspend fun login(phone: String) = NetService.login("dev", "Tess", phone, "123456", "", "", "")

    /**
     * Every test reads video figures through businessvideotwo as the phone-100 user.
     */
    private suspend fun detail(video: String) = VideoTwo.getVideoDetail(login("100").token, video, "", "")

    /**
     * Returns the exception of type T that block throws. If block completes, AssertionError is
     * thrown; it is an Error, not an Exception, so the catch lets it pass. An exception of any
     * other type is rethrown unchanged.
     */
    private inline fun <reified T : Exception> failure(block: () -> Unit): T =
        try { block(); throw AssertionError("no failure") } catch (e: Exception) { e as? T ?: throw e }

    @Test fun logInMakesOrFindsTheUserByPhone() = job {
        val user = login("200")
        assertEquals(user.id, login("200").id)
        assertEquals(user.id, VideoTwo.login("Tess", "200", "pw", "", "", "", "").id)
        assertFalse(user.id == login("201").id)
    }

    /**
     * app.net returns UserData bare and fails with the error body as its message, while
     * businessvideotwo wraps the user in data and fails with HttpException status 401.
     */
    @Test fun userInfoIsTheUserOfTheToken() = job {
        val user = login("210")
        assertEquals(user, postUserInfo(user.token))
        assertEquals("210", VideoTwo.postUserInfo(user.token).data!!.phone)
        assertEquals("unknown token", failure<Exception> { postUserInfo("nobody") }.message)
        assertEquals(401, failure<HttpException> { VideoTwo.postUserInfo("nobody") }.code())
    }

    /**
     * An empty vid is refused by name on app.net and with status 400 on the other client.
     */
    @Test fun emptyFieldIsRefusedByName() = job {
        assertEquals("missing field: vid", failure<Exception> { postVideoLike(login("220").id, "") }.message)
        assertEquals(400, failure<HttpException> { VideoTwo.postVideoLike(login("220").token, "") }.code())
    }

    @Test fun captchaIsSentToTheNumber() = job {
        assertEquals("sent to 230", getCaptcha("230").msg)
        assertEquals("sent to 230", VideoTwo.getCaptcha("230").message)
    }

    @Test fun videoDetailCarriesThatVideo() = job {
        val user = login("240")
        assertEquals("Coroutines", NetService.getVideoDetail("dev", user.id, "v2", user.token).title)
        assertEquals("v2", detail("v2").id)
        assertEquals("unknown video: v9", failure<Exception> { NetService.getVideoDetail("dev", user.id, "v9", user.token) }.message)
    }

    /**
     * The like by id and the like by token come from one user, so likes rise by exactly 1, not by
     * 2.
     */
    @Test fun likesCountOncePerUser() = job {
        val user = login("250")
        val likes = detail("v1").likes
        postVideoLike(user.id, "v1")
        VideoTwo.postVideoLike(user.token, "v1")
        assertEquals(likes + 1, detail("v1").likes)
    }

    /**
     * Both logins with phone 260 give the same user, so the two collects add only one between
     * them.
     */
    @Test fun collectCountsOncePerUser() = job {
        val collects = detail("v3").collects
        postVideoCollect(login("260").id, "v3")
        VideoTwo.postVideoCollect(login("260").token, "v3")
        assertEquals(collects + 1, detail("v3").collects)
    }

    /**
     * Users 261 and 262 each collect and then cancel through opposite clients, so the count ends
     * where it began.
     */
    @Test fun cancelTakesTheCollectBack() = job {
        val user = login("261")
        val collects = detail("v3").collects
        postVideoCollect(user.id, "v3")
        VideoTwo.postVideoCollectCancel(user.token, "v3")
        VideoTwo.postVideoCollect(login("262").token, "v3")
        postVideoCollectCancel(login("262").id, "v3")
        assertEquals(collects, detail("v3").collects)
    }

    /**
     * Comments are not deduplicated, so two comments by one user raise the count by 2.
     */
    @Test fun commentsCountOnTheVideo() = job {
        val user = login("270")
        val comments = detail("v2").comments
        postVideoComment("first", user.id, "v2", "")
        VideoTwo.postVideoComment(user.token, "v2", "second", "")
        assertEquals(comments + 2, detail("v2").comments)
    }

    /**
     * data is the new comment's id. The three replies, sent through commentId, app.net
     * commentReply and the other client, all land under that comment in call order.
     */
    @Test fun repliesShowInTheCommentDetail() = job {
        val user = login("271")
        val comment = postVideoComment("first", user.id, "v2", "").data!!
        postVideoComment("second", user.id, "v2", comment)
        NetService.postCommentReply("dev", "v2", comment, "third")
        VideoTwo.postCommentReply(user.token, comment, "fourth", "")
        assertEquals(listOf("second", "third", "fourth"), VideoTwo.postCommentDetail(user.token, comment, "").replies.map { it.text })
    }

    @Test fun commentDetailShowsTheComment() = job {
        val comment = NetService.postCommentDetail("dev", "v2", "fifth").data!!
        assertEquals("fifth", VideoTwo.postCommentDetail(login("272").token, comment, "").text)
    }

    /**
     * Two likes from device dev count once, and the user's like by token counts as a second liker,
     * which gives "2".
     */
    @Test fun commentLikesCountOncePerDevice() = job {
        val user = login("273")
        val comment = postVideoComment("first", user.id, "v2", "").data!!
        NetService.postCommentLike("dev", comment)
        NetService.postCommentLike("dev", comment)
        assertEquals("2", VideoTwo.postCommentLike(user.token, comment).data)
    }

    /**
     * app.net footprints count per token, 1 and then 2; the businessvideotwo footprint names a
     * video and raises its views by 1.
     */
    @Test fun footprintsCountViews() = job {
        val user = login("280")
        assertEquals("1", NetService.postFootPrint("dev", user.token).data)
        assertEquals("2", NetService.postFootPrint("dev", user.token).data)
        val views = detail("v1").views
        VideoTwo.postFootPrint(user.token, "v1")
        assertEquals(views + 1, detail("v1").views)
    }

    /**
     * Courses accumulate per user in call order: first the app.net wxPaySn, then the other
     * client's uuid.
     */
    @Test fun joinedCoursesAreKeptForTheUser() = job {
        val user = login("290")
        assertEquals(listOf("sn-1"), NetService.joinCourse("dev", user.token, "290", "sn-1").courses)
        assertEquals(listOf("sn-1", "k2"), VideoTwo.joinCourse(user.token, "k2", "", "").data!!.courses)
    }

    @Test fun aliPayOrderIsMadeForTheGoods() = job {
        assertTrue(createAliPayOrder(3, "u1", "g1", "year", "ali", "ad", 0).orderId.startsWith("ali-u1-g1-"))
        assertTrue(VideoTwo.createAliPayOrder(login("300").token, "age", "g2", "", "", 3, 1).data!!.orderId.startsWith("ali-g2-3-1-"))
    }

    @Test fun wxPayOrderIsMadeForTheGoods() = job {
        assertTrue(createWXPayOrder(3, "u1", "g1", "year", "wx", "ad", 1).orderId.startsWith("wx-u1-g1-"))
        assertTrue(VideoTwo.createWXPayOrder(login("300").token, "age", "g2", "", "", 1, 2).data!!.orderId.startsWith("wx-g2-1-2-"))
    }

    /**
     * Packages 1 and 2 put payType and packageId into the id, as in ali-u1-g1-year-2-, while
     * packages 3 and 5 leave year out, which shows which endpoint was called.
     */
    @Test fun packagesOneAndTwoTakeThePackageEndpoint() = job {
        assertTrue(createAliPayOrder(2, "u1", "g1", "year", "ali", "ad", 0).orderId.startsWith("ali-u1-g1-year-2-"))
        assertTrue(createWXPayOrder(1, "u1", "g1", "year", "wx", "ad", 1).orderId.startsWith("wx-u1-g1-year-1-"))
        assertFalse(createAliPayOrder(3, "u1", "g1", "year", "ali", "ad", 0).orderId.contains("year"))
        assertFalse(createWXPayOrder(5, "u1", "g1", "year", "wx", "ad", 1).orderId.contains("year"))
    }

    /**
     * app.net reads one video by code, here v3, while businessvideotwo lists the videos of block
     * b1.
     */
    @Test fun landingPageListShowsTheEntryOrBlock() = job {
        assertEquals("Retrofit", getLandingPageList("310", "v3").title)
        assertEquals(listOf("v1", "v2"), VideoTwo.getLandingPageList(login("310").token, "b1").data!!.map { it.id })
    }

    @Test fun newLandingPageListShowsTheCatalogueOrBlock() = job {
        val token = login("311").token
        assertEquals(listOf("v1", "v2", "v3"), NetService.getLandingPageListNew("dev", token)!!.list.map { it.id })
        assertEquals(listOf("v3"), VideoTwo.getLandingPageListNew(token, "b2").data!!.map { it.id })
    }

    /**
     * The activation count rises per callId across calls, 1 and then 2; the businessvideotwo
     * activation echoes channel and oaid with a count of its own.
     */
    @Test fun activationIsRecordedAndEchoed() = job {
        assertEquals(1, active("ad-token", "pw", "call-320").count)
        assertEquals(2, active("ad-token", "pw", "call-320").count)
        assertEquals("active huawei oaid-320 (1)", VideoTwo.active("oaid-320", "huawei", "Huawei").data)
    }

    /**
     * Both clients' minor reports come back as an echo carrying a count of 1, each on the first
     * report of its kind.
     */
    @Test fun minorReportIsRecordedAndEchoed() = job {
        val token = login("330").token
        assertEquals("minor report from settings (1)", NetService.reportMinor("dev", "settings", token)!!.msg)
        assertEquals("minor report, fellow yes (1)", VideoTwo.reportMinor(token, "yes", "").data)
    }
}
