/*
 * Two Robolectric journeys through the main screen. The first builds the splash screen from the
 * package's real launch intent and checks that it hands over to MainActivity, finishes itself and
 * has initialized UMConfigure. It then builds MainActivity from that intent and opens the first
 * tool. The second fires each navigation-drawer item through the menu and checks the resulting
 * activity, intent or toast. It then checks the back-button rule: a press with the drawer open
 * does not count, a first press toasts, and a second press finishes.
 */
package com.jalvonex.universaltools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.jalvonex.universaltools.ui.activity.AboutActivity;
import com.jalvonex.universaltools.ui.activity.LightActivity;
import com.jalvonex.universaltools.ui.activity.MainActivity;
import com.jalvonex.universaltools.ui.activity.SplashActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.jalvonex.universaltools.ScreenHelp.idle;
import static com.jalvonex.universaltools.ScreenHelp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J0 launcher to main screen and its tools page; J1 drawer items and back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void launcherOpensMainScreenWhoseToolsOpen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the splash screen's posted hand-off so the next started activity can be read.
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(UMConfigure.getInitStatus());

        // Built from the splash screen's intent, as the system would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Universal Tools", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Four tabs, and index 2 is the one labelled Apps.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Apps", tabs.getTabAt(2).getText());
        // Lets the tools page fill its list before row measures it.
        idle();
        RecyclerView tools = main.findViewById(R.id.toolsRecyclerView);
        // row measures the list at 1000 x 500 px so position 0 has a view holder; the first tool
        // opens LightActivity.
        row(tools, 0).performClick();
        assertEquals(LightActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Drops anything started during setup, so each getNextStartedActivity below returns what
        // the item just fired.
        shadowOf(main).clearNextStartedActivities();

        // performIdentifierAction calls the drawer's selection handler directly, without opening
        // the drawer.
        nav.getMenu().performIdentifierAction(R.id.about, 0);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Universal Tools", ((TextView) about.findViewById(R.id.name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        nav.getMenu().performIdentifierAction(R.id.discuss, 0);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.jalvonex.universaltools"), market.getData());

        // the update SDK is offline here: it logs and the screen stays
        nav.getMenu().performIdentifierAction(R.id.updata, 0);
        idle();
        assertFalse(main.isFinishing());

        // no QQ installed: the join-group intent finds no app
        shadowOf(main.getApplication()).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.addqq, 0);
        assertEquals(main.getString(R.string.add_qq_group_faill), ShadowToast.getTextOfLatestToast());

        // back with the drawer open only closes it; then two presses exit
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The toast is unchanged, so the press made with the drawer open showed no exit prompt.
        assertEquals(main.getString(R.string.add_qq_group_faill), ShadowToast.getTextOfLatestToast());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The first press only shows the exit prompt and keeps the activity alive; the second
        // finishes it.
        assertEquals(main.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
