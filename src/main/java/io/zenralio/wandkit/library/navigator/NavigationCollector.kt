/*
 * Composable that collects a flow of navigation effects and turns each into an Android action:
 * starting an activity by intent action and URI, starting one by class, or finishing the current
 * activity.
 */
package io.zenralio.wandkit.library.navigator

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import io.zenralio.core.api.util.findActivity
import io.zenralio.wandkit.util.collectAsUiEffectWithLifecycle
import kotlinx.coroutines.flow.Flow

@Composable
fun NavigationCollector(
    navigationEffect: Flow<NavigationEffect>,
) {
    val context = LocalContext.current
    navigationEffect.collectAsUiEffectWithLifecycle { effect ->
        when (effect) {
            is NavigationEffect.NavigateToComponentWithAction -> {
                val intent = Intent(
                    effect.action,
                    effect.uri
                )
                // The optional block gets the built intent before startActivity, so any extras or
                // flags it sets go with the launch.
                effect.block?.let { it(intent) }
                context.startActivity(intent)
            }

            is NavigationEffect.NavigateToComponentWithClass -> {
                val intent = Intent(
                    context,
                    effect.clazz
                )
                effect.block?.let { it(intent) }
                context.startActivity(intent)
            }

            is NavigationEffect.NavigateClose -> {
                // If findActivity returns null, nothing is finished.
                context.findActivity()?.finish()
            }
        }
    }
}
