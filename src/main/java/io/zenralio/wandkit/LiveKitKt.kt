/*
 * Registers a LiveKit with the given flags on ZenralioManager through wandKit.
 */
@file:JvmName("LiveKitKt")

package io.zenralio.wandkit

import io.zenralio.core.api.ZenralioManager

fun ZenralioManager.liveKit(
    keepScreenOn: Boolean = true,
    autoConnect: Boolean = true
): ZenralioManager {
    return wandKit(LiveKit(keepScreenOn, autoConnect))
}
