package de.solmemex.browser.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.fragment.BookMarkGroupFragment;
import app.ui.util.WindowStyler;
import web.fast.explore.browser.R;

/**
 * Host of BookMarkGroupFragment, started for a result by AddBookMarkActivity. A tap on a group
 * sets RESULT_OK with "group_id" and "group_name" and finishes this screen.
 */
public class BookMarkGroupPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.apply(getWindow());
        setContentView(R.layout.activity_book_mark_group_picker);
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new BookMarkGroupFragment(), BookMarkGroupFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
