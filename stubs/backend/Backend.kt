// Stand-in for the app's backend, which can't be had here: one small HTTP server on 127.0.0.1 that answers every
// path the app's services call, keeping what it is sent in memory. Each area registers its paths from its own
// *Routes.kt file beside this one. Started by the tests and the README's start command.
package backend

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

object Backend {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    internal val routes = mutableMapOf<String, (Call) -> Any?>()
    private var url: String? = null

    /** Starts the server once and returns its address, such as http://127.0.0.1:40123. */
    @Synchronized
    fun start(): String = url ?: run {
        ConfigRoutes.register()
        UserRoutes.register()
        CollectRoutes.register()
        RecommendRoutes.register()
        TorrentRoutes.register()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        "http://127.0.0.1:${server.address.port}".also {
            url = it
            log("listening on $it")
        }
    }

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    fun log(message: String) = println("[backend] $message")

    private fun answer(exchange: HttpExchange) {
        val call = Call(exchange)
        val handler = routes[call.path]
        val (status, body) = synchronized(this) {
            if (handler == null) 404 to "not found" else 200 to handler(call).let { it as? String ?: gson.toJson(it) }
        }
        log("${exchange.requestMethod} ${exchange.requestURI} -> $status")
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", if (body.startsWith("<")) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** One request: its path, query parameters and headers, and the signed-in account its auth headers name. */
class Call(private val exchange: HttpExchange) {
    val path: String = exchange.requestURI.path
    private val params: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&')
        .filter { it.isNotEmpty() }
        .associate { pair ->
            val name = pair.substringBefore('=')
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }

    fun param(name: String): String? = params[name]

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    val user: Account?
        get() = UserRoutes.accounts.firstOrNull {
            it.uid.toString() == header("uid") && it.password == header("password")
        }
}
