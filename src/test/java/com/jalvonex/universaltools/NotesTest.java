/*
 * Exercises the notepad and stopwatch screens against the app's greenDAO SQLite database, then
 * checks the NoteOperation and StopWatchOperation rules those screens rely on. Screen steps go
 * through click, which idles the main looper after each tap, and edit, which follows the started
 * editor, checks its prefilled text, saves and returns. The stopwatch test fixes time by working
 * out each looper advance from a recorded start, so lap values come out exact even though layout
 * passes also move the clock.
 */
package com.jalvonex.universaltools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvonex.universaltools.bean.NoteBean;
import com.jalvonex.universaltools.bean.StopWatchBean;
import com.jalvonex.universaltools.bean.StopWatchInfoBean;
import com.jalvonex.universaltools.greendao.db.DBManager;
import com.jalvonex.universaltools.greendao.taboperation.NoteOperation;
import com.jalvonex.universaltools.greendao.taboperation.StopWatchOperation;
import com.jalvonex.universaltools.ui.activity.CreateNotePadActivity;
import com.jalvonex.universaltools.ui.activity.NotePadActivity;
import com.jalvonex.universaltools.ui.activity.StopWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.jalvonex.universaltools.ScreenHelp.idle;
import static com.jalvonex.universaltools.ScreenHelp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notepad and stopwatch through their screens, on a real SQLite database; then the DAO rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * The Application context, used for strings and for DAO calls that are not tied to a screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads a TextView inside a given root, such as a list row; the Activity overload searches the
     * whole window through its decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Follows the screen into the editor it started, checks what it shows, types and saves. */
    private static void edit(Activity from, String shown, String content) {
        // The editor must be the activity just started, so the class check fails before anything
        // is built from a wrong intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CreateNotePadActivity.class.getName(), intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(CreateNotePadActivity.class, intent).setup().get();
        EditText text = editor.findViewById(R.id.content);
        assertEquals(shown, text.getText().toString());
        text.setText(content);
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        // Lets the list screen run what the save queued before the caller asserts on the list.
        idle();
    }

    @Test
    public void notepadCreatesEditsAndDeletesNotes() {
        NotePadActivity pad = Robolectric.buildActivity(NotePadActivity.class).setup().visible().get();
        View empty = pad.findViewById(R.id.emptyview);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.notepad_empty), text(pad, R.id.textView));

        // Inserted straight into the database before the fab tap; its older timestamp sorts it
        // below the new note, which is why it becomes row 1.
        NoteOperation.insertNoteBean(pad, note("old", "2000-01-03 10:00"));
        click(pad.findViewById(R.id.fb));
        edit(pad, "", "new");
        assertEquals(View.GONE, empty.getVisibility());
        NoteBean added = NoteOperation.queryAllNoteBeanDesc(pad).get(0);
        assertEquals("new", added.content);
        // createTime has minute precision; the row shows it split into date and time fields, which
        // are rejoined below with a space.
        assertTrue(added.createTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        View top = row(pad, 0), old = row(pad, 1);
        assertEquals("new", text(top, R.id.content));
        assertEquals(added.createTime, text(top, R.id.date) + " " + text(top, R.id.time));
        // The old row also shows a weekday label derived from its stored date.
        assertEquals("2000-01-03 10:00 \u661f\u671f\u4e00",
                text(old, R.id.date) + " " + text(old, R.id.time) + " " + text(old, R.id.week));

        // A tap opens the note in the editor; saving updates it in place.
        click(top);
        edit(pad, "new", "changed");
        // Still two rows: saving the edit updated the tapped note instead of inserting a new one.
        assertEquals(2, NoteOperation.queryAllNoteBean(pad).size());
        assertEquals("changed", text(row(pad, 0), R.id.content));

        // Long-press, then "OK" deletes from the list and the database.
        row(pad, 0).performLongClick();
        // In this dialog the dialog_negative button carries the confirming action.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<NoteBean> left = NoteOperation.queryAllNoteBean(pad);
        assertEquals(1, left.size());
        assertEquals("old", left.get(0).content);
        assertEquals("old", text(row(pad, 0), R.id.content));
        // Also checks the adapter count, so a stale row left in the adapter would fail the test.
        assertEquals(1, ((RecyclerView) pad.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        row(pad, 0).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
        // Deleting the last note shows the empty view again.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper until {@code ms} after {@code start} (layout passes also move the host's clock). */
    private static void at(long start, long ms) {
        // Idles for the remaining gap, not a fixed step: with start 100, ms 1500 and the clock
        // already at 1180 after layout, it idles 420 ms and lands at 1600.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + ms - SystemClock.elapsedRealtime()));
    }

    @Test
    public void stopwatchLapsAndKeepsTheRun() {
        // The controller is kept so the activity can be paused, stopped and destroyed, which tests
        // that the run persists.
        ActivityController<StopWatchActivity> controller = Robolectric.buildActivity(StopWatchActivity.class).setup().visible();
        StopWatchActivity watch = controller.get();
        View left = watch.findViewById(R.id.left), right = watch.findViewById(R.id.right);
        // The lap/reset button is disabled until the first start.
        assertFalse(left.isEnabled());
        long start = SystemClock.elapsedRealtime();
        // Timeline from start: start at 0, laps at 1.5 s and 2.5 s, stop at 3.0 s, then a further
        // second that must not move the shown time.
        click(right);
        at(start, 1500);
        assertTrue(text(watch, R.id.time).startsWith("00:01."));
        click(left);
        at(start, 2500);
        click(left);
        at(start, 3000);
        click(right);
        at(start, 4000);
        assertEquals("00:03.00", text(watch, R.id.time));
        // Laps are listed oldest first: row 1 is lap 2, with a lap time of 1.00 s and a total of
        // 2.50 s.
        assertEquals(app.getString(R.string.stopwatch_item_info, "2", "00:01.00", "00:02.50"), text(row(watch, 1), R.id.name));
        // Destroying the activity must leave the run and its laps in the database for the next
        // instance.
        controller.pause().stop().destroy();

        // Reopened: the run and its laps come back; going on continues the lap times.
        controller = Robolectric.buildActivity(StopWatchActivity.class).setup().visible();
        watch = controller.get();
        assertEquals("00:03.00", text(watch, R.id.time));
        assertEquals(app.getString(R.string.stopwatch_item_info, "1", "00:01.50", "00:01.50"), text(row(watch, 0), R.id.name));
        // The left button reads reset because the run is stopped with time on it.
        assertEquals(app.getString(R.string.stopwatch_reset), text(watch, R.id.left));
        start = SystemClock.elapsedRealtime();
        click(watch.findViewById(R.id.right));
        at(start, 700);
        click(watch.findViewById(R.id.left));
        // Lap 3 resumes from 3.00 s; 0.7 s later the total is 3.70 s and the lap time is 3.70 -
        // 2.50 = 1.20 s.
        assertEquals(app.getString(R.string.stopwatch_item_info, "3", "00:01.20", "00:03.70"), text(row(watch, 2), R.id.name));
        // Stops the clock again so the next left tap acts as reset.
        click(watch.findViewById(R.id.right));

        // Reset removes the run and its laps.
        click(watch.findViewById(R.id.left));
        assertEquals("00:00.00", text(watch, R.id.time));
        assertEquals(0, ((RecyclerView) watch.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Both tables are empty, so reset deleted the run row and all of its lap rows.
        assertEquals(0, DBManager.getDaoSession(app).getStopWatchBeanDao().count());
        assertEquals(0, DBManager.getDaoSession(app).getStopWatchInfoBeanDao().count());
    }

    private static NoteBean note(String content, String createTime) {
        NoteBean note = new NoteBean();
        note.content = content;
        note.createTime = createTime;
        return note;
    }

    /**
     * Sets only timeCount; the owning run is passed separately to inserStopWatchInfo.
     */
    private static StopWatchInfoBean lap(int count) {
        StopWatchInfoBean lap = new StopWatchInfoBean();
        lap.timeCount = count;
        return lap;
    }

    @Test
    public void daoRules() {
        // Ordering by CreateTime, both ways.
        NoteOperation.insertNoteBean(app, note("b", "2020-05-02 08:00"));
        NoteOperation.insertNoteBean(app, note("c", "2021-01-01 00:00"));
        NoteOperation.insertNoteBean(app, note("a", "2020-05-01 23:59"));
        // The notes were inserted out of order, so neither result follows insertion order:
        // descending puts c first, ascending puts a first.
        assertEquals("c", NoteOperation.queryAllNoteBeanDesc(app).get(0).content);
        assertEquals("a", NoteOperation.queryAllNoteBeanAsc(app).get(0).content);

        // Paging: the offset is a page index.
        List<NoteBean> more = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            more.add(note("n" + i, "2022-01-01 00:00"));
        }
        NoteOperation.insertNoteList(app, more);
        // 25 rows in insertion order (b, c, a, then n0 to n21); page 1 of size 10 starts at index
        // 10, which is n7, and page 2 holds the last 5 rows.
        assertEquals("n7", NoteOperation.queryPaging(1, 10, app).get(0).content);
        assertEquals(5, NoteOperation.queryPaging(2, 10, app).size());

        // A run's laps are its own, and a reset relation sees laps added later.
        StopWatchBean run = new StopWatchBean(), other = new StopWatchBean();
        StopWatchOperation.insertStopWatch(app, run);
        StopWatchOperation.insertStopWatch(app, other);
        StopWatchOperation.inserStopWatchInfo(app, run, lap(1));
        StopWatchOperation.inserStopWatchInfo(app, other, lap(1));
        StopWatchOperation.inserStopWatchInfo(app, run, lap(2));
        assertEquals(2, StopWatchOperation.queryStopWatchInfos(run).size());
        StopWatchOperation.inserStopWatchInfo(app, run, lap(3));
        // After the reset, the next query reloads the relation: laps 1, 2 and 3 are at indexes 0
        // to 2, and other keeps its single lap.
        run.resetStopWatchInfoList();
        assertEquals(3, StopWatchOperation.queryStopWatchInfos(run).get(2).timeCount);
        assertEquals(1, StopWatchOperation.queryStopWatchInfos(other).size());

        // insertOrReplace overwrites the row with the same key.
        StopWatchBean again = new StopWatchBean();
        // A new bean with run's key and time 42; insertStopWatch returns the row key, so the
        // result equals run.id.
        again.id = run.id;
        again.time = 42;
        assertEquals((long) run.id, StopWatchOperation.insertStopWatch(app, again));
        // detachAll clears greenDAO's identity cache, so the query reads the replaced row from
        // SQLite rather than returning the cached run object.
        DBManager.getDaoSession(app).getStopWatchBeanDao().detachAll();
        List<StopWatchBean> runs = StopWatchOperation.queryAllStopWatch(app);
        // Still two rows, so the row was replaced, not added; run, the first row, now has time 42.
        assertEquals(2, runs.size());
        assertEquals(42, runs.get(0).time);
        // A null bean gives -1 instead of a key.
        assertEquals(-1, StopWatchOperation.insertStopWatch(app, null));
    }
}
