/*
 * Fetches the app config once and uses it to show one of two dialogs: a blocking "forbidden"
 * dialog whose confirm ends the process, or an update prompt. The config sits in remembered state
 * that starts as null. Nothing renders until the request in the launched effect finishes and its
 * assignment triggers recomposition. The forbidden check comes first, so a forbidden config never
 * reaches the update prompt.
 */
package com.home.torrent.main.page.splash.page

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.home.torrent.R
import com.home.baseapp.app.HomeApp
import com.home.torrent.main.model.HomeAppConfig
import com.home.torrent.main.service.HomeAppConfigService
import com.zaltaria.widget.ui.CommonAlertDialog
import kotlin.system.exitProcess

@Composable
fun StartCheckPage(
    onShow: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    val appConfig = remember {
        mutableStateOf<HomeAppConfig?>(null)
    }
    val context = LocalContext.current


    appConfig.value?.also {
        if (it.forbidden) {
            onShow()
            CommonAlertDialog(
                title = stringResource(R.string.forbidden_title),
                content = stringResource(R.string.forbidden_message),
                okText = stringResource(R.string.confirm),
                onOk = {
                    exitProcess(0)
                },
            )
        } else if (it.newVersionCode > HomeApp.versionCode) {
            // The prompt shows only when newVersionCode is strictly greater than the installed
            // code: 12 against 11 prompts, while 11 against 11 does not.
            onShow()
            // A forced update passes null as the cancel text. Confirming opens updateUrl through
            // an ACTION_VIEW intent.
            CommonAlertDialog(
                title = it.updateTitle,
                content = it.updateMessage,
                cancelText = if (it.updateForce) null else stringResource(R.string.cancel),
                okText = stringResource(R.string.confirm),
                onOk = {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(it.updateUrl)
                        )
                    )
                },
                onCancel = remember(onClose) { { onClose() } },
            )
        }
    }

    // Keyed on Unit, so the request runs once each time this page enters composition.
    LaunchedEffect(Unit) {
        appConfig.value = HomeAppConfigService.requestAppConfig()
    }
}
