/*
 * Exercises the music list, the document, archive and APK lists, and the folder browser through
 * their screens, using real files under external storage and a small media provider that answers
 * audio queries. setUp empties FileProvider's cached roots, registers MediaStand and subscribes
 * this test to RxBus, so each FileChangeBean the screens post is recorded in changes in posting
 * order. The sort, copyTo and confirmDelete helpers drive the bottom-bar actions and their
 * dialogs; a test first selects rows by long click, then calls them, and awaits the copy or move
 * before asserting.
 */
package com.jalvonex.universaltools.filemanager;

import static com.jalvonex.universaltools.ScreenHelp.await;
import static com.jalvonex.universaltools.ScreenHelp.dialogList;
import static com.jalvonex.universaltools.ScreenHelp.idle;
import static com.jalvonex.universaltools.ScreenHelp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.text.format.Formatter;
import android.view.*;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.*;
import com.jalvonex.universaltools.ui.activity.*;
import com.jalvonex.universaltools.utils.*;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.*;

/** Music (J13), documents/archives/APKs (J14) and the file browser (J15) through their screens; then their rules. */
@RunWith(RobolectricTestRunner.class)
public class MusicDocFilesTest {
    /**
     * Prefix of the content URIs the share FileProvider hands out, with the external segment
     * standing for the storage root, so Music/中国.mp3 means ext/Music/中国.mp3; tests compare it with
     * Uri.decode'd strings because the names are percent-encoded.
     */
    private static final String URI = "content://com.jalvonex.universaltools.shareFileProvider/external/";
    private final File ext = Environment.getExternalStorageDirectory();
    /**
     * Types of every FileChangeBean received, in order; filled by onChange.
     */
    private final List<FileType> changes = new ArrayList<>();

