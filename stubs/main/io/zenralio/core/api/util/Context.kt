// Stand-in for the host SDK (io.zenralio.core.api), which no registry serves: the Activity behind a Context.
package io.zenralio.core.api.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
