/*
 * The session's contract: open and close the socket, and a flow of decoded signaling messages.
 */
package io.zenralio.wandkit.session

import io.zenralio.wandkit.feature.live.data.source.SignalingModel
import kotlinx.coroutines.flow.Flow

/**
 * The realtime connection to the paired realtime endpoint.
 */
interface IRemoteSession {
    val signaling: Flow<SignalingModel>
    fun connect()
    fun disconnect()
}
