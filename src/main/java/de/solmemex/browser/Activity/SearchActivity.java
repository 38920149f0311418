/*
 * Takes a typed query and records it in history through WebDataDao. Both the search icon and any
 * editor action on the input field pass the current text through search to performSearch.
 * initViews must run before setListeners, because the listeners attach to the views it looks up.
 */
package de.solmemex.browser.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.browser.data.HistoryItem;
import app.browser.data.WebDataDao;

import app.fragment.SearchRecordFragment;

import app.ui.util.WindowStyler;

import web.fast.explore.browser.R;

/**
 * Search screen: each submitted query is written to history, and a SearchRecordFragment is shown
 * in R.id.fragment. No code in the app starts it (the browser screen has its own search box), so it
 * is reachable only through its manifest entry.
 */
public class SearchActivity extends AppCompatActivity {
    private EditText searchInput;
    private ImageView searchIcon;


    private void prepareState(){

    }

    private void prepareLayout(){

    }


    /**
     * Opens its own WebDataDao for each query and closes it when done, so no handle is kept
     * between searches. If the query is already in history, its old entry is removed by URL before
     * a new one stamped with the current time is added. Otherwise the new entry is only added. The
     * text is not trimmed or checked, so an empty query is written too.
     */
    private void performSearch(String query) {
        WebDataDao dao = new WebDataDao(this);
        dao.setWritable(true);
        if (dao.hasHistory(query)) {
            dao.removeHistoryByUrl(query);
            dao.addHistory(new HistoryItem(query, query, System.currentTimeMillis()));
        } else {
            dao.addHistory(new HistoryItem(query, query, System.currentTimeMillis()));
        }

        dao.close();

    }


    private void initViews() {
        setContentView(R.layout.activity_search);

        searchIcon = findViewById(R.id.iv_search_action_icon);
        searchInput = findViewById(R.id.et_search);

    }

    private void setListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_search_action_icon:
                        search(searchInput.getText().toString());
                        break;
                }
            }
        };

        searchIcon.setOnClickListener(listener);

        // Fires for any IME action or key event the field reports, not only a search action.
        // Returning true marks the event as handled.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(searchInput.getText().toString());
                return true;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.apply(getWindow());

        initViews();
        prepareState();
        prepareLayout();
        setListeners();
        addFragment();

    }


    private void search(String query) {
        performSearch(query);

    }

    private void addFragment() {
        SearchRecordFragment fragment = new SearchRecordFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment,fragment,SearchRecordFragment.TAG).commit();
    }

}
