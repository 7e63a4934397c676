package validator

import com.home.baseapp.app.HomeApp
import com.home.torrent.R

/**
 * Plain rules for the account forms: an account of 4 to 16 letters, digits or underscores, an e-mail
 * of the form name@host.domain, a password of 6 to 20 characters without spaces. The messages say
 * which rule failed.
 */
object InputValidator {
    private val accountRule = Regex("^[A-Za-z0-9_]{4,16}$")
    private val emailRule = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    private val passwordRule = Regex("^\\S{6,20}$")

    fun isValidAccount(account: String): Boolean = accountRule.matches(account)

    fun isValidEmail(email: String): Boolean = emailRule.matches(email)

    fun isValidPassword(password: String): Boolean = passwordRule.matches(password)

    fun accountErrorMessage(account: String): String = HomeApp.context.getString(
        if (account.isBlank()) R.string.account_empty else R.string.account_invalid
    )

    fun passwordErrorMessage(password: String): String = HomeApp.context.getString(
        if (password.isBlank()) R.string.password_empty else R.string.password_invalid
    )
}
