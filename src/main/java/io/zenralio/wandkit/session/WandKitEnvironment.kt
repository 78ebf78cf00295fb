/*
 * The settings the kit's graph is built with. LiveService reads autoConnect from it.
 */
package io.zenralio.wandkit.session

data class WandKitEnvironment(
    val endpoint: String,
    val apiKey: String,
    val developmentMode: Boolean,
    val isCommunity: Boolean,
    val autoConnect: Boolean,
)
