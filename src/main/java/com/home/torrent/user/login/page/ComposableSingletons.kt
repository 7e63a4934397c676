/*
 * Holds three reusable composable label lambdas for the login form fields. Each one draws a Text
 * in the theme's text colour at normal weight, and it reads that colour from LocalHomeColors
 * whenever it composes.
 */
package com.home.torrent.user.login.page

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zaltaria.widget.theme.LocalHomeColors
import com.home.torrent.R

internal object ComposableSingletons {
    val accountLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.account_label),
            color = LocalHomeColors.current.textColor,
            fontWeight = FontWeight.Normal
        )
    }

    /**
     * Unlike the other two labels, this one uses an inline literal rather than a string resource,
     * so its text stays the same whichever resource set is active.
     */
    val emailLabel: @Composable () -> Unit = {
        Text(
            text = "邮箱",
            color = LocalHomeColors.current.textColor,
            fontWeight = FontWeight.Normal
        )
    }

    val passwordLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.password_label),
            color = LocalHomeColors.current.textColor,
            fontWeight = FontWeight.Normal
        )
    }
}
