package com.home.torrent

import backend.Backend
import com.tencent.mmkv.MMKV

/**
 * Starts the backend's stand-in and points the app's settings at it (api_host for the backend, torrent_source_host
 * for the torrent sites); call before anything reads appHost.
 */
fun useBackend(): String = Backend.start().also {
    MMKV.defaultMMKV().encode("api_host", it)
    MMKV.defaultMMKV().encode("torrent_source_host", it)
}
