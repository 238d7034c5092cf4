/*
 * Hosts the main screen: a ViewPager holding an installed-apps page and an APK page, with tabs, a
 * navigation drawer, a banner ad and a toolbar search. onCreate first sends the user back to
 * Splash if Splash.installedApps is gone, then builds the pages, drawer and tabs. The search box
 * is wired in onCreateOptionsMenu, and its listeners filter whichever page reports isSearchActive.
 * Pages call back through collapseActionView to close the search view. Drawer items switch pages,
 * open share and store links, or copy this app's own APK into the shared folder and offer it
 * through a share chooser.
 */
package the.xcoders.apkshare.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.callback.CollapseListener;
import app.list.ApkListFragment;
import app.list.AppsFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import the.xcoders.apkshare.Helper.AdManager;
import the.xcoders.apkshare.R;

public class MainTab extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CollapseListener {

    Context context;
    /**
     * Set by the first back press on page 0 and cleared by ResetBackExitTask 2000 ms later; a
     * second press while it is true exits.
     */
    boolean backPressed = false;
    SearchManager searchManager;
    SearchView searchView;
    /**
     * Static so refreshAd works without an instance. adView and adHelper are assigned only in
     * onCreate, so refreshAd needs a MainTab to have been created first, and it then uses the
     * latest one.
     */
    public static AdView adView;
    static AdManager adHelper;
    Toolbar toolbar;
    /**
     * Null until onCreateOptionsMenu runs, hence the check in collapseActionView.
     */
    MenuItem searchMenuItem;
    /**
     * SectionsPagerAdapter.instantiateItem replaces both page fields with the pager's restored
     * fragments, so the search listeners reach the fragments actually shown.
     */
    AppsFragment appsFragment;
    ApkListFragment apksFragment;
    private SectionsPagerAdapter sectionsAdapter;
    private ViewPager viewPager;
    TabLayout tabLayout;

    public static void refreshAd() {
        adHelper.showInterstitial();
    }

