/*
 * Lists the ad-block whitelist domains and lets the user add one or clear them all. onCreate loads
 * the domains once through a read-only WebDataDao into the domains list that backs the adapter.
 * After that the list is edited in memory alongside each store write, so the screen never rereads
 * storage. Adding checks for empty input, then domain validity, then an existing entry before
 * writing through AdBlockWhitelistStore; clearing goes through a bottom-sheet confirmation.
 */
package de.solmemex.browser.Activity;

import android.content.Context;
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

import java.util.List;
import java.util.Objects;

import app.webview.listeners.AdBlockWhitelistStore;
import app.browser.data.WebDataDao;
import app.ui.AdBlockWhitelistAdapter;
import app.ui.ToastHelper;
import app.browser.util.BrowserDataCleaner;

import web.fast.explore.browser.R;

public class Whitelist_AdBlock extends AppCompatActivity {
    private List<String> domains;
    private AdBlockWhitelistAdapter adapter;

    /**
     * Focus is cleared first, then the soft keyboard is hidden using the edit field's window
     * token.
     */
    private void hideKeyboard(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void applyWindowTheme() {
        Window window = getWindow();

        // A skin id of 0 or above gets dark status and navigation bar icons over a white
        // navigation bar; a negative id gets default icons and the night accent color.
        if (App.getSkinId() >= 0) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setNavigationBarColor(Color.WHITE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.setNavigationBarColor(getResources().getColor(R.color.colorAccent_skinnight));
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate so the chosen theme applies to every view
        // inflated afterwards.
        if (App.getSkinId() >= 0) {
            setTheme(R.style.AppTheme);
        } else {
            setTheme(R.style.PreferenceScreen);
        }
        super.onCreate(savedInstanceState);
        applyWindowTheme();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.whitelist);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        WebDataDao dao = new WebDataDao(this);
        // Opened read-only and closed at once; domains keeps the loaded list, which the adapter
        // shares.
        dao.setWritable(false);
        domains = dao.getWhitelistDomains();
        dao.close();

        ListView list = findViewById(R.id.whitelist);
        // The empty view shows whenever the list has no items, including right after a clear.
        list.setEmptyView(findViewById(R.id.whitelist_empty));
        adapter = new AdBlockWhitelistAdapter(this, domains);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        Button add = findViewById(R.id.whitelist_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed first, so a field of only spaces counts as empty and takes the
                // first branch.
                String domain = ((EditText) findViewById(R.id.whitelist_edit)).getText().toString().trim();
                if (domain.isEmpty()) {
                    ToastHelper.showBottomToastRes(Whitelist_AdBlock.this, R.string.toast_input_empty);
                }
                else if (!BrowserDataCleaner.isValidDomain(domain)) {
                    ToastHelper.showBottomToastRes(Whitelist_AdBlock.this, R.string.toast_invalid_domain);
                }
                else { // not empty
                    WebDataDao dao = new WebDataDao(Whitelist_AdBlock.this);
                    // This writable dao serves only the duplicate check; the insert itself goes
                    // through AdBlockWhitelistStore.
                    dao.setWritable(true);

                    if (dao.hasWhitelist(domain)) {
                        ToastHelper.showBottomToastRes(Whitelist_AdBlock.this, R.string.toast_domain_already_exists);
                    } else {
                        // Not added yet
                        new AdBlockWhitelistStore(Whitelist_AdBlock.this).addDomain(domain.trim());
                        // Index 0 puts the new domain at the top; the shared list must be edited
                        // by hand because it is not reloaded from storage.
                        domains.add(0, domain.trim());
                        adapter.notifyDataSetChanged(); // update list display
                        ToastHelper.showBottomToastRes(Whitelist_AdBlock.this, R.string.toast_add_whitelist_successful);
                    }
                    dao.close();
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
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.whitelist_menu_clear:
                final BottomSheetDialog dialog = new BottomSheetDialog(this);
                View dialogView = View.inflate(this, R.layout.dialog_action, null);
                ((TextView) dialogView.findViewById(R.id.dialog_text)).setText(R.string.toast_clear);

                Button ok = dialogView.findViewById(R.id.action_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdBlockWhitelistStore store = new AdBlockWhitelistStore(Whitelist_AdBlock.this);
                        store.clearDomains();
                        // Storage is cleared first, then the in-memory list, so the adapter shows
                        // the empty view after the refresh.
                        domains.clear();
                        adapter.notifyDataSetChanged(); // update list display
                        dialog.cancel();
                    }
                });
                Button cancel = dialogView.findViewById(R.id.action_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.setContentView(dialogView);
                dialog.show();
                break;
            default:
                break;
        }
        // true is returned for every item, handled or not.
        return true;
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before the default pause handling runs.
        View view = findViewById(R.id.whitelist_edit);
        hideKeyboard(view);
        super.onPause();
    }
}
