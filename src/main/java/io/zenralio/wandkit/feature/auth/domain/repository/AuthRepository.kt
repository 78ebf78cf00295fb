/*
 * Auth-state contract whose token is exposed as a Flow for observers.
 */
package io.zenralio.wandkit.feature.auth.domain.repository

import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    fun updateTokenAndEndpoint(qrData: String): Boolean
    fun authCheck(): Boolean
    fun logout()
    fun token(): Flow<String>
}
