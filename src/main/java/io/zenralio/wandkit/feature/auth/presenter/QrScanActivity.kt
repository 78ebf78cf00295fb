/*
 * Shows a full-screen camera barcode view and hands each decoded text to QrScanViewModel.onScan.
 * The view model answers with navigation and alert effects, which the two collectors turn into
 * closing the screen or showing a message. The view model is resolved from the kit's Koin graph,
 * so the kit must be set up before this activity is created.
 */
package io.zenralio.wandkit.feature.auth.presenter

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.journeyapps.barcodescanner.CompoundBarcodeView
import io.zenralio.wandkit.WandKitInjector
import io.zenralio.wandkit.infra.alert.AlertClientCollector
import io.zenralio.wandkit.library.navigator.NavigationCollector

/**
 * The QR scan screen that pairs the device.
 */
class QrScanActivity : ComponentActivity() {

    /**
     * viewModels keeps one instance across configuration changes, and the factory asks Koin only
     * when none exists yet.
     */
    private val viewModel: QrScanViewModel by viewModels {
        viewModelFactory { initializer { WandKitInjector.get().koin.get<QrScanViewModel>() } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Remembered so that recomposition keeps the same flag.
            val scanFlag = remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            // Remembered, so the AndroidView keeps receiving one BarcodeScanCallback as its update
            // step rather than a new one on each recomposition.
            val scanCallback = remember { BarcodeScanCallback(scanFlag, viewModel::onScan, coroutineScope) }
            NavigationCollector(viewModel.navigationEffect)
            // The barcode view is laid out inside the alert collector's content, with the padding
            // that the collector supplies.
            AlertClientCollector(viewModel.alertClientEffect) { padding ->
                AndroidView(
                    factory = { CompoundBarcodeView(it) },
                    modifier = Modifier.padding(padding).fillMaxSize(),
                    update = scanCallback
                )
            }
        }
    }
}