    /** The host's media store: answers audio queries with the files in AUDIO; a delete by path removes one. */
    public static class MediaStand extends ContentProvider {
        /**
         * Static, so it is the same list the registered provider instance reads; a test adds files
         * before building its screen.
         */
        static final List<File> AUDIO = new ArrayList<>();

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds rows with only the requested projection, since add by column name skips
            // columns not in it; selection, args and order are ignored, so any sorting the list
            // shows is the app's own.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : AUDIO) {
                // Title drops the .mp3 ending, size is the file length and date_modified is in
                // seconds, e.g. 2000_000 ms becomes 2000.
                cursor.newRow().add(Media.TITLE, f.getName().replace(".mp3", "")).add(Media.DATA, f.getPath())
                        .add(Media.SIZE, f.length()).add(Media.DATE_MODIFIED, f.lastModified() / 1000);
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) {
            // Treats args[0] as the path of the file to drop; returns 1 when one was removed,
            // otherwise 0.
            return AUDIO.removeIf(f -> f.getPath().equals(args[0])) ? 1 : 0;
        }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the first test's storage root; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static; once emptied, the next FileProvider lookup rebuilds its
        // paths against this test's storage root.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Registered under the media authority, so the app's audio queries and deletes reach
        // MediaStand.
        Robolectric.setupContentProvider(MediaStand.class, "media");
        // Registering here lets onChange record every event the screens post during the test.
        RxBus.getDefault().register(this);
    }

    /**
     * Called by RxBus for each FileChangeBean posted after setUp.
     */
    @RxSubscribe
    public void onChange(FileChangeBean bean) {
        changes.add(bean.type);
    }

    /**
     * Writes size zero bytes after creating folders and sets the time in milliseconds; the file
     * exists only on disk unless a test also adds it to MediaStand.AUDIO.
     */
    private File file(String path, int size, long time) throws Exception {
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        f.setLastModified(time);
        return f;
    }

    /**
     * Opens the document-list screen for one FileType through its filetype extra, the same extra
     * the file manager page sends.
     */
    private static DocListActivity docs(FileType type) {
        return Robolectric.buildActivity(DocListActivity.class, new Intent().putExtra("filetype", type)).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Consumes the next started intent, so repeated calls return successive starts.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks a bottom-bar button; ButterKnife takes no second click until the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * which is the index in the sort dialog: 0 name, 1 date, 2 size, as the orders in musicList
     * show.
     */
    private static void sort(Activity activity, int which) {
        click(activity, R.id.sort);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    private static void confirmDelete(Activity activity) {
        click(activity, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        idle();
    }

    /** Clicks copy or move, walks the folder dialog from the root into dirs (null: back key) and confirms. */
    private static void copyTo(Activity activity, int button, File... dirs) {
        click(activity, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialogList(dialog);
        // Each dir is looked up in the dialog adapter's data by File equality, so it must be a
        // direct child of the folder the dialog shows at that step.
        for (File dir : dirs) {
            if (dir == null) {
                // A full back key, down then up, is sent; nameClashes relies on it taking the
                // dialog up one folder.
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                row(list, ((BaseQuickAdapter) list.getAdapter()).getData().indexOf(dir)).performClick();
            }
        }
        // With no dirs given, the positive button confirms the folder the dialog starts in, the
        // storage root, as the zip move in docLists shows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Also the sort orders: names by pinyin (not code point), dates newest first, sizes largest first. */
    @Test
    public void musicList() throws Exception {
        // 中国 is newer (2000 s) and smaller (10 bytes), 北京 older and larger (30 bytes), so each
        // sort order puts a different file first.
        File a = file("Music/中国.mp3", 10, 2000_000), b = file("Music/北京.mp3", 30, 1000_000), target = new File(ext, "T");
        target.mkdir();
        MediaStand.AUDIO.addAll(Arrays.asList(a, b));
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        BaseQuickAdapter<MusicBean, ?> adapter = activity.mMusicListAdapter;
        // Row 0 is 中国 by default; its second line is its formatted date followed by its formatted
        // size.
        assertEquals(DateUtils.formatterDate(2000_000) + " " + Formatter.formatFileSize(activity, 10), text(row(activity, 0), R.id.time));
        row(activity, 0).performClick();
        Intent open = started(activity);
        // Tapping a row opens the file with a view intent of type audio/mpeg at its FileProvider
        // URI.
        assertEquals(Intent.ACTION_VIEW + " audio/mpeg " + URI + "Music/中国.mp3", open.getAction() + " " + open.getType() + " " + Uri.decode(open.getDataString()));

        // Selects 中国 before sorting; the copy below takes 中国, so the selection follows the item
        // through the sorts.
        row(activity, 0).performLongClick();
        // Name order follows pinyin: 北京 (bei) before 中国 (zhong), although 中 has the lower code
        // point.
        sort(activity, 0);
        assertEquals("北京", adapter.getItem(0).name);
        // Date order puts 中国, the newer file, first.
        sort(activity, 1);
        assertEquals("中国", adapter.getItem(0).name);
        // Size order puts 北京, 30 bytes, first.
        sort(activity, 2);
        assertEquals(b.getPath(), adapter.getItem(0).path);
        // Copies the selected 中国 into T; the list gains the copy as a third row and the original
        // stays.
        copyTo(activity, R.id.copy, target);
        await(() -> adapter.getItemCount() == 3);
        assertTrue(new File(target, "中国.mp3").exists() && a.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.bottombar).getVisibility());

        // Row 0 is now 北京, the largest; moving it to T changes its row's path instead of adding a
        // row.
        row(activity, 0).performLongClick();
        copyTo(activity, R.id.move, target);
        await(() -> !b.exists());
        assertEquals(new File(target, "北京.mp3").getPath(), adapter.getItem(0).path);

        // Row 1 is 中国, so a single selection shares with ACTION_SEND and one stream.
        row(activity, 1).performLongClick();
        click(activity, R.id.send);
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(URI + "Music/中国.mp3", Uri.decode(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()));
        // Deleting removes the file, its row and its MediaStand entry by path, leaving b, whose
        // File object still holds the old path.
        confirmDelete(activity);
        assertFalse(a.exists());
        assertEquals(2, adapter.getItemCount());
        assertEquals(Arrays.asList(b), MediaStand.AUDIO);
        // Copy, move and delete each posted one MUSIC change.
        assertEquals(Arrays.asList(FileType.MUSIC, FileType.MUSIC, FileType.MUSIC), changes);
    }

    @Test
    public void docLists() throws Exception {
        // pdf sits two folders deep and txt at the root; the zip and the mp3 are not documents.
        File pdf = file("Download/x/r.pdf", 5, 1000), txt = file("t.txt", 7, 2000), zip = file("Download/z.zip", 9, 3000);
        file("Music/m.mp3", 1, 1000);
        DocListActivity activity = docs(FileType.DOC);
        // Only the pdf and the txt are listed as documents.
        assertEquals(2, activity.mDocListAdapter.getItemCount());
        // Row 1 is the txt, as the pdf being row 0 after the delete confirms.
        row(activity, 1).performLongClick();
        confirmDelete(activity);
        assertFalse(txt.exists());
        assertEquals(pdf.getPath(), activity.mDocListAdapter.getItem(0).path);
        // The delete posted a single DOC change.
        assertEquals(Arrays.asList(FileType.DOC), changes);

        activity = docs(FileType.ZIP);
        // An archive opens with type application/zip.
        row(activity, 0).performClick();
        assertEquals("application/zip", started(activity).getType());
        row(activity, 0).performLongClick();
        // Moving with no folder chosen confirms the storage root, so the zip leaves Download for
        // ext.
        copyTo(activity, R.id.move);
        await(() -> !zip.exists());
        assertEquals("z.zip", activity.mDocListAdapter.getItem(0).fileName);
        assertTrue(new File(ext, "z.zip").exists());

        activity = docs(FileType.APK);
        // An empty APK list shows the empty view with its message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyview).getVisibility());
        assertEquals("No APK files found", text(activity.findViewById(R.id.emptyview), R.id.textView));
    }

    @Test
    public void fileBrowser() throws Exception {
        // Thirty folders, d10 to d39, make a list longer than the screen, with d35 at position 25.
        for (int i = 10; i < 40; i++) {
            new File(ext, "d" + i).mkdir();
        }
        file("d35/inner/n.txt", 3, 1000);
        ActivityController<FileListActivity> screen = Robolectric.buildActivity(FileListActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Scrolls so position 20 is first, which brings row 25 onto the screen for the tap.
        layout.scrollToPositionWithOffset(20, 0);
        row(list, 25).performClick();
        // Rotates while inside d35; the title must still name that folder.
        RuntimeEnvironment.setQualifiers("+land");
        FileListActivity activity = screen.configurationChange().get();
        assertEquals("d35", title(activity));
        // Row 0 in d35 is the folder inner, which holds n.txt.
        row(list, 0).performClick();
        assertEquals("n.txt", text(row(list, 0), R.id.name));
        row(list, 0).performClick();
        assertEquals("text/plain", started(activity).getType());
        // Two backs return to the root, where the earlier scroll position must come back with
        // position 20 first.
        activity.onBackPressed();
        activity.onBackPressed();
        row(list, 20);
        assertEquals(20, layout.findFirstVisibleItemPosition());

        // A long click selects one entry and the title adds the count; back then leaves selection
        // mode rather than the screen.
        row(list, 22).performLongClick();
        assertEquals("Internal storage (1)", title(activity));
        activity.onBackPressed();
        assertEquals("Internal storage", title(activity));
    }

    /**
     * Copies never overwrite (name(1), name(2) in list order), a move into its own folder leaves the file, a move
     * onto a taken name renames; the folder dialog's back key goes up a folder.
     */
    @Test
    public void nameClashes() throws Exception {
        // a.txt (1 byte) at the root and sub/a.txt (2 bytes) share a name; sub keeps the folder
        // itself.
        File a = file("a.txt", 1, 1000), sub = file("sub/a.txt", 2, 1000).getParentFile();
        DocListActivity activity = docs(FileType.DOC);
        BaseQuickAdapter<FileBean, ?> adapter = activity.mDocListAdapter;
        // The long click starts selection on row 0, sub/a.txt, and the tap adds row 1, a.txt.
        row(activity, 0).performLongClick();
        row(activity, 1).performClick();
        // The dialog enters sub, then back returns to the root, which is confirmed, so both copies
        // clash with a.txt.
        copyTo(activity, R.id.copy, sub, null);
        await(() -> adapter.getItemCount() == 4);
        // Copies are named in list order: the 2-byte sub/a.txt becomes a(1).txt and the 1-byte
        // a.txt becomes a(2).txt.
        assertEquals(2, new File(ext, "a(1).txt").length());
        assertEquals(1, new File(ext, "a(2).txt").length());

        row(activity, 1).performLongClick();
        // Moving a.txt into the root, its own folder, leaves it in place but still posts a change,
        // the second one.
        copyTo(activity, R.id.move);
        await(() -> changes.size() == 2);
        assertEquals(a.getPath(), adapter.getItem(1).path);
        row(activity, 1).performLongClick();
        // Moving a.txt into sub, where a.txt already exists, renames it a(1).txt.
        copyTo(activity, R.id.move, sub);
        await(() -> !a.exists());
        assertEquals("a(1).txt", adapter.getItem(1).fileName);
        assertTrue(new File(sub, "a(1).txt").exists());
    }
}
