/*
 * Stores the chosen theme as an integer in the app's preferences store and reads it back as a flow
 * of ThemeId. updateTheme writes the code asynchronously, and themeFlow emits again once the store
 * changes.
 */
package com.zaltaria.widget.theme

import com.home.baseapp.app.HomeApp
import com.home.baseapp.app.config.dataStore
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object ThemeManager {

    private val themePreferenceKey = intPreferencesKey("theme_id")

    val themeFlow: Flow<ThemeId> = HomeApp.context.dataStore.data.map { pref ->
        val themeNo = pref[themePreferenceKey] ?: 0
        // A missing key or an unmatched number yields AUTO.
        ThemeId.entries.firstOrNull { it.value == themeNo } ?: ThemeId.AUTO
    }

    /**
     * 更换主题
     **/
    fun updateTheme(themeId: ThemeId) {
        // Returns before the write completes.
        GlobalScope.launch {
            HomeApp.context.dataStore.edit {
                it[themePreferenceKey] = themeId.value
            }
        }
    }

}
