/*
 * Gson targets for businessvideotwo payloads. The video detail bean and both landing page beans
 * share one six-field shape. CommentDetailData holds its replies as more of itself, so a single
 * detail carries the whole reply tree. Gson ignores Kotlin nullability, so a field missing from
 * the JSON can still arrive as null.
 */
package com.example.businessvideotwo.date.bean

data class LoginBackDate(val id: String, val token: String)

data class UserInfo(val id: String, val phone: String, val name: String, val courses: List<String>)

data class JoinCourseDate(val uuid: String, val courses: List<String>)

data class AliPayDate(val orderId: String, val paid: Boolean)

data class WXPayDate(val orderId: String, val paid: Boolean)

data class VideoDetailData(val id: String, val title: String, val likes: Int, val collects: Int, val comments: Int, val views: Int)

data class LoadingPageDate(val id: String, val title: String, val likes: Int, val collects: Int, val comments: Int, val views: Int)

data class LoadingPageDateNew(val id: String, val title: String, val likes: Int, val collects: Int, val comments: Int, val views: Int)

data class CommentDetailData(val id: String, val text: String, val likes: Int, val replies: List<CommentDetailData>)
