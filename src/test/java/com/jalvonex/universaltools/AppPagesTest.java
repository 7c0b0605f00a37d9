/*
 * Drives the main screen's app manager and auto-start tabs under Robolectric, with the shadow
 * package manager standing for the installed apps. Each test seeds packages through install or
 * bootReceiver, opens a tab with openTab, which stores the built MainActivity in controller, and
 * waits with await until the adapter holds the seeded data. Rows are fetched with row, and idle
 * drains the main looper so posted updates land before assertions. Actions are checked by the
 * intents they start and by how the adapter data changes afterwards.
 */
package com.jalvonex.universaltools;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.jalvonex.universaltools.bean.AutoStartInfo;
import com.jalvonex.universaltools.receiver.AppReceiver;
import com.jalvonex.universaltools.ui.activity.MainActivity;
import com.jalvonex.universaltools.ui.adapter.AppManagerAdapter;
import com.jalvonex.universaltools.ui.adapter.AutoStartManagerAdapter;
import com.jalvonex.universaltools.ui.fragment.AppManagerFragemt;
import com.jalvonex.universaltools.ui.fragment.AutoStartManagerFragemt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.jalvonex.universaltools.ScreenHelp.await;
import static com.jalvonex.universaltools.ScreenHelp.idle;
import static com.jalvonex.universaltools.ScreenHelp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 app manager page, J18 auto-start page. */
@RunWith(RobolectricTestRunner.class)
public class AppPagesTest {
    /**
     * spm registers packages and receivers; pm is also used directly to disable receivers, which
     * the auto-start page must then report as disabled.
     */
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    private final ShadowPackageManager spm = shadowOf(pm);
    /**
     * Set by openTab; the tests use it to read started activities and to pause and resume the
     * page.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Two installed apps are listed with their apk sizes; delete starts the system uninstaller,
     * and the list drops a package both after a PACKAGE_REMOVED broadcast and after a resume with
     * no broadcast.
     */
    @Test
    public void appManagerListsUninstallsAndFollowsRemovals() throws Exception {
        // The sizes are the byte lengths of the temporary apk files, so alpha's row must show
        // Formatter's text for 3000 bytes in its cacheSize view.
        install("com.example.alpha", 3000);
        install("com.example.beta", 10);
        Fragment page = openTab(2, AppManagerFragemt.class);
        RecyclerView list = (RecyclerView) page.getView();
        AppManagerAdapter adapter = (AppManagerAdapter) list.getAdapter();
        // The list fills some time after the tab opens, so the test waits for a seeded package
        // before indexing; indexOf then gives alpha's row without assuming any order.
        await(() -> packages(adapter).contains("com.example.beta"));
        View row = row(list, packages(adapter).indexOf("com.example.alpha"));
        assertEquals(Formatter.formatFileSize(page.getContext(), 3000), ((TextView) row.findViewById(R.id.cacheSize)).getText());
        // Clearing first makes the next started activity the one that the delete click launches.
        shadowOf(controller.get()).clearNextStartedActivities();
        row.findViewById(R.id.delete).performClick();
        Intent uninstall = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), uninstall.getData());
        // The fragment keeps the package name it handed to the uninstaller in this field.
        assertEquals("com.example.alpha", ((AppManagerFragemt) page).unInstallpackageName);

        // PACKAGE_REMOVED to the manifest's AppReceiver (by hand: Robolectric drops its data scheme)
        spm.deletePackage("com.example.alpha");
        // The package leaves the shadow before the broadcast so the package manager already agrees
        // with the event when the receiver runs.
        new AppReceiver().onReceive(page.getContext(), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        idle();
        // Checking both flags in one list shows, when the assertion fails, whether alpha stayed,
        // beta was lost, or both.
        assertEquals(Arrays.asList(false, true), Arrays.asList(packages(adapter).contains("com.example.alpha"), packages(adapter).contains("com.example.beta")));

        // no broadcast (Android 8+ manifest receivers): back on the page the uninstalled row goes
        row(list, packages(adapter).indexOf("com.example.beta")).findViewById(R.id.delete).performClick();
        // The click comes before removal, as a user confirming the system dialog would; the pause
        // and resume that follow are the only event the page gets.
        spm.deletePackage("com.example.beta");
        controller.pause().resume();
        assertFalse(packages(adapter).contains("com.example.beta"));
    }

    /**
     * Boot receivers are grouped by package, a package whose receivers are all disabled shows as
     * disabled, and a toggle that cannot get root ends with the spinner hidden and the state
     * unchanged.
     */
    @Test
    public void autoStartListsBootReceiversAndToggleEndsWithTheRootOutcome() throws Exception {
        // com.example.off gets two boot receivers and com.example.on gets one; bootReceiver
        // installs each package only once.
        bootReceiver("com.example.on", "com.example.on.Boot");
        bootReceiver("com.example.off", "com.example.off.Boot");
        bootReceiver("com.example.off", "com.example.off.Boot$Late");
        RecyclerView list = (RecyclerView) openTab(3, AutoStartManagerFragemt.class).getView();
        AutoStartManagerAdapter adapter = (AutoStartManagerAdapter) list.getAdapter();
        // Two entries, not three: the two receivers of com.example.off share one entry.
        await(() -> adapter.getItemCount() == 2);
        // Row order is not fixed, so off's index is found by label, which the test expects to
        // equal the package name.
        int at = "com.example.off".equals(adapter.getItem(0).getLabel()) ? 0 : 1;
        AutoStartInfo off = adapter.getItem(at);
        assertTrue(adapter.getItem(1 - at).isEnable());
        assertFalse(off.isEnable());
        // Expected as package/class pairs joined by ";", Boot before Boot$Late.
        assertEquals("com.example.off/com.example.off.Boot;com.example.off/com.example.off.Boot$Late", off.getPackageReceiver());
        // With both of its receivers disabled, off's more view reads "Disabled".
        assertEquals("Disabled", ((TextView) row(list, at).findViewById(R.id.more)).getText());

        // the spinner shows while the root shell runs; here su is refused or "pm" is missing, so
        // the fail callback hides it and the state stays
        row(list, at).findViewById(R.id.more).performClick();
        // Checked right after the click, with no idling, so the spinner must already be showing.
        assertEquals(View.VISIBLE, row(list, at).findViewById(R.id.progressbar).getVisibility());
        // Waiting on showProgressbar instead of a fixed time keeps the test independent of how
        // long the shell takes to fail.
        await(() -> !off.showProgressbar);
        assertFalse(off.isEnable());
        assertEquals(View.VISIBLE, row(list, at).findViewById(R.id.more).getVisibility());
    }

    /**
     * Builds and sets up MainActivity, selects the tab at index and idles so its fragment is
     * attached, then returns the first attached fragment of the given type, or null when none
     * matches.
     */
    private Fragment openTab(int index, Class<?> type) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tabLayout)).getTabAt(index).select();
        idle();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Registers a bare PackageInfo, writes an apkSize-byte temp file and points the installed
     * record's sourceDir at it, so a size read from the apk path equals apkSize;
     * install("com.example.alpha", 3000) gives a 3000-byte file.
     */
    private void install(String packageName, int apkSize) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        spm.installPackage(info);
        File apk = File.createTempFile(packageName, ".apk");
        Files.write(apk.toPath(), new byte[apkSize]);
        spm.getInternalMutablePackageInfo(packageName).applicationInfo.sourceDir = apk.getPath();
    }

    /**
     * Installs the package only on first use, so a second receiver for the same package reuses it;
     * each receiver gets a BOOT_COMPLETED filter, and is disabled when the package name ends in
     * "off".
     */
    private void bootReceiver(String packageName, String className) throws Exception {
        if (spm.getInternalMutablePackageInfo(packageName) == null) {
            install(packageName, 1);
        }
        ComponentName component = new ComponentName(packageName, className);
        spm.addReceiverIfNotPresent(component);
        spm.addIntentFilterForReceiver(component, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        if (packageName.endsWith("off")) {
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        }
    }

    /**
     * Package names in adapter order, so indexOf gives a row position.
     */
    private static List<String> packages(AppManagerAdapter adapter) {
        return adapter.getData().stream().map(bean -> bean.appPackageName).collect(Collectors.toList());
    }
}
