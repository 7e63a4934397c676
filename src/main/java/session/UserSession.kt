package session

import com.tencent.mmkv.MMKV
import com.zaltaria.account.bean.User
import com.zaltaria.account.util.fromJson
import com.zaltaria.account.util.toJson

/**
 * The signed-in user, kept as JSON in MMKV so a restart keeps it. user.UserSession is this one.
 */
object UserSession {
    private const val KEY = "user_session"

    val user: User?
        get() = MMKV.defaultMMKV().decodeString(KEY)?.takeIf { it.isNotBlank() }.fromJson(User::class.java) as User?

    @JvmName("currentUser")
    fun getUser(): User? = user

    fun userInfo(): User? = user

    fun isLoggedIn(): Boolean = user != null

    /** A null user (a failed response) leaves the session as it is. */
    fun setUser(user: User?) {
        user ?: return
        MMKV.defaultMMKV().encode(KEY, user.toJson())
    }

    fun clear() {
        MMKV.defaultMMKV().encode(KEY, null as String?)
    }
}
