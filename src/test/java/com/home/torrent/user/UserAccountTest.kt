/*
 * Runs the mine page and its login dialog against Backend's user routes. It covers signing in,
 * registering and resetting a password with the code Backend records in UserRoutes.codes, and
 * logging out through a confirm dialog. It also checks the order in which the forms report their
 * field errors. Accounts are added to UserRoutes.accounts directly, with names suffixed from
 * System.nanoTime so runs in one process do not collide, and the signed-in user is read from
 * UserSession.
 */
package com.home.torrent.user

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import backend.Account
import backend.UserRoutes
import com.home.torrent.useBackend
import com.home.torrent.user.mine.page.MinePage
import com.zaltaria.account.bean.User
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import session.UserSession

/** Log in, register, modify the password and log out through the mine page and its login dialog. */
@RunWith(RobolectricTestRunner::class)
class UserAccountTest {
    @get:Rule
    val rule = createComposeRule()

    @Before
    fun setUp() {
        useBackend()
    }

    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Runs the main looper on each poll so posted toasts are shown before the latest toast text is
     * compared.
     */
    private fun waitForToast(text: String) =
        rule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == text }

    /**
     * Appends to the field found by its text or label without clearing it first, which the
     * field-order test below relies on.
     */
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextInput(text)

    private fun click(text: String) = rule.onAllNodesWithText(text).onFirst().performClick()

    private fun openLogin() {
        rule.setContent { MinePage() }
        click("点击登录")
        waitFor("请先登录")
    }

    /**
     * Drops any old code for this address first, so the wait can only end on the code this click
     * sent; the code is returned for the form.
     */
    private fun sendCode(email: String): String {
        UserRoutes.codes.remove(email)
        click("发送验证码")
        rule.waitUntil(5000) { UserRoutes.codes[email] != null }
        return UserRoutes.codes.getValue(email)
    }

    /**
     * The uid is 20000 plus the account count, so with 5 accounts present it is 20005; the email
     * is built from the name.
     */
    private fun account(name: String, password: String) =
        Account(20000L + UserRoutes.accounts.size, name, "$name@mail.example", password, 1, 1_700_000_000_000).also { UserRoutes.accounts.add(it) }

    @Test
    fun logInShowsTheUserInTheHeader() {
        val alice = account("alice_${System.nanoTime() % 100000}", "secret1")
        openLogin()
        type("账号或邮箱", alice.email)
        type("密码", "secret1")
        // No node shows the typed password in plain text.
        assertEquals(0, rule.onAllNodesWithText("secret1").fetchSemanticsNodes().size) // the password is masked
        click("登录")
        waitFor(alice.userName)
        waitForToast("登录成功")
        rule.onNodeWithText("UID：${alice.uid}").assertExists()
        assertEquals(0, rule.onAllNodesWithText("点击登录").fetchSemanticsNodes().size)
        // The session holds the same password the account was created with.
        assertEquals(alice.password, UserSession.user?.password)
    }

    @Test
    fun registerWithTheMailedCodeSignsIn() {
        val name = "bob_${System.nanoTime() % 100000}"
        openLogin()
        click("没有账号？去注册")
        type("账号或邮箱", name)
        type("密码", "secret1")
        type("邮箱", "$name@mail.example")
        type("验证码", sendCode("$name@mail.example"))
        click("注册")
        waitForToast("注册成功")
        // The header's UID line must match the uid the session got from registering.
        waitFor("UID：${UserSession.user?.uid}")
        assertEquals(name to 1, UserSession.user?.userName to UserSession.user?.level)
    }

    @Test
    fun modifyPasswordWithTheMailedCode() {
        val carol = account("carol_${System.nanoTime() % 100000}", "secret1")
        openLogin()
        click("忘记密码")
        type("邮箱", carol.email)
        type("验证码", sendCode(carol.email))
        type("设置新密码", "secret2")
        // A second click on the same label submits the reset form.
        click("忘记密码")
        waitForToast("密码修改成功")
        // Backend changes the very Account object added above, so carol.password reads the new
        // password.
        assertEquals("secret2", carol.password)
    }

    @Test
    fun logOutAsksFirst() {
        // The session is set directly, so the header shows a logged-in user without any backend
        // login.
        UserSession.setUser(User(uid = 7, userName = "dave", password = "secret1", registerTime = 1_700_000_000_000))
        rule.setContent { MinePage() }
        click("退出登录")
        // Cancel keeps the session, so the name is still shown.
        click("取消")
        waitFor("dave")
        click("退出登录")
        click("确定")
        waitFor("未登录")
        assertEquals(null, UserSession.user)
        assertEquals(0, rule.onAllNodesWithText("dave").fetchSemanticsNodes().size)
    }

    @Test
    fun registerChecksAccountEmailPasswordCodeInOrder() {
        openLogin()
        click("没有账号？去注册")
        click("注册")
        waitForToast("账号不能为空")
        type("账号或邮箱", "x")
        click("注册")
        // One character is under the 4 to 16 rule; the next input appends, giving xerin_1, which
        // passes, so the email check comes next.
        waitForToast("账号须为4到16位字母、数字或下划线")
        type("账号或邮箱", "erin_1")
        click("注册")
        waitForToast("邮箱格式不正确")
        type("邮箱", "erin@mail.example")
        click("注册")
        waitForToast("密码不能为空")
        type("密码", "short")
        click("注册")
        waitForToast("密码须为6到20位且不含空格")
        // This appends to short, giving short1, six characters, which passes, so the last check
        // left is the empty code.
        type("密码", "1")
        click("注册")
        waitForToast("验证码不能为空")
    }

    @Test
    fun logInRefusesEmptyFields() {
        openLogin()
        click("登录")
        // Fields are checked account first, then password, and a refused login sets no session.
        waitForToast("账号或邮箱不能为空")
        type("账号或邮箱", "frank")
        click("登录")
        waitForToast("密码不能为空")
        assertEquals(null, UserSession.user)
    }
}
