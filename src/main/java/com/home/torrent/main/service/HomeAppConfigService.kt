/*
 * Requests the app config from the app host's config endpoint on the IO dispatcher. The last
 * successfully parsed result is kept for getConfig.
 */
package com.home.torrent.main.service

import network.HttpClient
import com.home.baseapp.app.config.appHost
import com.home.torrent.main.model.HomeAppConfig
import com.zaltaria.utils.fromJsonSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HomeAppConfigService {
    private var config: HomeAppConfig = HomeAppConfig()

    fun getConfig(): HomeAppConfig = config

    suspend fun requestAppConfig(): HomeAppConfig {
        return withContext(Dispatchers.IO) {
            // A blank body becomes null before parsing.
            val json = HttpClient.request("${appHost}/app/api/get/config").takeIf {
                it.isNotBlank()
            }
            // When parsing yields null, a default config is returned and the cached config is left
            // unchanged.
            fromJsonSafe(json, HomeAppConfig::class.java)?.also {
                config = it
            } ?: HomeAppConfig()
        }
    }


}
