/*
 * Declares how a ViewModel requests toasts and snackbars as effects on a flow that the UI collects
 * and shows. The show methods are ViewModel extensions, so they are called from a ViewModel
 * receiver.
 */
package io.zenralio.wandkit.infra.alert

import android.widget.Toast
import androidx.compose.material.SnackbarDuration
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow

interface AlertClient {

    /**
     * The UI side collects this stream; each show call is meant to put one effect on it.
     */
    val alertClientEffect: Flow<AlertClientEffect>

    fun ViewModel.showToast(message: String, duration: Int = Toast.LENGTH_SHORT)

    fun ViewModel.showSnackBar(
        message: String,
        actionLabel: String? = null,
        // A snackbar with an action stays until dismissed or acted on
        duration: SnackbarDuration = if (actionLabel == null) SnackbarDuration.Short else SnackbarDuration.Indefinite,
        onDismissed: (() -> Unit)? = null,
        onActionPerformed: (() -> Unit)? = null,
    )
}
