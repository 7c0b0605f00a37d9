package com.jalvonex.universaltools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvonex.universaltools.bean.AutoStartInfo;
import com.jalvonex.universaltools.ui.activity.MainActivity;
import com.jalvonex.universaltools.ui.adapter.AutoStartManagerAdapter;
import com.jalvonex.universaltools.ui.fragment.AutoStartManagerFragemt;
import com.jalvonex.universaltools.utils.ShellUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.jalvonex.universaltools.AppManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the auto-start page lists apps' boot receivers with their state and toggles them through root. */
@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listsBootReceiversAndToggleEndsWithTheRootOutcome() throws Exception {
        bootReceiver("com.example.on", "Boot");
        bootReceiver("com.example.off", "Boot");
        bootReceiver("com.example.off", "Boot$Late");
        app.getPackageManager().setComponentEnabledSetting(new ComponentName("com.example.off", "com.example.off.Boot"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        app.getPackageManager().setComponentEnabledSetting(new ComponentName("com.example.off", "com.example.off.Boot$Late"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        AutoStartManagerFragemt page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AutoStartManagerFragemt) {
                page = (AutoStartManagerFragemt) f;
            }
        }
        RecyclerView list = (RecyclerView) page.getView();
        AutoStartManagerAdapter adapter = (AutoStartManagerAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        AutoStartInfo on = adapter.getItem(0);
        AutoStartInfo off = adapter.getItem(1);
        assertEquals("com.example.on", on.getLabel());
        assertTrue(on.isEnable());
        assertFalse(off.isEnable());
        assertEquals("com.example.off/com.example.off.Boot;com.example.off/com.example.off.Boot$Late",
                off.getPackageReceiver());
        assertEquals(main.getString(R.string.auto_start_close), ((TextView) row(list, 1).findViewById(R.id.more)).getText());

        // a tap shows the spinner while the root shell runs; this host cannot run "pm", so whether
        // su is refused or pm fails, the fail callback hides the spinner and the state stays
        row(list, 1).findViewById(R.id.more).performClick();
        assertTrue(off.showProgressbar);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.progressbar).getVisibility());
        waitFor(() -> !off.showProgressbar);
        assertFalse(off.isEnable());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.more).getVisibility());
    }

    @Test
    public void shellResultCarriesExitCodeAndOutput() {
        ShellUtils.CommandResult result = ShellUtils.execCommand(
                Arrays.asList("echo out", "echo more", "echo err >&2", "exit 3"), false, true);
        assertEquals(3, result.result);
        assertEquals("out\nmore", result.successMsg);
        assertEquals("err", result.errorMsg);
        ShellUtils.CommandResult quiet = ShellUtils.execCommand(Collections.singletonList("echo out"), false, false);
        assertEquals(0, quiet.result);
        assertNull(quiet.successMsg);
    }

    private void bootReceiver(String packageName, String name) {
        if (shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName) == null) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ComponentName component = new ComponentName(packageName, packageName + "." + name);
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(component, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
