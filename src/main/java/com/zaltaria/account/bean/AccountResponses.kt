package com.zaltaria.account.bean

/** Answer of login and modify password: code 0 on success, the backend's message, and the user it signs in. */
data class LoginResponse(val code: Int = -1, val message: String? = null, val user: User? = null)

/** Answer of register: like LoginResponse, the new user signed in on success. */
data class RegisterResponse(val code: Int = -1, val message: String? = null, val user: User? = null)

/** Answer of sending the verify code to an e-mail. */
data class SendEmailResponse(val code: Int = -1, val message: String? = null)
