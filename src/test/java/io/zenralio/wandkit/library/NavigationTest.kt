/*
 * Checks that a view model whose Navigator comes from navigator() drives its activity through
 * NavigationCollector. It starts one activity from an action and URI and another from a class,
 * with each intent given an extra by a configuring lambda, and then closes the screen.
 * Robolectric's activity shadow records each start. nextStartedActivity hands those starts back
 * oldest first, so each check reads the intent from the step just before it. Every request is
 * followed by waitForIdle, so the collector has handled it before the assertions run.
 */
package io.zenralio.wandkit.library

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModel
import io.zenralio.wandkit.feature.auth.presenter.QrScanActivity
import io.zenralio.wandkit.library.navigator.NavigationCollector
import io.zenralio.wandkit.library.navigator.Navigator
import io.zenralio.wandkit.library.navigator.navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    class NavigationViewModel : ViewModel(), Navigator by navigator()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun navigatorStartsActivitiesAndClosesTheScreen() {
        val viewModel = NavigationViewModel()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        /**
         * The collector is composed inside the activity it must act on, which is the one the
         * shadow checks below inspect.
         */
        activity.setContent { NavigationCollector(viewModel.navigationEffect) }
        compose.waitForIdle()

        /**
         * The lambda gets the intent before it is started; the extra it adds is read back through
         * getStringExtra.
         */
        with(viewModel) { navigateTo(Intent.ACTION_VIEW, Uri.parse("https://cloud.test/help")) { it.putExtra("from", "kit") } }
        compose.waitForIdle()
        /**
         * Taking this start off the queue leaves the class-based start as the next one returned.
         */
        val byAction = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, byAction.action)
        assertEquals("https://cloud.test/help", byAction.dataString)
        assertEquals("kit", byAction.getStringExtra("from"))

        with(viewModel) { navigateTo(QrScanActivity::class.java) { it.putExtra("from", "class") } }
        compose.waitForIdle()
        val byClass = shadowOf(activity).nextStartedActivity
        /**
         * An intent built from a class carries an explicit component; the !! makes the test fail
         * if none was set.
         */
        assertEquals(QrScanActivity::class.java.name, byClass.component!!.className)
        assertEquals("class", byClass.getStringExtra("from"))

        with(viewModel) { navigateClose() }
        compose.waitForIdle()
        /**
         * isFinishing turns true once finish has been called, so this checks that navigateClose
         * ended the hosting activity.
         */
        assertTrue(activity.isFinishing)
    }
}
