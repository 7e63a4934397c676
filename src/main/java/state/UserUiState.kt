package state

import com.zaltaria.account.bean.User

/**
 * The mine page's state: whether the login dialog shows (true while no user is signed in after a request),
 * whether the logout confirmation shows (showDialog), and the signed-in user.
 */
data class UserUiState(
    val showLoginDialog: Boolean = false,
    val showDialog: Boolean = false,
    val userInfo: User? = null,
)
