/*
 * Handles one scanned text. When AuthRepository accepts it as a pairing, the realtime session is
 * connected and the screen is told to close. Otherwise an invalid-code snackbar is shown and the
 * scan screen stays open.
 */
package io.zenralio.wandkit.feature.auth.presenter

import android.content.Context
import androidx.lifecycle.ViewModel
import io.zenralio.wandkit.R
import io.zenralio.wandkit.feature.auth.domain.repository.AuthRepository
import io.zenralio.wandkit.infra.alert.AlertClient
import io.zenralio.wandkit.infra.alert.AlertClientDelegate
import io.zenralio.wandkit.library.navigator.Navigator
import io.zenralio.wandkit.library.navigator.navigator
import io.zenralio.wandkit.session.IRemoteSession

class QrScanViewModel(
    private val context: Context,
    private val authRepository: AuthRepository,
    private val remoteSession: IRemoteSession,
) : ViewModel(), Navigator by navigator(), AlertClient by AlertClientDelegate() {

    fun onScan(text: String) {
        // Order matters here: connect reads the stored endpoint and token, so it only follows a
        // successful write.
        if (authRepository.updateTokenAndEndpoint(text)) {
            remoteSession.connect()
            navigateClose()
        } else {
            showSnackBar(context.getString(R.string.invalid_qr_code))
        }
    }
}
