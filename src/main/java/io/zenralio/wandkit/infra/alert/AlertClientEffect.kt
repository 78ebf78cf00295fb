/*
 * Alerts as values: a toast with its duration, a snackbar with an optional action label and
 * callbacks for dismissal or action, or Empty for no alert.
 */
package io.zenralio.wandkit.infra.alert

import androidx.compose.material.SnackbarDuration

/**
 * One-shot alerts that AlertClientDelegate emits and AlertClientCollector shows.
 */
sealed interface AlertClientEffect {
    data class ShowToast(
        val message: String,
        val duration: Int,
    ) : AlertClientEffect

    data class ShowSnackBar(
        val message: String,
        val actionLabel: String?,
        val duration: SnackbarDuration,
        val onDismissed: (() -> Unit)?,
        val onActionPerformed: (() -> Unit)?,
    ) : AlertClientEffect

    data object Empty : AlertClientEffect
}
