/*
 * Serializable value holding an endpoint, a token and a realtime endpoint.
 */
package io.zenralio.wandkit.feature.auth.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class QrData(
    val endpoint: String,
    val token: String,
    val realtimeEndpoint: String,
)
