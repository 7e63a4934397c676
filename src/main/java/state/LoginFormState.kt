package state

import com.home.torrent.user.model.LoginPageStage

/** The login page's inputs: the active stage, account, password, the e-mail's verify code and the e-mail. */
data class LoginFormState(
    val stage: LoginPageStage = LoginPageStage.LOGIN,
    val account: String = "",
    val password: String = "",
    val verifyCode: String = "",
    val email: String = "",
)
