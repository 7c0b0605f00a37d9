/*
 * Drives the file manager tab, the image folder list, the photo grid and the full-image pager
 * through their screens, using files written under external storage and matching rows inserted
 * into an in-memory media store. Each test first writes files with put or image, then builds a
 * screen and follows the intents it starts, checking rows, titles and files on disk. image both
 * writes the file and registers it as an image row, so it is the call for anything the image
 * screens must see; put alone gives a plain file. Several helpers call idle so queued main-looper
 * work lands before the assertions.
 */
package com.jalvonex.universaltools.filemanager;

import static com.jalvonex.universaltools.ScreenHelp.dialogList;
import static com.jalvonex.universaltools.ScreenHelp.idle;
import static com.jalvonex.universaltools.ScreenHelp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileChangeBean;
import com.jalvonex.universaltools.bean.FileInfo;
import com.jalvonex.universaltools.ui.activity.*;
import com.jalvonex.universaltools.ui.fragment.FileManagerFragemt;
import com.threshold.rxbus2.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** File manager page (J11) and images: folders, grid, full image, operations (J12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FileManagerImagesTest {
    /**
     * Root that every test path is resolved against; put and image create their folders under it.
     */
    private final File ext = Environment.getExternalStorageDirectory();

    /** The host's media store: one files table; images and audio are its rows of their media type. */
    public static class MediaProvider extends ContentProvider {
        /**
         * A null factory gives an in-memory database, so rows live only as long as this provider
         * instance.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        public boolean onCreate() {
            // One table serves every media URI; date_modified holds seconds, which is why image
            // passes time / 1000.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER, date_modified INTEGER)");
            return true;
        }

        private static int type(Uri uri) {
            String table = uri.getPathSegments().get(1);
            return table.equals("images") ? 1 : table.equals("audio") ? 2 : 0;
        }

        private static String where(Uri uri, String selection) {
            // Type 0 uses the always-true condition 1 so a caller's selection can still be
            // appended with AND; for example the images URI with selection _data=? becomes
            // media_type=1 AND (_data=?).
            String where = type(uri) == 0 ? "1" : "media_type=" + type(uri);
            return selection == null ? where : where + " AND (" + selection + ")";
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No grouping or having; the caller's sort order is passed straight to SQLite, so
            // screens that sort in SQL get real ordering.
            return db.query("files", projection, where(uri, selection), args, null, null, order);
        }

        public Uri insert(Uri uri, ContentValues values) {
            // The media type always comes from the URI and overwrites any value supplied, which is
            // how media files an audio or image row into the shared table.
            values.put("media_type", type(uri));
            // Returns the URI with the new row id appended; db.insert yields -1 when the insert
            // fails.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        public int delete(Uri uri, String selection, String[] args) {
            // Deletes are limited to the URI's media type, so a delete through the images URI
            // cannot remove audio rows.
            return db.delete("files", where(uri, selection), args);
        }

        /**
         * Updates are not stored; returning 0 reports that no row changed.
         */
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        public String getType(Uri uri) { return null; }
    }

    @Before
    public void setUp() {
        // Registers the in-memory store under the media authority, so every MediaStore URI the app
        // queries or deletes through is answered by MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Grants these permissions in advance so the screens' permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    @Test
    public void pageShowsCountsRefreshesAndOpensCategories() throws Exception {
        // Two images and one audio row go into the store, plus one file each ending in .doc, .zip
        // and .apk; the .pdf sits in a dot folder.
        image("Pictures/a.jpg", 1, 1000);
        image("Pictures/b.jpg", 1, 2000);
        media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, put("Music/s.mp3", 1), 0);
        put("Download/x.doc", 1);
        put("Download/y.zip", 1);
        put("Download/z.apk", 1);
        // The expected Documents 1 counts only x.doc, so this pdf inside a hidden folder must stay
        // out of the document count.
        put(".hidden/w.pdf", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Lets the file manager page load after its tab is selected.
        idle();
        RecyclerView page = null;
        // Finds the file manager fragment among the activity's fragments; its root view is the
        // list itself.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileManagerFragemt) page = (RecyclerView) f.getView();
        }
        assertEquals(Arrays.asList("Images 2", "Music 1", "Documents 1", "Archives 1", "APKs 1",
                "Internal storage 3", "All files 3"), rows(page));

        // Added after the page loaded, so the count stays at 2 until a change event for images is
        // posted on RxBus.
        image("DCIM/c.jpg", 1, 3000);
        assertEquals("Images 2", rows(page).get(0));
        RxBus.getDefault().post(new FileChangeBean(FileType.IMAGE));
        assertEquals("Images 3", rows(page).get(0));

        // Row i must open screens[i] with filetype extra types[i]; the three document-style rows
        // share DocListActivity and differ only by that extra, while the others carry none.
        List<Class<?>> screens = Arrays.asList(ImageCategoryActivity.class, MusicListActivity.class, DocListActivity.class,
                DocListActivity.class, DocListActivity.class, InternalStorageActivity.class, FileListActivity.class);
        FileType[] types = {null, null, FileType.DOC, FileType.ZIP, FileType.APK, null, null};
        for (int i = 0; i < screens.size(); i++) {
            page.findViewHolderForAdapterPosition(i).itemView.performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only its
            // own row's start.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getSerializableExtra("filetype"));
        }
    }

    @Test
    public void foldersThenGridThenFullImageFromTheTappedOne() throws Exception {
        // Camera holds three images whose times are out of name order; Other holds the newest
        // image.
        image("Camera/a.jpg", 1, 1000);
        image("Camera/b.jpg", 1, 3000);
        image("Camera/c.jpg", 1, 2000);
        image("Other/d.jpg", 1, 4000);
        ImageCategoryActivity category = Robolectric.buildActivity(ImageCategoryActivity.class).setup().get();
        // Other is expected first: its image has the latest time, 4000, against Camera's newest at
        // 3000.
        assertEquals(Arrays.asList("Other 1 pictures", "Camera 3 pictures"), rows(list(category)));
        // Position 1 is Camera; its click starts the grid, which is then built from that intent.
        list(category).findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<PhotoListActivity> grid = Robolectric.buildActivity(PhotoListActivity.class,
                shadowOf(category).getNextStartedActivity()).setup();
        // Applies a landscape configuration change to the grid before checking its order and tap.
        RuntimeEnvironment.setQualifiers("+land");
        PhotoListActivity photos = grid.configurationChange().get();
        // Newest first: b at 3000, c at 2000, a at 1000.
        assertEquals(Arrays.asList("b.jpg", "c.jpg", "a.jpg"), names(photos));
        // Taps c, the second image, so the pager must hold all three and open at index 1.
        row(photos, 1).performClick();
        Intent intent = shadowOf(photos).getNextStartedActivity();
        ShowBigImageActivity big = Robolectric.buildActivity(ShowBigImageActivity.class, intent).setup().get();
        ViewPager pager = big.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void selectSortSendAndDelete() throws Exception {
        // Sizes and times are chosen so sorting by name, date and size gives three different
        // orders.
        File a = image("Camera/a.jpg", 10, 3000), b = image("Camera/b.jpg", 30, 1000), c = image("Camera/c.jpg", 20, 2000);
        PhotoListActivity photos = openFolder(Robolectric.buildActivity(ImageCategoryActivity.class).setup().get(), 0);
        // Sort choices 0, 1, 2: by name; by date newest first (a 3000, c 2000, b 1000); by size
        // largest first (b 30, c 20, a 10).
        String[][] orders = {{"a.jpg", "b.jpg", "c.jpg"}, {"a.jpg", "c.jpg", "b.jpg"}, {"b.jpg", "c.jpg", "a.jpg"}};
        for (int i = 0; i < 3; i++) {
            click(photos, R.id.sort);
            AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
            sort.getListView().performItemClick(null, i, i);
            assertEquals(Arrays.asList(orders[i]), names(photos));
        }
        // sorted by size: b, c, a
        row(photos, 0).performLongClick();
        // The long click on row 0, b, has entered selection mode, which shows the bottom bar.
        assertEquals(View.VISIBLE, photos.findViewById(R.id.bottombar).getVisibility());
        click(photos, R.id.selectall);
        // Select all marks the three images, and the title shows the folder name with the count.
        assertEquals("Camera (3)", ((android.support.v7.widget.Toolbar) photos.findViewById(R.id.toolbar)).getTitle());
        click(photos, R.id.send);
        // The share intent travels inside the started intent's EXTRA_INTENT, the extra a chooser
        // intent carries.
        Intent send = shadowOf(photos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        // Files go out as content URIs of the app's FileProvider authority in list order, so the
        // first is b.
        assertEquals("com.jalvonex.universaltools.shareFileProvider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("/Camera/b.jpg"));

        click(photos, R.id.selectall); // none
        // With nothing selected, this checks a at position 2 and b at position 0, leaving c.
        check(photos, 2);
        check(photos, 0);
        click(photos, R.id.delete);
        // Confirms through the dialog's own positive view; idle then lets the delete and the list
        // refresh finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        idle();
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals(Arrays.asList("c.jpg"), names(photos));
        // The store must lose both rows as well, leaving only c's image row.
        assertEquals(1, photos.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void copyAndMoveToAnotherFolderRenamingClashes() throws Exception {
        // Camera/a.jpg clashes by name with Other/a.jpg; sizes 5, 7 and 1 tell the files apart
        // after copying.
        image("Camera/a.jpg", 5, 3000);
        File b = image("Camera/b.jpg", 7, 2000);
        image("Other/a.jpg", 1, 1000);
        ImageCategoryActivity category = Robolectric.buildActivity(ImageCategoryActivity.class).setup().get();
        // Position 0 is Camera, whose newest image (3000) is later than Other's (1000).
        PhotoListActivity photos = openFolder(category, 0);
        // Selects a, first in the grid as the newest.
        row(photos, 0).performLongClick();
        click(photos, R.id.copy);
        pickFolder("Other");
        // The copy must not overwrite: it lands as a(1).jpg with a's 5 bytes, while Other's own
        // a.jpg keeps its 1 byte.
        assertEquals(5, new File(ext, "Other/a(1).jpg").length());
        assertEquals(1, new File(ext, "Other/a.jpg").length());
        // Finishing the copy leaves selection mode, so the bottom bar is hidden.
        assertEquals(View.GONE, photos.findViewById(R.id.bottombar).getVisibility());

        // Row 1 is b; moving it must take it out of Camera both on disk and in the grid.
        row(photos, 1).performLongClick();
        click(photos, R.id.move);
        pickFolder("Other");
        assertFalse(b.exists());
        assertEquals(7, new File(ext, "Other/b.jpg").length());
        assertEquals(Arrays.asList("a.jpg"), names(photos));
        // Camera keeps only a; Other now holds its own a, the copy a(1) and the moved b.
        assertEquals(Arrays.asList("Camera 1 pictures", "Other 3 pictures"), rows(list(category)));
    }

    /**
     * Asserts the target dialog offers exactly one folder, the named one, then taps it; the idle
     * after the tap lets the copy or move and the list refresh run before the caller checks files.
     */
    private void pickFolder(String name) {
        RecyclerView folders = dialogList((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList(name), rows(folders));
        idle();
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    /**
     * Taps the folder at position in the category list and builds the grid from the intent that
     * tap started.
     */
    private PhotoListActivity openFolder(ImageCategoryActivity category, int position) {
        list(category).findViewHolderForAdapterPosition(position).itemView.performClick();
        return Robolectric.buildActivity(PhotoListActivity.class, shadowOf(category).getNextStartedActivity()).setup().get();
    }

    /**
     * Writes size zero bytes, stamps the file time in milliseconds and registers an image row with
     * the same time in seconds, e.g. 3000 ms becomes 3.
     */
    private File image(String path, int size, long time) throws Exception {
        File file = put(path, size);
        file.setLastModified(time);
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, time / 1000);
        return file;
    }

    /**
     * Inserts a media row holding the file's path and date_modified; the uri picks the media type
     * through MediaProvider.type.
     */
    private static void media(Uri uri, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /**
     * Creates missing parent folders, then writes size zero bytes, replacing any earlier file at
     * that path.
     */
    private File put(String path, int size) throws Exception {
        File file = new File(ext, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Each row's name and, where shown, count. */
    private static List<String> rows(RecyclerView list) {
        // Idles first so pending refreshes reach the list; a row without a count view gives only
        // its name, otherwise name and count, e.g. Other plus 1 pictures becomes Other 1 pictures.
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row that is not laid out has no view holder here; the tall screen set in @Config
            // keeps the rows these tests use on screen.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView count = row.findViewById(R.id.count);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + (count == null ? "" : " " + count.getText()));
        }
        return rows;
    }

    private static List<String> names(PhotoListActivity photos) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than its views, so the order is the adapter's own and
        // rows off screen are included.
        for (FileInfo info : photos.mPhotoListAdapter.getData()) {
            names.add(new File(info.filePath).getName());
        }
        return names;
    }

    /** ButterKnife drops a second click in the same frame: let the frame pass first. */
    private static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
    }

    private static void check(PhotoListActivity photos, int position) {
        // Taps the row's checkbox, toggling that item's selection while selection mode is on.
        row(photos, position).findViewById(R.id.checkbox).performClick();
    }
}
