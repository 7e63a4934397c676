/*
 * Base application that stores itself as a process-wide context before any other startup work,
 * then initializes MMKV storage; its companion exposes that context and lazily reads debug and
 * version info.
 */
package com.home.baseapp.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

import com.tencent.mmkv.MMKV

abstract class HomeApp : Application() {

    override fun onCreate() {
        // Set before super.onCreate so code run during it can already read context.
        _context = this
        super.onCreate()

        initMmkv()
    }

    fun initMmkv() {
        MMKV.initialize(this)
    }

    companion object {

        val context: Context
            @SuppressLint("StaticFieldLeak")
            get() = _context

        @SuppressLint("StaticFieldLeak")
        private lateinit var _context: Context

        /**
         * Reading this before onCreate fails because context is lateinit.
         */
        val isDebug by lazy { 0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE }

        val versionCode by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.applicationContext?.packageManager?.getPackageInfo(context.packageName, 0)?.longVersionCode
            } else {
                context.applicationContext?.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode?.toLong()
            } ?: 0L
        }


    }
}
