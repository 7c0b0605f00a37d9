package com.jalvonex.universaltools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvonex.universaltools.bean.AppInfoBean;
import com.jalvonex.universaltools.receiver.AppReceiver;
import com.jalvonex.universaltools.ui.activity.MainActivity;
import com.jalvonex.universaltools.ui.adapter.AppManagerAdapter;
import com.jalvonex.universaltools.ui.fragment.AppManagerFragemt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the app manager page lists installed apps, starts their uninstall and drops removed ones. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listsAppsUninstallsAndFollowsRemovals() throws Exception {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        AppManagerFragemt page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppManagerFragemt) {
                page = (AppManagerFragemt) f;
            }
        }
        RecyclerView list = (RecyclerView) page.getView();
        AppManagerAdapter adapter = (AppManagerAdapter) list.getAdapter();
        waitFor(() -> packages(adapter).contains("com.example.beta"));

        View row = row(list, packages(adapter).indexOf("com.example.alpha"));
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(android.text.format.Formatter.formatFileSize(app, 3000),
                ((TextView) row.findViewById(R.id.cacheSize)).getText().toString());
        shadowOf(main).clearNextStartedActivities();
        row.findViewById(R.id.delete).performClick();
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), uninstall.getData());
        assertEquals("com.example.alpha", page.unInstallpackageName);

        // the system removes it and delivers PACKAGE_REMOVED to the manifest's AppReceiver (a new
        // instance per broadcast; Robolectric drops the filter's data scheme, so it is called here)
        shadowOf(app.getPackageManager()).deletePackage("com.example.alpha");
        new AppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!packages(adapter).contains("com.example.alpha") && packages(adapter).contains("com.example.beta"));

        // no broadcast (manifest receivers get none on Android 8+): back on the page the row goes too
        row(list, packages(adapter).indexOf("com.example.beta")).findViewById(R.id.delete).performClick();
        shadowOf(app.getPackageManager()).deletePackage("com.example.beta");
        controller.pause().resume();
        assertTrue(!packages(adapter).contains("com.example.beta"));
    }

    private void install(String packageName, String label) throws Exception {
        File apk = File.createTempFile(packageName, ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(3000);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> packages(AppManagerAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (AppInfoBean bean : adapter.getData()) {
            names.add(bean.appPackageName);
        }
        return names;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
