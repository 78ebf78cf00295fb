/*
 * Factory that returns a new NavigatorDelegate, so each caller gets its own channel.
 */
@file:JvmName("NavigatorKt")

package io.zenralio.wandkit.library.navigator

fun navigator(): Navigator {
    return NavigatorDelegate()
}
