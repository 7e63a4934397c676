package network

import com.zaltaria.network.getAuthHeaders
import com.zaltaria.network.getCommonHeaders
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's HTTP client: a GET that returns the body as text, or "" when the request fails.
 */
object HttpClient {

    fun get(url: String, headers: Map<String, String> = getCommonHeaders() + getAuthHeaders()): String =
        runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 20_000
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            try {
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
        }.getOrDefault("")

    fun request(url: String): String = get(url)
}
