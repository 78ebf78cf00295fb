/*
 * Drives QrScanActivity under Robolectric and Compose by feeding its barcode view fake decode
 * results. An invalid text must show the invalid-QR snackbar and keep the screen open. A valid
 * pairing text must store its token and finish the activity.
 */
package io.zenralio.wandkit.feature.auth

import android.os.Handler
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.android.R as ZxingR
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import io.zenralio.core.api.ZenralioManager
import io.zenralio.wandkit.R
import io.zenralio.wandkit.WandKitInjector
import io.zenralio.wandkit.cloud
import io.zenralio.wandkit.feature.auth.domain.repository.AuthRepository
import io.zenralio.wandkit.feature.auth.presenter.QrScanActivity
import io.zenralio.wandkit.liveKit
import io.zenralio.wandkit.qrText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrScanActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = ZenralioManager.getInstance().destroy()

    /** Hands the text to the barcode view as a decoded camera frame would. */
    private fun scan(view: BarcodeView, text: String) {
        // resultHandler is the barcode view's private handler for decode messages. Reflection
        // reaches it so that no camera frame is needed.
        val field = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }
        // The result carries only the text and the QR format; the other fields and the source
        // image are null.
        val result = BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)
        (field.get(view) as Handler).obtainMessage(ZxingR.id.zxing_decode_succeeded, result).sendToTarget()
        // Runs the main looper so the handler delivers the result to the scan callback, then waits
        // for Compose to show any effect.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    @Test
    fun invalidScanShowsAlertAndValidScanPairsAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        // Setup builds the graph that the activity's view model is resolved from.
        ZenralioManager.getInstance().liveKit(keepScreenOn = false).setup(app, cloud)
        // Logging out first clears any token a previous test left in the shared store.
        val auth = WandKitInjector.get().koin.get<AuthRepository>().apply { logout() }
        val controller = Robolectric.buildActivity(QrScanActivity::class.java).setup()
        val activity = controller.get()
        // The BarcodeView inside the CompoundBarcodeView, found by ZXing's surface id.
        val view = activity.findViewById<BarcodeView>(ZxingR.id.zxing_barcode_surface)!!

        scan(view, "not a qr payload")
        compose.onNodeWithText(app.getString(R.string.invalid_qr_code)).assertExists()
        // A refused text keeps the scan screen open.
        assertFalse(activity.isFinishing)

        scan(view, qrText("token-2"))
        // A valid text finishes the activity and leaves its token stored.
        assertTrue(activity.isFinishing)
        assertEquals("token-2", runBlocking { auth.token().first() })
        // Leaves no composition or main-thread work behind for the next test's Compose rule.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
