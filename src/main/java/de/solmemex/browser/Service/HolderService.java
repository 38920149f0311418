/*
 * A started service that turns each saved item from TabSaver into a paused normal tab registered
 * with TabManager. It then posts one notification with the count of tabs and stops itself.
 * ServiceUtils is marked running for the whole time between onStartCommand and onDestroy.
 */
package de.solmemex.browser.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import de.solmemex.browser.Activity.MainActivity;
import de.solmemex.browser.Activity.TabManagerActivity;
import de.solmemex.browser.View.NinjaWebView;

import app.browser.data.HistoryItem;
import app.webview.listeners.TabManager;

import tabs.TabSaver;

import util.ServiceUtils;

import web.fast.explore.browser.R;

/**
 * Opens the links that HolderActivity saved as background tabs, tells the user in a notification
 * that opens the app, and stops.
 */
public class HolderService extends Service {

    /**
     * Fixed ids, so a later run replaces the earlier notification instead of adding a second one.
     */
    private static final String CHANNEL_ID = "holder_service";
    private static final int NOTIFICATION_ID = 512;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Lowered again in onDestroy.
        ServiceUtils.setRunning(true);
        int opened = 0;
        for (HistoryItem item : TabSaver.takeAll()) {
            // False, since this tab is created in the background and not from the home screen.
            NinjaWebView webView = new NinjaWebView(this, false);
            webView.setAlbumTitle(item.getTitle());
            webView.setTabType(TabManagerActivity.normalTabType);
            // Goes through NinjaWebView.loadUrl, so a saved entry without a scheme is turned into
            // an https URL or a search first.
            webView.loadUrl(item.getUrl());
            // Paused right away because the tab is not shown until the user picks it.
            webView.pause();
            TabManager.addTab(this, TabManagerActivity.normalTabType, webView);
            opened++;
        }
        // With zero tabs opened, no notification is posted.
        if (opened > 0) {
            showNotification(opened);
        }
        // stopSelf(startId) only stops the service if no newer start request has arrived since
        // this one.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ServiceUtils.setRunning(false);
        super.onDestroy();
    }

    private void showNotification(int count) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0; creating a channel that already
        // exists changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.holder_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, MainActivity.class);
        // Needed because the activity is started from outside any activity context.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.web_notification_tabs)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.holder_tabs_opened, count))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Tapping the notification opens MainActivity and, through setAutoCancel, dismisses the
        // notification.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