    private void shareApk() {
        // This is the path of this app's own installed APK file.
        String path = getApplicationContext().getApplicationInfo().sourceDir;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        File fileWithinMyDir = new File(path);
        try {
            // This is the same folder that onCreate creates.
            String destinationPath = Environment.getExternalStorageDirectory() + "/ApkShare/Apks/";
            File destination = new File(destinationPath);
            if (!destination.isDirectory()) {
                boolean res = destination.mkdirs();
                // If the folder is missing and cannot be made, the method returns without sharing
                // and without any message.
                if (!res) {
                    return;
                }
            }
            // The name follows the "<package>-<label>.apk" form that AppsFragment.findApkPath
            // parses, which here gives the label "apkShare".
            File newFile = new File(destination.getPath() + "/the.xcoders.apkshare-apkShare.apk");
            // An existing file is kept as the target and then overwritten, since FileOutputStream
            // truncates it on open.
            if (!newFile.exists()) {
                boolean res = newFile.createNewFile();
                if (!res) {
                    return;
                }
            }
            // Both streams close at the end of this block, so the copy is complete before the
            // chooser opens.
            try (FileInputStream fis = new FileInputStream(fileWithinMyDir);
                 FileOutputStream fos = new FileOutputStream(newFile)) {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, and each pass writes up to 1024 bytes.
                while ((len = fis.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
            }
            System.out.println("File copied.");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
            startActivity(Intent.createChooser(intent, "Share app via"));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Page 0 is the apps page and page 1 the APK page, matching SectionsPagerAdapter.getItem.
        if (id == R.id.nav_apps) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.nav_apks) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.nav_share) {
            // Shares a store link as plain text through a chooser.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=the.xcoders.apkshare");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Developed by Example Studio");

            intent = Intent.createChooser(intent, "Share");
            startActivity(intent);
        } else if (id == R.id.nav_Rate_us) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=the.xcoders.apkshare"));
            startActivity(intent);
        } else if (id == R.id.nav_More_us) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            startActivity(intent);
        } else if (id == R.id.nav_About_us) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://examplestudio.example/"));
            startActivity(intent);
        } else if (id == R.id.nav_shareApk) {
            shareApk();
        }

        // Every item reaches this point, so the drawer always closes; returning true marks the
        // item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void collapseActionView() {
        if (searchMenuItem != null)
            searchMenuItem.collapseActionView();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The order is: close an open drawer, then go back to page 0, and only then consider
        // exiting.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            // Example: the first press on page 0 sets the flag and shows the toast. A second press
            // within 2000 ms calls super and leaves, and a later one starts over.
            if (!backPressed) {
                backPressed = true;
                Toast.makeText(this, "Please click back again to exit..!", Toast.LENGTH_SHORT).show();
                // A Handler on the main thread posts ResetBackExitTask so that the flag clears
                // 2000 ms after the first press.
                new Handler().postDelayed(new ResetBackExitTask(this), 2000);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the process was ended in the background, the restored screen has no app list:
        // Splash loads it again and then opens this screen anew.
        if (Splash.installedApps == null) {
            startActivity(new Intent(this, Splash.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        adView = (AdView) findViewById(R.id.banner);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        adHelper = new AdManager(this);
        adHelper.loadAd(adView);
        // Both pages get this activity as their CollapseListener; after a re-creation the pager's
        // restored fragments take their place.
        appsFragment = new AppsFragment(this);
        apksFragment = new ApkListFragment(this);
        final String path = Environment.getExternalStorageDirectory() + "/ApkShare/Apks/";
        File file = new File(path);
        // Creates the shared APK folder and any missing parent folders when it is absent.
        if (!file.exists()) {
            file.mkdirs();
        }
        // This is the same check-free VM policy that AppsFragment installs.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Above KitKat the toggle shows a custom home icon instead of its drawer indicator. Its
        // toolbar navigation clicks then go to DrawerToggleListener, which toggles the drawer.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            toggle.setDrawerIndicatorEnabled(false);
            toggle.setHomeAsUpIndicator(R.drawable.ic_home);
        } else
            toggle.setDrawerIndicatorEnabled(true);

        toggle.setToolbarNavigationClickListener(new DrawerToggleListener(this, drawer));
        drawer.setDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        TextView webUrl = (TextView) headerView.findViewById(R.id.txtWeb);
        // The header's text link gets its own click handler.
        webUrl.setOnClickListener(new TextLinkClickListener(this));

        // Set up the ViewPager with the sections adapter.
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(sectionsAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // These two listeners keep the page and the selected tab in step when either one changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        tabLayout.setupWithViewPager(viewPager);
        // This must follow setupWithViewPager, which creates the two tabs from the pager; before
        // that getTabAt returns null.
        setTabIcons();
        // It is added after the custom tab views exist because TabSelectionListener reads them to
        // recolour tabs when the selection changes.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_tab, menu);
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchMenuItem = menu.findItem(R.id.search);
        // The search configuration comes from the manifest entry for this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Looks up SearchView's own text field and close button by their appcompat ids to restyle
        // them.
        EditText searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);
        searchPlate.setTextColor(getResources().getColor(R.color.colorSelect));
        searchPlate.setHintTextColor(getResources().getColor(R.color.colorGrey));
        ImageView closeButtonImage = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButtonImage.setImageResource(R.drawable.ic_close);
        // These listeners send the query text to the visible page's adapter filter and clear it on
        // close.
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        return true;
    }

    public void setTabIcons() {
        LinearLayout view1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_app_sel, null);
        tabLayout.getTabAt(0).setCustomView(view1);
        LinearLayout view2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab_apk, null);
        tabLayout.getTabAt(1).setCustomView(view2);
    }

    /**
     * Serves the two page fields. FragmentPagerAdapter calls getItem only for a position that has
     * no fragment in the manager yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? appsFragment : apksFragment;
        }

        /**
         * After a re-creation the pager hands back the restored pages, which then take the place
         * of the ones made in onCreate.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                appsFragment = (AppsFragment) fragment;
            } else {
                apksFragment = (ApkListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles are the tab texts that setupWithViewPager sets before setTabIcons
            // replaces the tab views; any other position gives null.
            switch (position) {
                case 0:
                    return "All Apps";
                case 1:
                    return "All Apks";
            }
            return null;
        }
    }
}
