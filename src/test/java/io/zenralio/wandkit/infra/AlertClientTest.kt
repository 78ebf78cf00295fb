/*
 * Checks under Robolectric that alerts sent from a view model reach the screen through
 * AlertClientCollector. Toasts are read back from ShadowToast and snackbars from Compose nodes.
 * Each test first calls screen, which puts the collector on a fresh activity and waits until the
 * first composition has run, so collection is under way before any alert is sent. The snackBar
 * helper records each snackbar callback in outcomes, which the first test compares at its end. The
 * two tests differ only in whether the collector gets a trailing lambda, and only the test with
 * one expects snackbars on screen.
 */
package io.zenralio.wandkit.infra

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import io.zenralio.wandkit.infra.alert.AlertClient
import io.zenralio.wandkit.infra.alert.AlertClientCollector
import io.zenralio.wandkit.infra.alert.AlertClientDelegate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlertClientTest {

    /**
     * Takes its alert methods from AlertClientDelegate by Kotlin delegation, so the tests call
     * them the way a real view model would.
     */
    class AlertViewModel : ViewModel(), AlertClient by AlertClientDelegate()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private val outcomes = mutableListOf<String>()

    private fun screen(content: @Composable (AlertViewModel) -> Unit) = AlertViewModel().also { viewModel ->
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { content(viewModel) }
        compose.waitForIdle()
    }

    /**
     * Labels each callback with its message, so a click on the action of "saved" records "action
     * saved" and a timeout of "gone" records "dismissed gone".
     */
    private fun AlertViewModel.snackBar(message: String, actionLabel: String? = null) = showSnackBar(
        message, actionLabel, onDismissed = { outcomes += "dismissed $message" }, onActionPerformed = { outcomes += "action $message" }
    )

    @Test
    fun toastAndSnackbarReachTheScreenWithTheirOutcomes() {
        // The trailing lambda is the one difference from toastOnlyCollectorDropsSnackbars, where a
        // snackbar never appears.
        val viewModel = screen { AlertClientCollector(it.alertClientEffect) {} }
        with(viewModel) { showToast("hello", Toast.LENGTH_LONG) }
        compose.waitForIdle()
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)

        with(viewModel) { snackBar("saved", actionLabel = "Undo") }
        compose.onNodeWithText("saved").assertExists()
        // Clicking the action should fire only onActionPerformed, since the final list holds
        // "action saved" and no "dismissed saved".
        compose.onNodeWithText("Undo").performClick()
        compose.waitForIdle()

        with(viewModel) { snackBar("gone") }
        compose.onNodeWithText("gone").assertExists()
        // Moves the test clock on by 10 000 ms, so the snackbar without an action times out by
        // itself and its onDismissed runs.
        compose.mainClock.advanceTimeBy(10_000)
        compose.waitForIdle()
        // Both the content and the order are checked: one action outcome followed by one
        // dismissal.
        assertEquals(listOf("action saved", "dismissed gone"), outcomes)
    }

    @Test
    fun toastOnlyCollectorDropsSnackbars() {
        val viewModel = screen { AlertClientCollector(it.alertClientEffect) }
        with(viewModel) {
            // The snackbar is sent before the toast, so the toast showing up proves the collector
            // kept going after it dropped the snackbar.
            snackBar("dropped")
            showToast("only toasts")
        }
        compose.waitForIdle()
        assertEquals("only toasts", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("dropped").assertDoesNotExist()
    }
}
