/*
 * Typed access by string key to one preferences DataStore. Reads come in three kinds: nullable,
 * with a default, and pull. Each is built by its own flow class, so every read flow follows later
 * edits. Each push, delete or clear is a separate edit transaction. AuthRepositoryImpl and
 * RemoteSessionImpl share one instance through the graph.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow

/**
 * The kit's typed preferences: reads as flows over the DataStore's data, writes through its edit.
 */
class CacheStore(private val dataStore: DataStore<Preferences>) {

    /**
     * Emits null when the key is absent, as after clear.
     */
    fun boolean(key: String): Flow<Boolean?> = BooleanPreferenceFlow(dataStore.data, key)

    /**
     * The default stands in while the key is absent. For example, double("volume", 1.5) reads 1.5
     * before any push.
     */
    fun double(key: String, defaultValue: Double): Flow<Double> =
        DoublePreferenceFlow(dataStore.data, key, defaultValue)

    fun float(key: String, defaultValue: Float): Flow<Float> =
        FloatPreferenceFlow(dataStore.data, key, defaultValue)

    fun nullableFloat(key: String): Flow<Float?> = NullableFloatPreferenceFlow(dataStore.data, key)

    fun string(key: String): Flow<String?> = StringPreferenceFlow(dataStore.data, key)

    fun onBooleanChange(key: String, defaultValue: Boolean): Flow<Boolean> =
        OnValueChangeBooleanFlow(dataStore.data, key, defaultValue)

    fun onIntChange(key: String, defaultValue: Int): Flow<Int> =
        OnValueChangeIntFlow(dataStore.data, key, defaultValue)

    fun onLongChange(key: String, defaultValue: Long): Flow<Long> =
        OnValueChangeLongFlow(dataStore.data, key, defaultValue)

    /**
     * Falls back to its default once the key is deleted. AuthRepositoryImpl.token() relies on this
     * to return an empty value after logout.
     */
    fun onStringChange(key: String, defaultValue: String): Flow<String> =
        OnValueChangeStringFlow(dataStore.data, key, defaultValue)

    /**
     * Pull reads are nullable. pullDouble gives 2.5 after push(key, 2.5) and null once the store
     * is cleared.
     */
    fun pullDouble(key: String): Flow<Double?> = PullDoubleFlow(dataStore.data, key)

    fun pullInt(key: String): Flow<Int?> = PullIntFlow(dataStore.data, key)

    fun pullLong(key: String): Flow<Long?> = PullLongFlow(dataStore.data, key)

    /**
     * Several pushes are separate transactions, not one atomic write.
     */
    suspend fun push(key: String, value: Boolean) {
        dataStore.edit(PushBooleanEdit(key, value))
    }

    suspend fun push(key: String, value: Double) {
        dataStore.edit(PushDoubleEdit(key, value))
    }

    suspend fun push(key: String, value: Float) {
        dataStore.edit(PushFloatEdit(key, value))
    }

    suspend fun push(key: String, value: String?) {
        dataStore.edit(PushStringEdit(key, value))
    }

    /**
     * Removes a single key. Reads with a default return that default afterwards.
     */
    suspend fun delete(key: String) {
        dataStore.edit { deleteKey(it, key) }
    }

    /**
     * Removes every key in the store. AuthRepositoryTest calls this so each test starts empty.
     */
    suspend fun clear() {
        dataStore.edit { clearSettings(it) }
    }
}
