/*
 * Lists the three form stages, each paired with a distinct integer value.
 */
package com.home.torrent.user.model

/**
 * 页面主阶段，表示登录、注册或修改密码中的哪一个主状态处于激活阶段。
 */
enum class LoginPageStage(val value: Int) {
    LOGIN(0),
    REGISTER(1),
    MODIFY_PASSWORD(2)
}
