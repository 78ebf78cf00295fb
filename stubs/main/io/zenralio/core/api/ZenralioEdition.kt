// Stand-in for the host SDK (io.zenralio.core.api), which no registry serves: the editions a kit is set up with.
package io.zenralio.core.api

sealed class ZenralioEdition {
    data class Cloud(val endpoint: String, val apiKey: String, val developmentMode: Boolean) : ZenralioEdition()

    data object Community : ZenralioEdition()
}
