/*
 * Implements AlertClient by wrapping each show call in an effect object and sending it into a
 * Channel that is exposed as a flow. Sending happens in a coroutine on the calling ViewModel's
 * viewModelScope, so callers never suspend.
 */
package io.zenralio.wandkit.infra.alert

import androidx.compose.material.SnackbarDuration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AlertClientDelegate : AlertClient {

    /**
     * The no-argument Channel is rendezvous, so each send waits until a collector receives the
     * effect.
     */
    private val _alertClientEffect = Channel<AlertClientEffect>()

    /**
     * receiveAsFlow delivers each effect to only one collector, even when several are collecting.
     */
    override val alertClientEffect: Flow<AlertClientEffect> =
        _alertClientEffect.receiveAsFlow()

    /**
     * The Toast.LENGTH_SHORT default comes from the interface, because an override cannot declare
     * its own defaults.
     */
    override fun ViewModel.showToast(message: String, duration: Int) {
        emitEffect(
            AlertClientEffect.ShowToast(
                message = message,
                duration = duration
            )
        )
    }

    override fun ViewModel.showSnackBar(
        message: String,
        actionLabel: String?,
        duration: SnackbarDuration,
        onDismissed: (() -> Unit)?,
        onActionPerformed: (() -> Unit)?
    ) {
        emitEffect(
            AlertClientEffect.ShowSnackBar(
                message = message,
                actionLabel = actionLabel,
                duration = duration,
                onDismissed = onDismissed,
                onActionPerformed = onActionPerformed
            )
        )
    }

    private fun ViewModel.emitEffect(effect: AlertClientEffect) {
        // If the ViewModel is cleared, any send still waiting for a collector is cancelled and its
        // effect is lost.
        viewModelScope.launch {
            _alertClientEffect.send(effect)
        }
    }
}
