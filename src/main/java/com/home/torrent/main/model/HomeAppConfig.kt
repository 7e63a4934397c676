package com.home.torrent.main.model

/**
 * The app config served by the backend: the start check's version and forbidden fields and the mine
 * page's notices.
 */
data class HomeAppConfig(
    val forbidden: Boolean = false,
    val newVersionCode: Long = 0,
    val updateTitle: String = "",
    val updateMessage: String = "",
    val updateUrl: String = "",
    val updateForce: Boolean = false,
    val noticeList: List<HomeNotice>? = null,
)

data class HomeNotice(val title: String? = null, val actionUrl: String? = null)
