/*
 * Gives each theme a fixed integer code, used as its stored value.
 */
package com.zaltaria.widget.theme

@Suppress("unused")
enum class ThemeId(val value: Int) {
    AUTO(0), DAY(1), NIGHT(2)
}
