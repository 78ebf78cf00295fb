/*
 * Serializable signaling message types, matched in JSON by constant name, such as "JOIN".
 */
package io.zenralio.wandkit.feature.live.data.source

import kotlinx.serialization.Serializable

@Serializable
enum class SignalingTypeModel {
    JOIN,
}
