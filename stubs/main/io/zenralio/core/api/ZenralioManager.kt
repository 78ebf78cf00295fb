// Stand-in for the host SDK (io.zenralio.core.api), which no registry serves: only the members that
// the kit calls, and the host's own part of keeping kits, setting them up and running contractors.
package io.zenralio.core.api

import android.content.Context
import androidx.activity.ComponentActivity
import io.zenralio.core.api.provider.wandkit.WandKit

class ZenralioManager private constructor() {

    private val kits = mutableListOf<WandKit>()
    private val contractors = linkedSetOf<ActionContractor>()

    fun wandKit(kit: WandKit): ZenralioManager = apply { kits += kit }

    fun provideActionContractor(contractor: ActionContractor) {
        contractors += contractor
    }

    /** The host's start: sets up each kept kit. */
    fun setup(context: Context, edition: ZenralioEdition) = kits.forEach { it.setup(context, edition) }

    /** Each of the host's activities calls this in onCreate, and the provided contractors run on it. */
    fun onActivityCreated(activity: ComponentActivity) = contractors.toList().forEach { it.execute(activity) }

    /** The host's end: destroys and forgets its kits and their contractors. */
    fun destroy() {
        kits.forEach { it.destroy() }
        kits.clear()
        contractors.clear()
    }

    companion object {
        private val instance = ZenralioManager()

        fun getInstance(): ZenralioManager = instance
    }
}
