/*
 * Checks the internal storage page and the cleaners it opens, plus memory clean, with files
 * written under external storage, packages installed through the shadow package manager and
 * processes set on the shadow activity manager. The cleaners' results arrive later, so tests build
 * a screen, await a condition on its adapter data or status text, then check a row and press
 * clean. png draws 8x8 images whose average hash is a chosen 64-bit value, letting a test set how
 * many bits two images differ by; sized makes files of a given length.
 */
package com.jalvonex.universaltools.ui.activity;

import static com.jalvonex.universaltools.ScreenHelp.await;
import static com.jalvonex.universaltools.ScreenHelp.idle;
import static com.jalvonex.universaltools.ScreenHelp.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Debug;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.AppProcessInfo;
import com.jalvonex.universaltools.bean.BigFileInfo;
import com.jalvonex.universaltools.bean.CacheAppInfoBean;
import com.jalvonex.universaltools.bean.SamePictureBean;
import com.jalvonex.universaltools.bean.UnUseApkInfo;
import com.jalvonex.universaltools.scanfile.IScanFileCallback;
import com.jalvonex.universaltools.scanfile.ScanFileManager;
import com.jalvonex.universaltools.ui.widget.progressbar.RingProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Internal storage and its cleaning screens (J16), memory clean (J20). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CleanToolsTest {
    /**
     * Root under which test files are created; install places app data folders beside it.
     */
    private final File ext = Environment.getExternalStorageDirectory();

    @Test
    public void internalStorageShowsSizesAndOpensCleaners() throws Exception {
        // 1000 blocks in all, 700 free, 600 available: the screen is expected to show available as
        // free (600 x 4096 bytes), total minus available as used (400 x 4096) and the total (1000
        // x 4096), 4096 being the block size.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 700, 600);
        InternalStorageActivity a = Robolectric.buildActivity(InternalStorageActivity.class).setup().get();
        assertEquals(a.getString(R.string.free_size, Formatter.formatFileSize(a, 600 * 4096L)), text(a, R.id.freesize));
        assertEquals(a.getString(R.string.use_size, Formatter.formatFileSize(a, 400 * 4096L)), text(a, R.id.usesize));
        assertEquals(a.getString(R.string.total_size, Formatter.formatFileSize(a, 1000 * 4096L)), text(a, R.id.totalsize));
        RingProgressBar ring = a.findViewById(R.id.progressbar);
        int shown = ring.getProgress();
        Thread.sleep(1000); // the ring moves on the main thread, so not while its looper waits
        assertEquals(shown, ring.getProgress());
        // Used is 400 of 1000 blocks, so the ring must end at 40 once the main looper runs.
        await(() -> ring.getProgress() == 40);
        // Rows 0 to 3 open these four cleaners in this order.
        List<Class<?>> screens = Arrays.asList(SimialarImageActivity.class, CleanSystemCacheActivity.class,
                CleanBigFileActivity.class, CleanUselessApkActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            row(a, i).performClick();
            assertEquals(screens.get(i).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void similarImagesAreGroupedAndCheckedOnesDeleted() throws Exception {
        // a has the low 32 bits set; b has 37, so it is five bits from a; c has only the high 32
        // set, far from both.
        File a = png("DCIM/a.png", 0xFFFFFFFFL), b = png("DCIM/b.png", 0x1FFFFFFFFFL), c = png("c.png", ~0xFFFFFFFFL);
        SimialarImageActivity act = Robolectric.buildActivity(SimialarImageActivity.class).setup().get();
        // Only a and b form a group, so the list holds two images.
        await(() -> data(act).size() == 2);
        List<String> paths = new ArrayList<>();
        for (Object bean : data(act)) paths.add(((SamePictureBean) bean).imagePath);
        assertTrue(paths.containsAll(Arrays.asList(a.getPath(), b.getPath())));
        // Checks a wherever it landed; cleaning must delete only a and drop its row.
        check(act, paths.indexOf(a.getPath()));
        clean(act);
        await(() -> !a.exists());
        assertTrue(b.exists() && c.exists());
        assertEquals(1, data(act).size());
    }

    /** Back pressed at once: the scan's late result still reaches the left screen's views. */
    @Test
    public void leavingWhileScanningIsSafe() throws Exception {
        png("a.png", 0xFFFFFFFFL);
        png("b.png", 0xFFFFFFFFL);
        // Builds and destroys the screen at once, before its scan can deliver a result.
        SimialarImageActivity act = Robolectric.buildActivity(SimialarImageActivity.class).setup().pause().stop().destroy().get();
        await(() -> data(act).size() == 2);
        // The status must no longer read scanning, so the result still updated the destroyed
        // screen's views.
        assertNotEquals(act.getString(R.string.clean_scanning), act.mStatus.getText().toString());
    }

    @Test
    public void similarityRule() throws Exception {
        // fiveOff differs from a in bits 32 to 36, sixOff in bits 32 to 37, and sixOff from
        // fiveOff in bit 37 only.
        File a = png("a.png", 0xFFFFFFFFL), fiveOff = png("b.png", 0x1FFFFFFFFFL), sixOff = png("c.png", 0x3FFFFFFFFFL);
        // Ten zero bytes that decode to no image; it is expected to join no group.
        File broken = sized(new File(ext, "broken.png"), 10);
        // The expected single group of a and fiveOff means five differing bits count as similar
        // and six do not, while sixOff, one bit from fiveOff, still forms no group of its own.
        List<List<SamePictureBean>> groups = SimialarImageActivity.groupSimilar(Arrays.asList(a, broken, fiveOff, sixOff));
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).size());
        assertEquals(fiveOff.getPath(), groups.get(0).get(1).imagePath);
    }

    @Test
    public void systemCacheListsAppsByCacheSizeAndCleansChecked() throws Exception {
        // The small app's cache lies under its data folder (1000 bytes); the big app's lies under
        // Android/data on external storage (5000 bytes).
        File small = sized(new File(install("com.example.small").applicationInfo.dataDir, "cache/y.bin"), 1000);
        install("com.example.big");
        File big = sized(new File(ext, "Android/data/com.example.big/cache/x.bin"), 5000);
        CleanSystemCacheActivity a = Robolectric.buildActivity(CleanSystemCacheActivity.class).setup().get();
        // Other installed packages may be listed too, hence at least two rows.
        await(() -> data(a).size() >= 2);
        int size = data(a).size();
        // Rows must ascend by cache size, so the largest, com.example.big, is last.
        for (int i = 1; i < size; i++) {
            assertTrue(((CacheAppInfoBean) data(a).get(i - 1)).cacheSize <= ((CacheAppInfoBean) data(a).get(i)).cacheSize);
        }
        CacheAppInfoBean last = (CacheAppInfoBean) data(a).get(size - 1);
        assertEquals("com.example.big", last.packageName);
        assertEquals(5000, last.cacheSize);
        // Cleaning the checked app must remove its cache file but keep the cache folder and the
        // other app's file.
        check(a, size - 1);
        clean(a);
        await(() -> data(a).size() == size - 1);
        assertFalse(big.exists());
        assertTrue(big.getParentFile().exists() && small.exists());
    }

    @Test
    public void bigFilesAndApksFoundAndCheckedDeleted() throws Exception {
        // 11 << 20 is 11 MiB (11534336 bytes); the movie, huge.apk, big.log and big.tmp share that
        // size, while a.apk has 100 bytes.
        File movie = sized(new File(ext, "Movies/a.mp4"), 11 << 20);
        File apk = sized(new File(ext, "Download/a.apk"), 100);
        File hugeApk = sized(new File(ext, "Download/huge.apk"), 11 << 20);
        sized(new File(ext, "big.log"), 11 << 20);
        sized(new File(ext, "big.tmp"), 11 << 20);
        CleanBigFileActivity big = Robolectric.buildActivity(CleanBigFileActivity.class).setup().get();
        // The total must read one file of 11 MiB, so only the movie counts and the large apk, log
        // and tmp files do not.
        await(() -> text(big, R.id.status).equals(big.getString(R.string.clean_total, 1, Formatter.formatFileSize(big, 11 << 20))));
        assertEquals(movie.getPath(), ((BigFileInfo) data(big).get(0)).filePath);
        check(big, 0);
        clean(big);
        await(() -> !movie.exists());
        assertEquals(0, data(big).size());

        CleanUselessApkActivity apks = Robolectric.buildActivity(CleanUselessApkActivity.class).setup().get();
        // The APK cleaner lists both apk files whatever their size.
        await(() -> data(apks).size() == 2);
        // Their order is not asserted, so pos finds a.apk's row and the other row must be
        // huge.apk.
        int pos = ((UnUseApkInfo) data(apks).get(0)).filePath.equals(apk.getPath()) ? 0 : 1;
        assertEquals(hugeApk.getPath(), ((UnUseApkInfo) data(apks).get(1 - pos)).filePath);
        check(apks, pos);
        // Only the checked small apk may be deleted.
        clean(apks);
        await(() -> !apk.exists());
        assertTrue(hugeApk.exists());
    }

    @Test
    public void scanStopsBelowFiveLevelsAndOnCancel() throws Exception {
        // Runs AsyncTask background work inline on the calling thread, so each scan's walk happens
        // inside scan.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // in.mp4 lies five folders below the root and must be found; out.mp4, six below, must not.
        File in = sized(new File(ext, "1/2/3/4/5/in.mp4"), 11 << 20);
        sized(new File(ext, "1/2/3/4/5/6/out.mp4"), 11 << 20);
        Collector all = scan(false);
        assertEquals(Arrays.asList(in), all.found);
        assertTrue(all.complete);

        // Two more big files leave the cancelling scan something still to find after it stops.
        sized(new File(ext, "a.mp4"), 11 << 20);
        sized(new File(ext, "b.mp4"), 11 << 20);
        // The first onScaning call stops the scan, so at most one file may be reported and
        // onComplete must not run.
        Collector cancelled = scan(true);
        assertTrue(cancelled.found.size() <= 1);
        assertFalse(cancelled.complete);
    }

    /**
     * MemoryShadow makes each process's memory in kB equal to its pid.
     */
    @Test
    @Config(shadows = MemoryShadow.class)
    public void memoryCleanListsProcessesAndEndsChecked() throws Exception {
        install("com.a.one");
        install("com.b.two");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The app's own process and the uid 1000 system process are expected to be left out,
        // leaving three rows; the remote process shares com.a.one's uid.
        shadowOf(am).setProcesses(Arrays.asList(process("com.a.one", 300, 10002), process("com.b.two", 100, 10001),
                process("com.a.one:remote", 500, 10002), process("system", 1, 1000),
                process(RuntimeEnvironment.getApplication().getPackageName(), 900, 10000)));
        CleanProcessActivity a = Robolectric.buildActivity(CleanProcessActivity.class).setup().get();
        await(() -> data(a).size() == 3);
        List<String> names = new ArrayList<>();
        for (Object info : data(a)) names.add(((AppProcessInfo) info).processName);
        assertEquals(Arrays.asList("com.b.two", "com.a.one:remote", "com.a.one"), names);
        // The remote process has pid 500, so its 500 kB is reported as 500 * 1024 bytes.
        assertEquals(500 * 1024L, ((AppProcessInfo) data(a).get(1)).memory);
        // Row 2 is com.a.one; cleaning must remove its row and kill its package in the background.
        check(a, 2);
        clean(a);
        assertEquals(1, data(a).size());
        assertEquals("com.a.one", shadowOf(am).getBackgroundPackage());
    }

    /** The device's memory figures: each process uses as many kB as its pid. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Builds one entry from the first pid only, with dalvikPss set to that pid.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = pids[0];
            return new Debug.MemoryInfo[]{info};
        }
    }

    /**
     * The constructor takes no uid, so it is set afterwards; the package list is left null.
     */
    private static RunningAppProcessInfo process(String name, int pid, int uid) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, pid, null);
        info.uid = uid;
        return info;
    }

    /**
     * Installs a package whose data folder lies beside the storage root, named by the package, so
     * tests can write cache files there.
     */
    private PackageInfo install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.dataDir = new File(ext.getParentFile(), pkg).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Records scanner callbacks; with cancel set, it stops the scan at the first file being
     * scanned.
     */
    static class Collector implements IScanFileCallback {
        final List<File> found = new ArrayList<>();
        boolean complete, cancel;
        ScanFileManager manager;
        public void onStartScan(File root) { }
        public void onFindBigFile(File file) { found.add(file); }
        public void onComplete(List<File> files) { complete = true; }
        /**
         * Calling stopScan from the scan's own callback ends the walk part way.
         */
        public void onScaning(File file) { if (cancel) manager.stopScan(); }
    }

    /**
     * Runs one big-file scan with a new manager and returns the recorder after the main looper has
     * run.
     */
    private Collector scan(boolean cancel) {
        Collector c = new Collector();
        c.cancel = cancel;
        c.manager = new ScanFileManager(RuntimeEnvironment.getApplication());
        c.manager.startScanFile(c, ScanFileManager.TYPE_BIG_FILE);
        Thread.interrupted(); // cancel(true) interrupts the runner, here the test thread
        // Lets results posted to the main looper reach the recorder.
        idle();
        return c;
    }

    /** An 8x8 PNG, white where hash has a bit set, so its average hash is hash. */
    private File png(String path, long hash) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Pixel i sits at column i % 8, row i / 8, white when bit i is set; e.g. 0xFFFFFFFF makes
        // the top four rows white and the bottom four black.
        for (int i = 0; i < 64; i++) bitmap.setPixel(i % 8, i / 8, (hash >>> i & 1) == 1 ? 0xFFFFFFFF : 0xFF000000);
        File file = new File(ext, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value and is lossless, so the pixels, and with them the
            // hash, survive the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File sized(File file, long length) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength extends the file to length bytes without the test writing any data, so 11
            // MiB files are cheap to make.
            raf.setLength(length);
        }
        return file;
    }

    private static List<?> data(Activity a) {
        // The screens used here keep their rows in a BaseQuickAdapter behind R.id.recyclerView;
        // this returns that adapter's data list.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** ButterKnife's click debounce re-enables clicks from the looper: idle after each. */
    private static void clean(Activity a) {
        a.findViewById(R.id.clean).performClick();
        idle();
    }

    private static void check(Activity a, int position) {
        // Taps the row's checkbox to mark that item for the next clean.
        row(a, position).findViewById(R.id.checkbox).performClick();
    }
}
