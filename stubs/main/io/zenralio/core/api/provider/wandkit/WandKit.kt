// Stand-in for the host SDK (io.zenralio.core.api), which no registry serves: what the host calls on a kit.
package io.zenralio.core.api.provider.wandkit

import android.content.Context
import io.zenralio.core.api.ZenralioEdition

interface WandKit {
    fun setup(context: Context, edition: ZenralioEdition)
    fun destroy()
}
