// Part of the backend stand-in (see Backend.kt): user accounts. It keeps the accounts and the verify codes in
// memory; the code it would mail is written to the log instead. Answers are {code, message, user}, code 0 on success.
package backend

import kotlin.random.Random

/** An account as the backend keeps it; the app's User bean is sent from it. */
class Account(
    val uid: Long,
    var userName: String,
    var email: String,
    var password: String,
    val level: Int,
    val registerTime: Long,
    var icon: String? = null,
)

object UserRoutes {
    val accounts = mutableListOf<Account>()

    /** The last verify code sent to each e-mail, until it is used. */
    val codes = mutableMapOf<String, String>()

    fun register() {
        Backend.route("/user/api/login") { call ->
            val name = call.param("userName").orEmpty()
            val email = call.param("email").orEmpty()
            val password = call.param("password").orEmpty()
            val account = accounts.firstOrNull {
                (name.isNotBlank() && (it.userName == name || it.email == name)) || (name.isBlank() && email.isNotBlank() && it.email == email)
            }
            when {
                account == null -> answer(1, "账号不存在")
                account.password != password -> answer(2, "密码错误")
                else -> answer(0, "登录成功", account)
            }
        }
        Backend.route("/user/api/send/verify/code") { call ->
            val email = call.param("email").orEmpty()
            if (!email.contains('@')) return@route answer(1, "邮箱格式不正确")
            val code = Random.nextInt(100000, 1000000).toString()
            codes[email] = code
            Backend.log("verify code for $email: $code")
            answer(0, "验证码已发送")
        }
        Backend.route("/user/api/register") { call ->
            val name = call.param("userName").orEmpty()
            val email = call.param("email").orEmpty()
            val password = call.param("password").orEmpty()
            when {
                name.isBlank() || email.isBlank() || password.isBlank() -> answer(1, "参数不完整")
                codes[email] == null || codes[email] != call.param("verifyCode") -> answer(2, "验证码错误")
                accounts.any { it.userName == name } -> answer(3, "账号已存在")
                accounts.any { it.email == email } -> answer(4, "邮箱已注册")
                else -> {
                    codes.remove(email)
                    val account = Account(10001L + accounts.size, name, email, password, 1, System.currentTimeMillis())
                    accounts.add(account)
                    answer(0, "注册成功", account)
                }
            }
        }
        Backend.route("/user/api/modify/password") { call ->
            val email = call.param("email").orEmpty()
            val newPassword = call.param("newPassword").orEmpty()
            val account = accounts.firstOrNull { it.email == email }
            when {
                account == null -> answer(1, "邮箱未注册")
                codes[email] == null || codes[email] != call.param("verifyCode") -> answer(2, "验证码错误")
                newPassword.isBlank() -> answer(3, "新密码不能为空")
                else -> {
                    codes.remove(email)
                    account.password = newPassword
                    answer(0, "密码修改成功", account)
                }
            }
        }
    }

    private fun answer(code: Int, message: String, account: Account? = null) = mapOf(
        "code" to code,
        "message" to message,
        "user" to account?.let {
            mapOf(
                "uid" to it.uid, "userName" to it.userName, "email" to it.email, "password" to it.password,
                "level" to it.level, "registerTime" to it.registerTime, "icon" to it.icon
            )
        },
    )
}
