/*
 * Keeps two separate state flows: the form input, which each setter replaces with a copy, and the
 * page and dialog state, which starts from the session. submit picks one of three flows from the
 * form stage. Each flow checks the input locally and stops at the first failure with a toast;
 * otherwise it calls the account service and toasts the returned message. After a service call,
 * dialog visibility and user info are read again from the session, so the session decides whether
 * the login dialog stays open. modifyPassword launches its service call and returns at once, while
 * login, register and sendVerifyCode suspend until the service returns.
 */
package com.home.torrent.user.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.home.baseapp.app.HomeApp
import com.home.torrent.user.model.LoginPageStage
import com.zaltaria.account.service.LoginService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.home.torrent.R
import session.UserSession
import state.LoginFormState
import state.UserUiState
import toast.ToastUtil
import validator.InputValidator

/**
 * 用户页面视图模型，负责管理表单状态、页面交互状态，并统一编排登录、注册、验证码发送等流程。
 */
class UserViewModel: ViewModel() {
    /**
     * Every setter replaces the whole value through copy, so the exposed flow emits a new object
     * on each edit.
     */
    private val formState = MutableStateFlow(LoginFormState())

    val formStateFlow: StateFlow<LoginFormState> = formState.asStateFlow()

    /**
     * userInfo is read from the session when the view model is created; after that, only logout,
     * login, register and modifyPassword read it again.
     */
    private val uiState = MutableStateFlow(
        UserUiState(
            userInfo = UserSession.userInfo()
        )
    )

    val uiStateFlow: StateFlow<UserUiState> = uiState.asStateFlow()

    fun switchStage(stage: LoginPageStage) {
        // Only the stage changes; the account, email, password and code already typed carry over
        // into the new stage.
        formState.value = formState.value.copy(stage = stage)
    }

    fun setAccount(account: String) {
        formState.value = formState.value.copy(account = account)
    }

    fun setPassword(password: String) {
        formState.value = formState.value.copy(password = password)
    }

    fun logout() {
        // The UI state is rebuilt inside the same coroutine after clear returns, so the session
        // values read below come after the clear.
        viewModelScope.launch {
            UserSession.clear()
            // With no logged-in user left, the login dialog opens again.
            uiState.value = uiState.value.copy(
                showLoginDialog = !UserSession.isLoggedIn(),
                showDialog = false,
                userInfo = UserSession.userInfo()
            )
        }
    }


    /**
     * 根据当前页面阶段执行对应的提交流程。
     */
    suspend fun submit() {
        // The form state is read once here to choose a flow, and each flow then reads it again on
        // its own.
        when (formState.value.stage) {
            LoginPageStage.LOGIN -> login()
            LoginPageStage.REGISTER -> register()
            LoginPageStage.MODIFY_PASSWORD -> modifyPassword()
        }
    }

    /**
     * 执行登录流程，并按结果更新 Toast 和页面状态。
     */
    suspend fun login() {
        val currentState = formState.value
        if (currentState.account.isBlank() && currentState.email.isBlank()) {
            ToastUtil.show(HomeApp.context.getString(R.string.account_or_email_empty))
            return
        }

        if (currentState.password.isBlank()) {
            ToastUtil.show(HomeApp.context.getString(R.string.password_empty))
            return
        }

        // Both account and email are passed as they are, so one of them may be blank.
        val result = LoginService.login(
            userName = currentState.account,
            password = currentState.password,
            email = currentState.email
        )
        ToastUtil.show(result.message)
        // The dialog closes only if the session now reports a logged-in user, whatever the result
        // holds.
        uiState.value = uiState.value.copy(
            showLoginDialog = !UserSession.isLoggedIn(),
            userInfo = UserSession.userInfo()
        )
    }

