/*
 * Stores and clears the pairing read from a scanned QR code. A JSON text holding an endpoint, a
 * token and a realtime endpoint is decoded and written under three CacheStore keys, which
 * RemoteSessionImpl later reads to open its socket. Every method except token() blocks its caller
 * until the store answers.
 */
package io.zenralio.wandkit.feature.auth.data.repository

import io.zenralio.wandkit.feature.auth.domain.model.QrData
import io.zenralio.wandkit.feature.auth.domain.repository.AuthRepository
import io.zenralio.wandkit.library.cache.CacheStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

class AuthRepositoryImpl(private val cacheStore: CacheStore) : AuthRepository {

    override fun updateTokenAndEndpoint(qrData: String): Boolean {
        // kotlinx.serialization's decoding errors extend IllegalArgumentException. Bad JSON, or a
        // missing field such as realtimeEndpoint, therefore returns false before anything is
        // written.
        val data = try {
            Json.decodeFromString<QrData>(qrData)
        } catch (e: IllegalArgumentException) {
            return false
        }
        // Blocking here means all three keys are written when this returns. A connect() made right
        // after, as QrScanViewModel does, reads the new values.
        runBlocking {
            cacheStore.push(KEY_ENDPOINT, data.endpoint)
            cacheStore.push(KEY_TOKEN, data.token)
            cacheStore.push(KEY_REALTIME_ENDPOINT, data.realtimeEndpoint)
        }
        return true
    }

    /**
     * Paired means a stored token that is neither missing nor empty.
     */
    override fun authCheck(): Boolean = runBlocking { !cacheStore.string(KEY_TOKEN).first().isNullOrEmpty() }

    override fun logout() {
        runBlocking {
            cacheStore.delete(KEY_ENDPOINT)
            cacheStore.delete(KEY_TOKEN)
            cacheStore.delete(KEY_REALTIME_ENDPOINT)
        }
    }

    /**
     * After logout this emits the empty default rather than null.
     */
    override fun token(): Flow<String> = cacheStore.onStringChange(KEY_TOKEN, "")

    companion object {
        const val KEY_ENDPOINT = "endpoint"
        const val KEY_TOKEN = "token"
        const val KEY_REALTIME_ENDPOINT = "realtimeEndpoint"
    }
}
