/*
 * Checks the hand-built component graph. Builders missing their required arguments throw
 * IllegalStateException from build. Each retained component hands out one dependency instance
 * across calls, while separate retained components hold separate ones. Both tests share one
 * application component, built in a field from an ApplicationContextModule around a bare
 * Application.
 */
package app.di

import android.app.Application
import modules.ApplicationContextModule
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class AppComponentTest {

    private val app = AppComponent.builder().setAppModule(ApplicationContextModule(Application())).build()
        as AppComponent.ApplicationComponentImpl

    @Test
    fun buildersFailWithoutRequiredArguments() {
        val retained = app.activityRetainedComponentBuilder().build() as AppComponent.ActivityRetainedComponentImpl
        assertThrows(IllegalStateException::class.java) { retained.activityComponentBuilder().build() }
        assertThrows(IllegalStateException::class.java) {
            // ViewModelBuilder gets only its two parent components and nothing else set, so its
            // build must throw like the activity builder's.
            AppComponent.ViewModelBuilder(app, retained).build()
        }
    }

    @Test
    fun retainedComponentHandsOutOneMemoizedDependency() {
        val retained = app.activityRetainedComponentBuilder().build()
        assertSame(retained.activityRetainedDependency(), retained.activityRetainedDependency())
        val other = app.activityRetainedComponentBuilder().build()
        assertNotSame(retained.activityRetainedDependency(), other.activityRetainedDependency())
    }
}
