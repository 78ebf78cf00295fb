// Stand-in for the host SDK (io.zenralio.core.api), which no registry serves: only the members that
// the kit calls, and the host's own part of keeping kits, setting them up and running contractors.
package io.zenralio.core.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import io.zenralio.core.api.provider.wandkit.WandKit

class ZenralioManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val kits = mutableListOf<WandKit>()
    private val contractors = linkedSetOf<ActionContractor>()
    private var application: Application? = null

    fun wandKit(kit: WandKit): ZenralioManager = apply { kits += kit }

    fun provideActionContractor(contractor: ActionContractor) {
        contractors += contractor
    }

    /** The host's start: sets up each kept kit, then runs the provided contractors on every activity it creates. */
    fun setup(context: Context, edition: ZenralioEdition) {
        val app = context.applicationContext as Application
        if (application !== app) {
            application?.unregisterActivityLifecycleCallbacks(this)
            app.registerActivityLifecycleCallbacks(this)
            application = app
        }
        kits.forEach { it.setup(context, edition) }
    }

    /** The host's end: destroys and forgets its kits and their contractors. */
    fun destroy() {
        kits.forEach { it.destroy() }
        kits.clear()
        contractors.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is ComponentActivity) contractors.toList().forEach { it.execute(activity) }
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        private val instance = ZenralioManager()

        fun getInstance(): ZenralioManager = instance
    }
}
