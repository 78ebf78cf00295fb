/*
 * Two composables collect the alert effect flow through collectAsUiEffectWithLifecycle and render
 * each effect. The single-argument version shows only toasts and ignores snackbar and empty
 * effects. The content version also wraps the screen in a Scaffold whose remembered
 * SnackbarHostState shows snackbars and passes the outcome back to the requester's callbacks.
 */
package io.zenralio.wandkit.infra.alert

import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.zenralio.wandkit.util.collectAsUiEffectWithLifecycle
import kotlinx.coroutines.flow.Flow

@Composable
fun AlertClientCollector(effect: Flow<AlertClientEffect>) {
    // Read during composition because the collect lambda cannot read composition locals itself.
    val context = LocalContext.current
    effect.collectAsUiEffectWithLifecycle {
        when (it) {
            is AlertClientEffect.ShowToast -> {
                Toast.makeText(context, it.message, it.duration).show()
            }

            else -> Unit
        }
    }
}

@Composable
fun AlertClientCollector(
    effect: Flow<AlertClientEffect>,
    content: @Composable (PaddingValues) -> Unit
) {
    // Remembered so the collector and the Scaffold's host share one state across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    effect.collectAsUiEffectWithLifecycle {
        when (it) {
            is AlertClientEffect.ShowSnackBar -> {
                // showSnackbar suspends until the snackbar is dismissed, times out or its action
                // is tapped.
                val result = snackbarHostState.showSnackbar(
                    message = it.message,
                    actionLabel = it.actionLabel,
                    duration = it.duration
                )
                // A timeout counts as Dismissed, so onDismissed runs then too; a null callback is
                // skipped.
                when (result) {
                    SnackbarResult.ActionPerformed -> it.onActionPerformed?.invoke()
                    SnackbarResult.Dismissed -> it.onDismissed?.invoke()
                    else -> Unit
                }
            }

            is AlertClientEffect.ShowToast -> {
                Toast.makeText(context, it.message, it.duration).show()
            }

            is AlertClientEffect.Empty -> Unit
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
    ) {
        // The padding lets content avoid the areas the Scaffold reserves.
        content(it)
    }
}
