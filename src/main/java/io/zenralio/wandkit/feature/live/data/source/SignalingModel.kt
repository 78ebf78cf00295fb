/*
 * Holds one serializable record with five required fields and ten optional ones that default to
 * null.
 */
package io.zenralio.wandkit.feature.live.data.source

import kotlinx.serialization.Serializable

/**
 * When decoding, any nullable field may be missing and becomes null, but a missing required field
 * makes decoding fail.
 */
@Serializable
data class SignalingModel(
    val type: SignalingTypeModel,
    val userType: SignalingUserType,
    val username: String,
    val projectId: String,
    val uuid: String,
    val agoraAppId: String? = null,
    val target: String? = null,
    val sharingScreen: Boolean? = null,
    val streamingChannel: String? = null,
    val streamingToken: String? = null,
    val streamingId: String? = null,
    val videoHeight: Int? = null,
    val videoWidth: Int? = null,
    val deviceName: String? = null,
    val frameRoute: String? = null
)
