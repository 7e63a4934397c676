package com.home.torrent.main.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.di.ApplicationComponentBase
import app.di.ComponentApplication

/**
 * Base of MainActivity: builds the activity component through the application's component and
 * injects the activity with it.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, as in the application, so restored state already
        // sees an injected activity.
        inject()
        super.onCreate(savedInstanceState)
    }

    private fun inject() {
        val appComponent = (application as ComponentApplication).component as ApplicationComponentBase
        appComponent.activityRetainedComponentBuilder().build()
            .activityComponentBuilder().setActivity(this).build()
            .inject(this as MainActivity)
    }
}
