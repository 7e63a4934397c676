package state

import com.zaltaria.account.bean.User

/**
 * The mine page's state: isLoading shows the login dialog (true while no user is signed in after a
 * request), showDialog the logout confirmation, userInfo the signed-in user.
 */
data class UserUiState(
    val isLoading: Boolean = false,
    val showDialog: Boolean = false,
    val userInfo: User? = null,
)
