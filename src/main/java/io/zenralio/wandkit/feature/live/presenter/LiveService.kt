/*
 * Runs as a foreground service. Each start command posts an ongoing low-importance notification.
 * It then either connects the realtime session from the Koin graph, when a token is stored and
 * autoConnect is on, or opens QrScanActivity so the user can pair. The connected session is kept
 * so that onDestroy can disconnect it. The graph must already be set up when a command arrives.
 */
package io.zenralio.wandkit.feature.live.presenter

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import io.zenralio.wandkit.R
import io.zenralio.wandkit.WandKitInjector
import io.zenralio.wandkit.feature.auth.domain.repository.AuthRepository
import io.zenralio.wandkit.feature.auth.presenter.QrScanActivity
import io.zenralio.wandkit.session.IRemoteSession
import io.zenralio.wandkit.session.WandKitEnvironment

/**
 * Keeps the live session in the foreground: connects when paired, otherwise opens the QR scan screen.
 */
class LiveService : Service() {

    private var remoteSession: IRemoteSession? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The channel must exist before its notification is posted on Android 8 and later.
        // Creating it again with the same ID on a later start does not add a second channel.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.live_channel_name))
                .build()
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentText(getString(R.string.live_notification_text))
            .setOngoing(true)
            .build()
        // A service started with startForegroundService must call startForeground promptly, so
        // this runs before any graph lookup. The data-sync type accompanies the call because newer
        // Android versions require a type.
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
        val koin = WandKitInjector.get().koin
        // Both conditions must hold. A paired device with autoConnect false also lands on the scan
        // screen.
        if (koin.get<AuthRepository>().authCheck() && koin.get<WandKitEnvironment>().autoConnect) {
            remoteSession = koin.get<IRemoteSession>().also { it.connect() }
        } else {
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(Intent(this, QrScanActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // START_STICKY asks Android to recreate the service after it is killed, calling this again
        // possibly with a null intent, which is never read here.
        return START_STICKY
    }

    override fun onDestroy() {
        // This is null when the scan screen was opened instead, so nothing is disconnected in that
        // case.
        remoteSession?.disconnect()
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "wandkit_live"
        private const val NOTIFICATION_ID = 1

        /**
         * ContextCompat uses startForegroundService on Android 8 and later, which is why
         * onStartCommand reaches startForeground first.
         */
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, LiveService::class.java))
        }
    }
}
