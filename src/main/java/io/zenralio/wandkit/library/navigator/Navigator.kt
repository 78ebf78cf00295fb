/*
 * Contract a ViewModel uses to request navigation: the navigate methods are ViewModel extensions,
 * and the UI collects the resulting effects from navigationEffect.
 */
package io.zenralio.wandkit.library.navigator

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow

interface Navigator {
    val navigationEffect: Flow<NavigationEffect>
    fun ViewModel.navigateTo(
        action: String,
        uri: Uri,
        block: ((Intent) -> Unit)? = null,
    )

    fun ViewModel.navigateTo(
        clazz: Class<*>,
        block: ((Intent) -> Unit)? = null,
    )

    fun ViewModel.navigateClose()
}
