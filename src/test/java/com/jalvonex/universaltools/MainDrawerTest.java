package com.jalvonex.universaltools;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.jalvonex.universaltools.ui.activity.AboutActivity;
import com.jalvonex.universaltools.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the drawer items and back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {
    @Test
    public void drawerItemsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);

        shadowOf(main).clearNextStartedActivities();

        // about opens the about screen with the app's name and version
        nav.getMenu().performIdentifierAction(R.id.about, 0);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Universal Tools", ((TextView) aboutActivity.findViewById(R.id.name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) aboutActivity.findViewById(R.id.version)).getText().toString());

        // discuss opens this app's market page
        nav.getMenu().performIdentifierAction(R.id.discuss, 0);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.jalvonex.universaltools"), market.getData());

        // updata asks the update SDK (offline here: it logs and goes on) and does not leave the screen
        nav.getMenu().performIdentifierAction(R.id.updata, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // without QQ the join-group intent finds no app: the failure toast is shown
        shadowOf(main.getApplication()).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.addqq, 0);
        assertEquals(main.getString(R.string.add_qq_group_faill), ShadowToast.getTextOfLatestToast());

        // back with the drawer open only closes it; then it needs two presses to exit
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertEquals(main.getString(R.string.add_qq_group_faill), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
