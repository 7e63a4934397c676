package com.zaltaria.widget.theme

import com.home.baseapp.app.HomeApp
import com.home.baseapp.app.config.getDataStore
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object ThemeManager {

    val themeFlow: Flow<ThemeId> = HomeApp.getContext().getDataStore().data.map { pref ->
        val themeNo = pref[themePreferenceKey] ?: 0
        ThemeId.entries.firstOrNull { it.value == themeNo } ?: ThemeId.AUTO
    }

    /**
     * 更换主题
     **/
    fun updateTheme(themeId: ThemeId) {
        GlobalScope.launch {
            HomeApp.getContext().getDataStore().edit {
                it[themePreferenceKey] = themeId.value
            }
        }
    }

}
