// Stand-in for the host SDK (io.zenralio.core.api), which no registry serves: work that a kit hands
// to the host, which runs it on each of its activities.
package io.zenralio.core.api

import androidx.activity.ComponentActivity

interface ActionContractor {
    fun execute(activity: ComponentActivity)
}
