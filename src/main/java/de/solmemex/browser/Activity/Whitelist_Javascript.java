/*
 * Shows the stored list of JavaScript domains and lets the user add one domain at a time or clear
 * them all. onCreate picks the theme from the skin id, reads the domains once through a read-only
 * WebDataDao, and hands that same list object to WhitelistAdapter. The add button and the clear
 * dialog both write through JavascriptWhitelist, then change the shared `domains` list in place
 * and call notifyDataSetChanged. Storage and the shown list are therefore kept in step by hand,
 * and each change must update both. The soft keyboard is hidden whenever the screen pauses.
 */
package de.solmemex.browser.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.solmemex.browser.App;

import webview.JavascriptWhitelist;

import java.util.List;
import java.util.Objects;

import app.browser.data.WebDataDao;

import app.browser.util.BrowserDataCleaner;

import ui.WhitelistAdapter;
import app.ui.ToastHelper;

import web.fast.explore.browser.R;

public class Whitelist_Javascript extends AppCompatActivity {

    /**
     * Holds the very list in `domains`, so an in-place change to that list followed by
     * notifyDataSetChanged is what refreshes the rows.
     */
    private WhitelistAdapter adapter;
    private List<String> domains;

    /**
     * Clears focus first, then asks the input method service to hide the keyboard attached to v's
     * window; v must not be null.
     */
    private void hideKeyboard(View v) {
        v.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * A skin id of 0 or more gets dark status and navigation bar icons over a white navigation
     * bar; a negative skin id keeps the default flags and uses the night accent colour. This
     * matches the theme split in onCreate.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (App.getSkinId() >= 0) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setNavigationBarColor(Color.WHITE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.setNavigationBarColor(getResources().getColor(R.color.colorAccent_skinnight));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the layout inflates with it;
        // negative skin ids take the PreferenceScreen style.
        if (App.getSkinId() < 0) {
            setTheme(R.style.PreferenceScreen);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setupWindow();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.whitelist);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar exists, which setSupportActionBar just above
        // prevents.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The DAO is opened read-only just to load the list and is closed again straight after.
        WebDataDao webDataDao = new WebDataDao(this);
        webDataDao.setWritable(false);
        domains = webDataDao.getJavascriptDomains();
        webDataDao.close();

        ListView listView = findViewById(R.id.whitelist);
        // The empty view takes over whenever the adapter has no rows, including right after the
        // clear action.
        listView.setEmptyView(findViewById(R.id.whitelist_empty));

        adapter = new WhitelistAdapter(this, domains);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        Button add = findViewById(R.id.whitelist_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText whitelist_edit = findViewById(R.id.whitelist_edit);
                // Surrounding spaces are dropped before checking, so "  a.com " is stored as
                // "a.com" and a blank entry counts as empty.
                String domain = whitelist_edit.getText().toString().trim();
                if (domain.isEmpty()) {
                    ToastHelper.showBottomToastRes(Whitelist_Javascript.this, R.string.toast_input_empty);
                } else if (!BrowserDataCleaner.isValidDomain(domain)) {
                    ToastHelper.showBottomToastRes(Whitelist_Javascript.this, R.string.toast_invalid_domain);
                } else {
                    // A writable DAO is opened here, and the code shows it used for the duplicate
                    // check; the insert itself goes through JavascriptWhitelist.
                    WebDataDao webDataDao = new WebDataDao(Whitelist_Javascript.this);
                    webDataDao.setWritable(true);
                    if (webDataDao.hasJavascript(domain)) {
                        ToastHelper.showBottomToastRes(Whitelist_Javascript.this, R.string.toast_domain_already_exists);
                    } else {
                        new JavascriptWhitelist(Whitelist_Javascript.this).addDomain(domain.trim());
                        // Inserting at index 0 puts the new domain at the top; with ["b.org"]
                        // shown, adding "a.com" gives ["a.com", "b.org"].
                        domains.add(0, domain.trim());
                        adapter.notifyDataSetChanged();
                        ToastHelper.showBottomToastRes(Whitelist_Javascript.this, R.string.toast_add_whitelist_successful);
                    }
                    // Closed after both the duplicate and the insert branch.
                    webDataDao.close();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_whitelist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.whitelist_menu_clear) {
            // Clearing asks for confirmation first; nothing is removed unless action_ok is
            // pressed.
            final BottomSheetDialog dialog = new BottomSheetDialog(this);

            View dialogView = View.inflate(this, R.layout.dialog_action, null);
            TextView textView = dialogView.findViewById(R.id.dialog_text);
            textView.setText(R.string.toast_clear);

            Button action_ok = dialogView.findViewById(R.id.action_ok);
            action_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empties storage, then the in-memory list, then redraws, so the empty view
                    // appears.
                    new JavascriptWhitelist(Whitelist_Javascript.this).clearDomains();
                    domains.clear();
                    adapter.notifyDataSetChanged();
                    dialog.cancel();
                }
            });

            Button action_cancel = dialogView.findViewById(R.id.action_cancel);
            action_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            dialog.setContentView(dialogView);
            dialog.show();

            return true;
        } else {
            // Any other menu item is reported as handled without doing anything.
            return true;
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard that the whitelist_edit field may have opened before the activity
        // pauses.
        hideKeyboard(findViewById(R.id.whitelist_edit));
        super.onPause();
    }
}
