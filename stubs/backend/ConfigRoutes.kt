// Part of the backend stand-in (see Backend.kt): the app config. It serves stubs/backend/config.json, or the file
// named by the system property backend.config, read on every request so a run can change it without code.
package backend

import java.io.File

object ConfigRoutes {
    fun register() {
        Backend.route("/app/api/get/config") {
            File(System.getProperty("backend.config") ?: "stubs/backend/config.json").readText()
        }
    }
}
