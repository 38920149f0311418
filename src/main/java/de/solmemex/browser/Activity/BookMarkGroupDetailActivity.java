package de.solmemex.browser.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.fragment.BookMarkListFragment;
import app.ui.util.WindowStyler;
import web.fast.explore.browser.R;

/**
 * The bookmarks of one group. Started from a group row of BookMarkListFragment with "id" (the group
 * id), "title" (its name) and "tab_type"; it hosts BookMarkListFragment for that group.
 */
public class BookMarkGroupDetailActivity extends AppCompatActivity {
    /** Read by BookMarkListFragment when it opens a bookmark or a group from this screen. */
    public int tabType = TabManagerActivity.normalTabType;

    private TextView titleView;
    private BroadcastReceiver titleReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.apply(getWindow());
        setContentView(R.layout.activity_book_mark_group_detail);

        Intent intent = getIntent();
        int groupId = intent.getIntExtra("id", -1);
        String title = intent.getStringExtra("title");
        tabType = intent.getIntExtra("tab_type", TabManagerActivity.normalTabType);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> onBackPressed());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, BookMarkListFragment.newInstance(groupId, title), BookMarkListFragment.TAG)
                    .commit();
        }
        registerTitleReceiver();
    }

    /** A rename inside the group also renames this screen's title. */
    private void registerTitleReceiver() {
        titleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("web.fast.browser.explore.update_book_mark_group_title".equals(intent.getAction())
                        && intent.hasExtra("title")) {
                    titleView.setText(intent.getStringExtra("title"));
                }
            }
        };
        IntentFilter filter = new IntentFilter("web.fast.browser.explore.update_book_mark_group_title");
        ContextCompat.registerReceiver(this, titleReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onBackPressed() {
        // While the list is in selection mode, the fragment handles back itself.
        if (BookMarkListFragment.isSelectMode) {
            Intent intent = new Intent("web.fast.browser.explore.back_pressed");
            sendBroadcast(intent.setPackage(getPackageName()));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        if (titleReceiver != null) {
            unregisterReceiver(titleReceiver);
            titleReceiver = null;
        }
        super.onDestroy();
    }
}
