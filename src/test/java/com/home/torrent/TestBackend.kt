package com.home.torrent

import backend.Backend
import com.tencent.mmkv.MMKV

/** Starts the backend's stand-in and points the app's api_host setting at it; call before anything reads appHost. */
fun useBackend(): String = Backend.start().also { MMKV.defaultMMKV().encode("api_host", it) }
