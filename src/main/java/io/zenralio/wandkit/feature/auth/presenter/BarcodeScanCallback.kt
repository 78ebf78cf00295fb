/*
 * Sets up a CompoundBarcodeView for continuous scanning and passes decoded text to onScan. The
 * shared scanFlag lets only one result through at a time, until a coroutine launched on the given
 * scope clears it.
 */
package io.zenralio.wandkit.feature.auth.presenter

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.CompoundBarcodeView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BarcodeScanCallback(
    private val scanFlag: MutableState<Boolean>,
    private val onScan: (String) -> Unit,
    private val coroutineScope: CoroutineScope
) : Function1<CompoundBarcodeView, Unit> {
    override fun invoke(view: CompoundBarcodeView) {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        val capture = CaptureManager(view.context as Activity, view)
        capture.initializeFromIntent((view.context as Activity).intent, null)
        view.setStatusText("")
        capture.decode()
        view.decodeContinuous { result ->
            // Ignore further results while a scan is being handled
            if (!scanFlag.value) {
                scanFlag.value = true
                result.text?.let { barCodeOrQr ->
                    onScan(barCodeOrQr)
                    coroutineScope.launch {
                        scanFlag.value = false
                    }
                }
            }
        }
        // Resuming starts the camera and decoding, so no results arrive without this call.
        view.resume()
    }
}
