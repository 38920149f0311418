/*
 * Opens SearchActivity, checks that R.id.fragment holds a SearchRecordFragment, then submits one
 * query by the search icon and one by the keyboard search action and looks both up in the history
 * database. Each submission path gets its own query, so either one failing to record shows up.
 */
package de.solmemex.browser.Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.data.WebDataDao;
import app.fragment.ListTestSupport;
import app.fragment.SearchRecordFragment;
import web.fast.explore.browser.R;

/** SearchActivity shows the search records and writes each submitted query to history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resets shared list state first; the check that the first query is absent before it is
        // submitted depends on a clean start.
        ListTestSupport.reset();
    }

    /**
     * Opens a separate read-only WebDataDao for each lookup and closes it before returning.
     */
    private boolean inHistory(String query) {
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(false);
        boolean found = dao.hasHistory(query);
        dao.close();
        return found;
    }

    @Test
    public void submittedQueriesAreWrittenToHistory() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SearchRecordFragment);
        EditText input = activity.findViewById(R.id.et_search);
        assertFalse(inHistory("kittens"));

        input.setText("kittens");
        activity.findViewById(R.id.iv_search_action_icon).performClick();
        input.setText("puppies");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertTrue(inHistory("kittens"));
        assertTrue(inHistory("puppies"));
    }
}
