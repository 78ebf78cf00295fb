/*
 * Channel-backed Navigator: each navigate call wraps its arguments in a NavigationEffect and sends
 * it from the calling ViewModel's scope, while navigationEffect exposes the channel as a flow for
 * the collector.
 */
package io.zenralio.wandkit.library.navigator

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NavigatorDelegate : Navigator {

    /**
     * A rendezvous channel, so each effect reaches only one collector and a send waits until a
     * collector receives it.
     */
    private val _navigationEffect = Channel<NavigationEffect>()
    override val navigationEffect: Flow<NavigationEffect> = _navigationEffect.receiveAsFlow()

    override fun ViewModel.navigateTo(
        action: String,
        uri: Uri,
        block: ((Intent) -> Unit)?,
    ) {
        emitEffect(
            NavigationEffect.NavigateToComponentWithAction(
                action,
                uri,
                block,
            )
        )
    }

    override fun ViewModel.navigateTo(
        clazz: Class<*>,
        block: ((Intent) -> Unit)?,
    ) {
        emitEffect(
            NavigationEffect.NavigateToComponentWithClass(
                clazz,
                block,
            )
        )
    }

    override fun ViewModel.navigateClose() {
        emitEffect(
            NavigationEffect.NavigateClose
        )
    }

    private fun ViewModel.emitEffect(effect: NavigationEffect) {
        // Sending from a launched coroutine keeps callers non-suspending; if the ViewModel is
        // cleared before any receive, the send is cancelled and the effect is lost.
        viewModelScope.launch {
            _navigationEffect.send(effect)
        }
    }
}
