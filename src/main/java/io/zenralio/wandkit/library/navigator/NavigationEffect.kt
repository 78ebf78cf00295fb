/*
 * Sealed navigation requests: launch by action and URI, launch by class, or close; each optional
 * block edits the built intent before launch.
 */
package io.zenralio.wandkit.library.navigator

import android.content.Intent
import android.net.Uri

sealed interface NavigationEffect {
    data class NavigateToComponentWithAction(
        val action: String,
        val uri: Uri,
        val block: ((Intent) -> Unit)?,
    ) : NavigationEffect

    data class NavigateToComponentWithClass(
        val clazz: Class<*>,
        val block: ((Intent) -> Unit)?,
    ) : NavigationEffect

    data object NavigateClose : NavigationEffect
}
