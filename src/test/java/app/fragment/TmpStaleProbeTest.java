package app.fragment;

import static app.fragment.ListTestSupport.idle;
import static app.fragment.ListTestSupport.rowView;
import static app.fragment.ListTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import app.browser.data.BookMarkDatabase;
import app.browser.data.BookmarkGroupDao;
import app.browser.model.BookMark;
import de.solmemex.browser.Activity.AddBookMarkActivity;
import de.solmemex.browser.Activity.BookMarkGroupDetailActivity;
import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class TmpStaleProbeTest {
    @Test
    public void probe() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ListTestSupport.reset();
        BookmarkGroupDao.getInstance(context).addGroup(context, "News");
        int newsId = BookmarkGroupDao.getInstance(context).getAllGroups().get(0).getGroupId();
        BookMarkDatabase db = new BookMarkDatabase(context);
        db.open();
        db.insert(newsId, "Inside", "https://inside.example/", "", "News", "", "01");
        db.close();
        Intent detail = new Intent(context, BookMarkGroupDetailActivity.class).putExtra("id", newsId).putExtra("title", "News").putExtra("tab_type", 0);
        BookMarkGroupDetailActivity group = Robolectric.buildActivity(BookMarkGroupDetailActivity.class, detail).setup().get();
        RecyclerView list = group.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        group.findViewById(R.id.ll_book_mark_update_group_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Press");
        dialog.findViewById(R.id.comfirm).performClick();
        idle();
        Thread.sleep(300);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        group.findViewById(R.id.ll_book_mark_group_edit).performClick();
        idle();
        rowView(list, 0).findViewById(R.id.iv_book_maker_edit).performClick();
        idle();
        Intent edit = shadowOf(group).getNextStartedActivityForResult().intent;
        System.out.println("EDIT GROUP NAME: " + edit.getStringExtra("group_name"));
        AddBookMarkActivity add = Robolectric.buildActivity(AddBookMarkActivity.class, edit).setup().get();
        System.out.println("SHOWN: " + ((TextView) add.findViewById(R.id.tv_group_name)).getText());
        assertEquals("Press", ((TextView) add.findViewById(R.id.tv_group_name)).getText().toString());
    }
}
