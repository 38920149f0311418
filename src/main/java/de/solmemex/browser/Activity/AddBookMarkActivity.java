/*
 * Holds the mode, bookmark id and group in fields read from the starting intent, fills the inputs
 * when editing, and replaces the group with the picker's answer. Saving updates the row with the
 * given id or inserts a new one through BookMarkDatabase, then returns RESULT_OK and closes. Every
 * way of closing runs the fade transition, because finish is overridden.
 */
package de.solmemex.browser.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.browser.data.BookMarkDatabase;
import app.ui.util.WindowStyler;
import web.fast.explore.browser.R;

/**
 * Adds a bookmark to a group, or edits one. Started for a result by BookMarkListFragment with
 * "type" (0 add, 1 edit), "id" (-1 when adding), "group_id" (-1 = top level), "group_name" and,
 * when editing, "title" and "link". The group is chosen in BookMarkGroupPickerActivity. A save
 * returns "notify_book_mark_list" = true so that the list reloads.
 */
public class AddBookMarkActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult recognise the picker's answer.
     */
    private static final int REQUEST_GROUP = 1;

    private int type;
    private int id;
    private int groupId;
    private String groupName;

    private EditText titleInput;
    private EditText urlInput;
    private TextView groupNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.apply(getWindow());
        setContentView(R.layout.activity_add_book_mark);

        Intent intent = getIntent();
        // Missing extras fall back to add mode, id -1 and the top level.
        type = intent.getIntExtra("type", 0);
        id = intent.getIntExtra("id", -1);
        groupId = intent.getIntExtra("group_id", -1);
        groupName = intent.getStringExtra("group_name");

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(type == 1 ? R.string.edit_book_mark : R.string.add_book_mark);
        titleInput = findViewById(R.id.et_title);
        urlInput = findViewById(R.id.et_url);
        groupNameView = findViewById(R.id.tv_group_name);
        // Only edit mode prefills; in add mode both inputs start empty.
        if (type == 1) {
            titleInput.setText(intent.getStringExtra("title"));
            urlInput.setText(intent.getStringExtra("link"));
        }
        showGroupName();

        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> finish());
        findViewById(R.id.ll_group).setOnClickListener(v -> {
            // If the picker is cancelled, the current group stays unchanged.
            startActivityForResult(new Intent(this, BookMarkGroupPickerActivity.class), REQUEST_GROUP);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void showGroupName() {
        // Group -1, or a null or empty name, shows the "no group" text.
        groupNameView.setText(groupId == -1 || TextUtils.isEmpty(groupName)
                ? getString(R.string.book_mark_no_group) : groupName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP && resultCode == Activity.RESULT_OK && data != null) {
            // Keeps the current id if the result has none. The name is replaced even when it is
            // null, which then shows as "no group".
            groupId = data.getIntExtra("group_id", groupId);
            groupName = data.getStringExtra("group_name");
            showGroupName();
        }
    }

    /**
     * An empty title or URL is refused. Editing keeps the row's saved login and colour code.
     */
    private void save() {
        String title = titleInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();
        // Checked after trimming, so input made only of blanks is refused too.
        if (title.isEmpty() || url.isEmpty()) {
            Toast.makeText(this, R.string.toast_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // At the top level (-1) the stored group name is empty.
        String name = groupId == -1 || groupName == null ? "" : groupName;
        BookMarkDatabase db = new BookMarkDatabase(this);
        db.open();
        // Edit mode with id -1 falls through to insert, so an edit started without an id creates a
        // new bookmark.
        if (type == 1 && id != -1) {
            String user = "";
            String password = "";
            String colour = "01";
            // Reads the saved row by _id to carry over its other columns. If no row matches, the
            // defaults above are saved.
            Cursor cursor = db.queryFiltered(String.valueOf(id), "_id");
            if (cursor.moveToFirst()) {
                user = cursor.getString(cursor.getColumnIndexOrThrow("pass_icon"));
                password = cursor.getString(cursor.getColumnIndexOrThrow("pass_attachment"));
                colour = cursor.getString(cursor.getColumnIndexOrThrow("pass_creation"));
            }
            cursor.close();
            db.saveBookmark(id, groupId, title, url, user, name, password, colour);
        } else {
            // A new bookmark gets empty login fields and colour code "01", the first colour
            // circle.
            db.insert(groupId, title, url, "", name, "", "01");
        }
        db.close();

        Intent result = new Intent();
        result.putExtra("notify_book_mark_list", true);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the fade replaces the default exit animation for back, save
        // and the back button alike.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
