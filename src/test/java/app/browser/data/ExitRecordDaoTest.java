/*
 * Checks ExitRecordDao with a Robolectric application context. Records saved under one key come
 * back under that key with their fields. A second save with an existing id updates that row rather
 * than adding one, and a delete removes the row whose id matches the record passed in.
 */
package app.browser.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.model.ExitRecord;

@RunWith(RobolectricTestRunner.class)
public class ExitRecordDaoTest {

    private static ExitRecord record(int id, String title, int type) {
        ExitRecord record = new ExitRecord();
        record.setId(id);
        record.setTitle(title);
        record.setUrl("https://" + title + ".example/");
        record.setSelfType(type);
        record.setCurrentSelectIndex(1);
        record.setCurrentSelectType(type);
        return record;
    }

    @Test
    public void savedTabsComeBackWithTheirIdAndTypeAndDeleteHitsTheirId() {
        Context context = RuntimeEnvironment.getApplication();
        ExitRecordDao dao = new ExitRecordDao(context);
        dao.saveExitRecord(1, record(3, "three", 1));
        dao.saveExitRecord(1, record(7, "seven", 1));
        // Saving an existing id updates that row.
        dao.saveExitRecord(1, record(3, "renamed", 1));

        List<ExitRecord> records = dao.getExitRecords(1);
        assertEquals(2, records.size());
        assertEquals(3, records.get(0).getId());
        assertEquals("renamed", records.get(0).getTitle());
        assertEquals(1, records.get(0).getSelfType());
        assertEquals(1, records.get(0).getCurrentSelectIndex());
        // Key 0 never received a save, so its list is empty even though key 1 holds two rows.
        assertEquals(0, dao.getExitRecords(0).size());

        // A freshly built object with id 7 is passed, so the removal cannot rely on object
        // identity; afterwards only the row with id 3 remains.
        dao.deleteExitRecord(1, record(7, "seven", 1));
        records = dao.getExitRecords(1);
        assertEquals(1, records.size());
        assertEquals(3, records.get(0).getId());
    }
}
