/*
 * The main screen frame shared by its subclasses: a toolbar wired to a navigation drawer, and a
 * four-page tab pager. initView() makes the toolbar the action bar before creating the drawer
 * toggle. It then gives the pager an adapter whose positions follow the TITLES order, and links
 * the tab strip to it. Picking a drawer item closes the drawer here; handling the chosen item is
 * left to subclasses.
 */
package com.jalvonex.universaltools.ui.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.ui.fragment.AppManagerFragemt;
import com.jalvonex.universaltools.ui.fragment.AutoStartManagerFragemt;
import com.jalvonex.universaltools.ui.fragment.FileManagerFragemt;
import com.jalvonex.universaltools.ui.fragment.ToolsFragment;

import butterknife.BindView;

/**
 * 主页面框架：工具栏、侧边栏，以及工具、文件管理、应用管理、自启管理四个标签页
 */
public abstract class TabActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.drawer_layout)
    protected DrawerLayout mDrawer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Tab titles by page position. The length also sets the page count, so the order must match
     * the cases in getItem.
     */
    private static final int[] TITLES = {R.string.tab_tools, R.string.tab_file_manager,
            R.string.tab_app_manager, R.string.tab_auto_start};

    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        // Makes the toggle's icon match the drawer's current open or closed state.
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0, and any position without its own case, gives the tools page.
                switch (position) {
                    case 1:
                        return new FileManagerFragemt();
                    case 2:
                        return new AppManagerFragemt();
                    case 3:
                        return new AutoStartManagerFragemt();
                    default:
                        return new ToolsFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // Called after the adapter is set, so the tabs are built from getCount() and
        // getPageTitle().
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /** 侧边栏选中项：先关闭侧边栏，具体的项由子类处理 */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mDrawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled and shows it as selected.
        return true;
    }
}
