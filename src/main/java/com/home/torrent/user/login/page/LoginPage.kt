/*
 * Draws a full-screen form that serves login, registration and password change, picking its fields
 * and labels from the stage held in UserViewModel's form state. Data goes one way: every field
 * shows a value from that state and sends each edit back to the view model through a coroutine, so
 * the view model owns all the text. The submit button, the send-code text and the two bottom links
 * only call view-model methods such as submit, sendVerifyCode and switchStage. The resulting state
 * changes then come back through formStateFlow and recompose the page. Screen orientation sets the
 * width of the content column and of the logo.
 */
package com.home.torrent.user.login.page

import android.content.res.Configuration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.home.torrent.R
import com.home.torrent.user.model.LoginPageStage
import com.home.torrent.user.vm.UserViewModel
import com.zaltaria.widget.theme.LocalHomeColors

import kotlinx.coroutines.launch

/**
 * 登录页面
 * 支持登录、注册、修改密码三个阶段
 *
 * @param onClose 关闭登录页面的回调
 */
@Composable
fun LoginPage(onClose: () -> Unit = {}) {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so the stage and
    // typed text survive recomposition and a rotation instead of being reset with this composable.
    val viewModel = viewModel<UserViewModel>()
    // The flow is collected only while the lifecycle is at least STARTED, and the delegated state
    // makes every read below recompose when a new form state is emitted.
    val state by viewModel.formStateFlow.collectAsStateWithLifecycle()

    // 协程作用域，用于在协程中调用 ViewModel 方法
    val scope = rememberCoroutineScope()

    // 根据屏幕方向调整内容及 Logo 宽度比例
    val config = LocalConfiguration.current
    // Sets the width of the content column as a fraction of the screen. The logo then takes half
    // of that column. For example, portrait gives a column of 0.8 and a logo of 0.4 of 0.8, which
    // is 32% of the screen width.
    val logoFraction = when (config.orientation) {
        // In portrait the column is 80% of the screen width, leaving 10% on each side.
        Configuration.ORIENTATION_PORTRAIT -> 0.8f
        // In landscape the column narrows to 50%, so the logo is 25% of the column, or 12.5% of
        // the screen width.
        Configuration.ORIENTATION_LANDSCAPE -> 0.5f
        else -> 0.8f
    }

    // 主容器 - 全屏背景
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = LocalHomeColors.current.background,
            )
    ) {
        // Box children are stacked in order, so this close-button row, the centered column and the
        // bottom footer each place themselves in the outer Box without pushing each other aside.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // 关闭按钮
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                tint = LocalHomeColors.current.foreground,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(20.dp)
                    .clickable { onClose() }
            )
        }

        // 内容容器，可垂直滚动
        Column(
            modifier = Modifier
                .fillMaxWidth(logoFraction)
                .align(Alignment.Center)
                .wrapContentHeight().verticalScroll(rememberScrollState())
        ) {
            // Because this title sits inside the scrolling column, it scrolls together with the
            // form when the form is taller than the screen.
            Text(
                text = stringResource(R.string.please_login),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = LocalHomeColors.current.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal
            )

            // Logo 图片
            Image(
                painter = painterResource(R.drawable.icon),
                contentDescription = "Logo",
                modifier = Modifier
                    .fillMaxWidth(logoFraction / 2)
                    .align(Alignment.CenterHorizontally)
            )

            // Only 2dp separates the logo from whatever field comes first.
            Spacer(modifier = Modifier.height(2.dp))

            // 账号输入框（登录和注册阶段显示）
            if (state.stage == LoginPageStage.LOGIN || state.stage == LoginPageStage.REGISTER) {
                // The field is controlled: it shows state.account, so typed text appears only
                // after the view model writes it back into state. The same holds for the password,
                // code and e-mail fields.
                OutlinedTextField(
                    value = state.account,
                    onValueChange = { scope.launch { viewModel.setAccount(it) } },
                    modifier = Modifier.fillMaxWidth(),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = LocalHomeColors.current.foreground,
                        unfocusedTextColor = LocalHomeColors.current.foreground,
                        focusedContainerColor = LocalHomeColors.current.surface,
                        unfocusedContainerColor = LocalHomeColors.current.surface,
                        focusedBorderColor = LocalHomeColors.current.primary,
                        unfocusedBorderColor = Color.Transparent
                    ),
                    label = ComposableSingletons.accountLabel
                )
            }

            // This gap sits outside the account condition, so in MODIFY_PASSWORD the space between
            // the logo and the password field becomes 2dp plus 15dp, 17dp in all.
            Spacer(modifier = Modifier.height(15.dp))

            // 密码输入框
            OutlinedTextField(
                value = state.password,
                onValueChange = { scope.launch { viewModel.setPassword(it) } },
                modifier = Modifier.fillMaxWidth(),
                visualTransformation = PasswordVisualTransformation(),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = LocalHomeColors.current.foreground,
                    unfocusedTextColor = LocalHomeColors.current.foreground,
                    focusedContainerColor = LocalHomeColors.current.surface,
                    unfocusedContainerColor = LocalHomeColors.current.surface,
                    focusedBorderColor = LocalHomeColors.current.primary,
                    unfocusedBorderColor = Color.Transparent
                ),
                label = {
                    Text(
                        text = when (state.stage) {
                            // In the password-change stage the label asks for the new password to
                            // set, while login and register both use the plain password label.
                            LoginPageStage.MODIFY_PASSWORD ->
                                stringResource(R.string.set_password)

                            else ->
                                stringResource(R.string.password)
                        },
                        color = LocalHomeColors.current.primary,
                        fontWeight = FontWeight.Normal
                    )
                },
            )

            // 验证码输入框（注册和修改密码阶段显示）
            if (state.stage == LoginPageStage.REGISTER || state.stage == LoginPageStage.MODIFY_PASSWORD) {
                // The spacers are inside the condition so the gaps disappear together with the
                // code and e-mail fields in LOGIN.
                Spacer(modifier = Modifier.height(15.dp))
                // The entered code is stored as state.verifyCode, and its label is a plain Text
                // with default colors rather than the primary color used by the password label.
                OutlinedTextField(
                    value = state.verifyCode,
                    onValueChange = { scope.launch { viewModel.setVerifyCode(it) } },
                    modifier = Modifier.fillMaxWidth(),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = LocalHomeColors.current.foreground,
                        unfocusedTextColor = LocalHomeColors.current.foreground,
                        focusedContainerColor = LocalHomeColors.current.surface,
                        unfocusedContainerColor = LocalHomeColors.current.surface,
                        focusedBorderColor = LocalHomeColors.current.primary,
                        unfocusedBorderColor = Color.Transparent
                    ),
                    label = { Text(stringResource(R.string.code)) }
                )

                // sendCode is started from the trailing text of the e-mail field below,
                // not from the code field.
                Spacer(modifier = Modifier.height(15.dp))

                // 邮箱输入框
                OutlinedTextField(
                    value = state.email,
                    onValueChange = { scope.launch { viewModel.setEmail(it) } },
                    modifier = Modifier.fillMaxWidth(),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = LocalHomeColors.current.foreground,
                        unfocusedTextColor = LocalHomeColors.current.foreground,
                        focusedContainerColor = LocalHomeColors.current.surface,
                        unfocusedContainerColor = LocalHomeColors.current.surface,
                        focusedBorderColor = LocalHomeColors.current.primary,
                        unfocusedBorderColor = Color.Transparent
                    ),
                    label = ComposableSingletons.emailLabel,
                    trailingIcon = {
                        Text(
                            text = stringResource(R.string.send_code),
                            color = LocalHomeColors.current.foreground,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            modifier = Modifier
                                .padding(end = 20.dp)
                                .clickable { scope.launch { viewModel.sendVerifyCode() } })
                    }
                )
            }

            // A 20dp gap separates the last visible field, which is the password in LOGIN or the
            // e-mail in the other two stages, from the submit button.
            Spacer(modifier = Modifier.height(20.dp))

            // 提交按钮
            Button(
                onClick = { scope.launch { viewModel.submit() } },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = LocalHomeColors.current.primary
                ),
                contentPadding = ButtonDefaults.TextButtonContentPadding
            ) {
                // This when has no else branch, so it must cover every stage. Adding a stage to
                // LoginPageStage will stop compiling here until a label is given for it.
                Text(
                    text = when (state.stage) {
                        // In REGISTER the button shows the register text, and the same submit call
                        // is made for every stage.
                        LoginPageStage.REGISTER ->
                            stringResource(R.string.register)

                        // In LOGIN the button shows the login text.
                        LoginPageStage.LOGIN ->
                            stringResource(R.string.login)

                        // The password-change stage reuses the forgot-password string that also
                        // labels the bottom-right link.
                        LoginPageStage.MODIFY_PASSWORD ->
                            stringResource(R.string.forgot_password)
                    },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    color = LocalHomeColors.current.onPrimary
                )
            }

            // Leaves 20dp between the submit button and the row of stage links.
            Spacer(modifier = Modifier.height(20.dp))

            // 底部文本按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // 切换注册/登录
                Text(
                    text = if (state.stage == LoginPageStage.REGISTER) {
                        // Shown only in REGISTER, offering the way back to login.
                        stringResource(R.string.login_exist)
                    } else {
                        // Shown in both LOGIN and MODIFY_PASSWORD, so the password-change screen
                        // also offers registration.
                        stringResource(R.string.register_not_exist)
                    },
                    color = LocalHomeColors.current.foreground,
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.CenterStart)
                        .clickable {
                            // The stage is read when the click happens, not when the text was
                            // drawn. For example, a click made while in MODIFY_PASSWORD takes the
                            // else branch and moves to REGISTER.
                            if (state.stage == LoginPageStage.REGISTER) {
                                // From REGISTER this returns to LOGIN, which shows the account
                                // field again and hides the code and e-mail fields.
                                viewModel.switchStage(LoginPageStage.LOGIN)
                            } else {
                                // From LOGIN or MODIFY_PASSWORD this moves to REGISTER, which
                                // shows all four fields.
                                viewModel.switchStage(LoginPageStage.REGISTER)
                            }
                        })

                // 忘记密码
                Text(
                    text = stringResource(R.string.forgot_password),
                    color = LocalHomeColors.current.onPrimary,
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.CenterEnd)
                        .clickable { scope.launch { viewModel.switchStage(LoginPageStage.MODIFY_PASSWORD) } })
            }
        }

        // This text is a child of the outer Box, not of the scrolling column, so it stays fixed
        // 20dp above the bottom edge while the form scrolls.
        Text(
            text = stringResource(R.string.login_author),
            color = LocalHomeColors.current.foreground,
            modifier = Modifier
                .padding(bottom = 20.dp)
                .align(Alignment.BottomCenter)
        )

    }
}
