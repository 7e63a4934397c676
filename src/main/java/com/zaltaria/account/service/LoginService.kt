/*
 * Account actions (login, password change, registration and sending a verification code) go out as
 * HTTP GET requests to appHost on the IO dispatcher. Each JSON reply is parsed with Gson into its
 * response bean. For login, password change and registration, the parsed user is stored in
 * UserSession before the response returns, so callers can read the session once the suspend call
 * completes.
 */
package com.zaltaria.account.service

import com.google.gson.Gson
import com.home.baseapp.app.config.appHost
import com.zaltaria.account.util.HttpUtil
import session.UserSession
import com.zaltaria.account.bean.LoginResponse
import com.zaltaria.account.bean.RegisterResponse
import com.zaltaria.account.bean.SendEmailResponse
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LoginService {
    // Each request falls back to a "Network Error" response when the call or the parsing fails
    suspend fun login(userName: String?, password: String?, email: String?) = withContext(Dispatchers.IO) {
        try {
            val result = HttpUtil.get("${appHost}/user/api/login?userName=${URLEncoder.encode(userName ?: "", "UTF-8")}&email=${URLEncoder.encode(email?:"", "UTF-8")}&password=${URLEncoder.encode(password.toString(), "UTF-8")}")
            (Gson().fromJson(result, LoginResponse::class.java))?.apply {
                // Runs for any non-null parsed reply, whatever its status code, so the session
                // takes whatever user the server returned.
                UserSession.setUser(user)
            }
        } catch (t: Throwable) {
            null
        } ?: LoginResponse(-1, "Network Error")
    }

    suspend fun modifyPassword(verifyCode: String, email: String, newPassword: String) = withContext(Dispatchers.IO) {
        try {
            val result = HttpUtil.get("${appHost}/user/api/modify/password?email=${URLEncoder.encode(email, "UTF-8")}&verifyCode=${URLEncoder.encode(verifyCode, "UTF-8")}&newPassword=${URLEncoder.encode(newPassword, "UTF-8")}")
            (Gson().fromJson(result, LoginResponse::class.java))?.apply {
                // A successful password change also replaces the session user with the one in the
                // reply.
                UserSession.setUser(user)
            }
        } catch (t: Throwable) {
            null
        } ?: LoginResponse(-1, "Network Error")
    }

    suspend fun register(userName: String, email: String, password: String, verifyCode: String): RegisterResponse = withContext(Dispatchers.IO) {
        try {
            val result = HttpUtil.get("${appHost}/user/api/register?userName=${URLEncoder.encode(userName, "UTF-8")}&email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&verifyCode=${URLEncoder.encode(verifyCode, "UTF-8")}")
            (Gson().fromJson(result, RegisterResponse::class.java))?.apply {
                // Registration signs the new user in by storing the returned user in the session.
                UserSession.setUser(user)
            }
        } catch (t: Throwable) {
            null
        } ?: RegisterResponse(-1, "Network Error")
    }

    suspend fun sendVerifyCode(email: String): SendEmailResponse = withContext(Dispatchers.IO) {
        try {
            val result = HttpUtil.get("${appHost}/user/api/send/verify/code?email=${URLEncoder.encode(email, "UTF-8")}")
            // A blank body returns the fallback at once from withContext instead of being handed
            // to Gson.
            if (result.isBlank()) {
                return@withContext SendEmailResponse(-1, "Network Error")
            }
            // No session update here; the reply only reports whether the email was sent.
            Gson().fromJson(result, SendEmailResponse::class.java)
        } catch (t: Throwable) {
            null
        } ?: SendEmailResponse(-1, "Network Error")
    }
}
