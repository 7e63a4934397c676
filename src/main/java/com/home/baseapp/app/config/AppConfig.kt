/*
 * Holds app-wide settings: the API host read once from MMKV with a fallback, whether the default
 * language is English, and a settings DataStore on Context.
 */
package com.home.baseapp.app.config

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

import com.tencent.mmkv.MMKV

import java.util.Locale

val appHost by lazy {
    MMKV.defaultMMKV().decodeString("api_host") ?: "https://api.example"
}

val isEn by lazy {
    Locale.getDefault().language == "en"
}

// 创建DataStore实例
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "settings"  // DataStore 文件名
)