    /**
     * 执行注册流程，并按结果更新 Toast 和页面状态。
     */
    suspend fun register() {
        val currentState = formState.value
        // Checks run in the order account, email, password, code, and only the first failure is
        // toasted; an invalid account with an empty code shows just the account message.
        if (!InputValidator.isValidAccount(currentState.account)) {
            ToastUtil.show(InputValidator.accountErrorMessage(currentState.account))
            return
        }
        if (!InputValidator.isValidEmail(currentState.email)) {
            ToastUtil.show(HomeApp.context.getString(R.string.email_invalid))
            return
        }
        if (!InputValidator.isValidPassword(currentState.password)) {
            ToastUtil.show(InputValidator.passwordErrorMessage(currentState.password))
            return
        }
        if (currentState.verifyCode.isBlank()) {
            ToastUtil.show(HomeApp.context.getString(R.string.verify_code_empty))
            return
        }

        val result = LoginService.register(
            userName = currentState.account,
            email = currentState.email,
            password = currentState.password,
            verifyCode = currentState.verifyCode
        )

        ToastUtil.show(result.message)
        // Dialog visibility here follows the session's login state after registering, not the
        // result.
        uiState.value =uiState.value.copy(
            showLoginDialog = !UserSession.isLoggedIn(),
            userInfo = UserSession.userInfo()
        )
    }

    /**
     * 发送邮箱验证码请求。
     */
    suspend fun sendVerifyCode() {
        val email = formState.value.email
        // The email is checked before anything is sent, so an invalid address makes no service
        // call.
        if (!InputValidator.isValidEmail(email)) {
            ToastUtil.show(HomeApp.context.getString(R.string.email_invalid))
            return
        }

        // This progress toast appears before the service call, and the result message follows once
        // it returns.
        ToastUtil.show(HomeApp.context.getString(R.string.verify_code_sending))

        val result = LoginService.sendVerifyCode(email)
        ToastUtil.show(result.message)
    }

    fun setVerifyCode(verifyCode: String) {
        formState.value = formState.value.copy(verifyCode = verifyCode)
    }

    fun setEmail(email: String) {
        formState.value = formState.value.copy(email = email)
    }

    fun hideDialog() {
        uiState.value = uiState.value.copy(showDialog = false)
    }

    fun showDialog() {
        uiState.value = uiState.value.copy(showDialog = true)
    }

    fun showLoginDialog() {
        uiState.value = uiState.value.copy(showLoginDialog = true)
    }

    /**
     * Only hides the login dialog; unlike the service flows, this does not read user info from the
     * session again.
     */
    fun refreshUser() {
        uiState.value = uiState.value.copy(showLoginDialog = false)
    }


    /**
     * Validation runs in the caller, but the service call is launched in viewModelScope, so this
     * returns, and so does submit, before the password change completes.
     */
    suspend fun modifyPassword() {
        val currentState = formState.value
        // Checks run in the order email, code, password, and no account is needed for this stage.
        if (currentState.email.isBlank() || !InputValidator.isValidEmail(currentState.email)) {
            ToastUtil.show(HomeApp.context.getString(R.string.email_invalid))
            return
        }
        if (currentState.verifyCode.isBlank()) {
            ToastUtil.show(HomeApp.context.getString(R.string.verify_code_empty))
            return
        }
        if (currentState.password.isBlank() || !InputValidator.isValidPassword(currentState.password)) {
            ToastUtil.show(InputValidator.passwordErrorMessage(currentState.password))
            return
        }

        // currentState was captured before the launch, so edits made while the request runs do not
        // change what is sent.
        viewModelScope.launch {
            val result = LoginService.modifyPassword(
                verifyCode = currentState.verifyCode,
                email = currentState.email,
                newPassword = currentState.password
            )

            ToastUtil.show(result.message)
            // Whether the user is still logged in after the change is read from the session.
            uiState.value =uiState.value.copy(
                showLoginDialog = !UserSession.isLoggedIn(),
                userInfo = UserSession.userInfo()
            )
        }

    }
}
