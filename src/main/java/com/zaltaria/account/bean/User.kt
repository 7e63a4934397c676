package com.zaltaria.account.bean

/**
 * The signed-in user as the backend sends it. uid and password are sent back as the auth headers;
 * icon is the avatar URL, level gates publishing. Every field has a default so Gson can build it.
 */
data class User(
    val uid: Long = 0,
    val userName: String? = null,
    val email: String? = null,
    val password: String = "",
    val level: Int = 0,
    val registerTime: Long? = null,
    val icon: String? = null,
)
