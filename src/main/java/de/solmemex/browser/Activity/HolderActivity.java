package de.solmemex.browser.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.solmemex.browser.Service.HolderService;

import java.util.Timer;
import java.util.TimerTask;

import app.browser.data.HistoryItem;

import tabs.TabSaver;

import web.fast.explore.browser.R;

/**
 * Receives a link from another app, stores it as a new tab and closes itself without a layout of
 * its own.
 */
public class HolderActivity extends Activity {

    private volatile HistoryItem tab = null;
    private Timer timer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent or no data URI there is nothing to open, so the activity closes before
        // any timer is created.
        if (getIntent() == null || getIntent().getData() == null) {
            finish();
            return;
        }

        tab = new HistoryItem();
        tab.setTitle(getString(R.string.new_tab));
        tab.setUrl(getIntent().getData().toString());
        tab.setTime(System.currentTimeMillis());

        // Hand the opened link over to HolderService after a short delay
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // onDestroy clears tab, so if the activity went away first nothing is saved and no
                // service is started. The field is read once, so it can't be cleared in between.
                HistoryItem saved = tab;
                if (saved != null) {
                    Intent service = new Intent(HolderActivity.this, HolderService.class);
                    service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TabSaver.save(saved);
                    startService(service);
                }
                HolderActivity.this.finish();
            }
        };
        timer = new Timer();
        // Runs once, 512 ms from now, on the timer's own background thread.
        timer.schedule(timerTask, 512);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // Cancelling drops a hand-off that is still waiting when the activity is destroyed
            // within the 512 ms.
            timer.cancel();
        }
        tab = null;
        timer = null;

        super.onDestroy();
    }
}
