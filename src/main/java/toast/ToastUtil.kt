package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.home.baseapp.app.HomeApp

/**
 * The app's one toast; callable from any thread.
 */
object ToastUtil {

    fun show(message: String?) {
        if (message.isNullOrBlank()) return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(HomeApp.context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
