package com.home.torrent.main.page

/**
 * Injects MainActivity; the activity component implements it.
 */
interface ActivityInjector {
    fun inject(activity: MainActivity)
}
