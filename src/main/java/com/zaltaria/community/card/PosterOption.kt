package com.zaltaria.community.card

/** The rows of the poster option sheet; value is the text shown. */
enum class PosterOption(val value: String) {
    DELETE("删除"),
    CANCEL("取消"),
}
