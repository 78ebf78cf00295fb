/*
 * The LaunchedEffect restarts when the flow or the lifecycle owner changes. repeatOnLifecycle
 * cancels collection on stop and starts it again on start, so effects emitted while stopped are
 * missed unless the flow buffers them.
 */
package io.zenralio.wandkit.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects one-shot effects while the composition's lifecycle is at least STARTED, and stops below it.
 */
@Composable
fun <T> Flow<T>.collectAsUiEffectWithLifecycle(block: suspend (T) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(this, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { block(it) }
        }
    }
}
