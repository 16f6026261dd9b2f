/*
 * Home screen with a drawer menu and entry buttons. onCreate inflates the drawer layout and binds
 * views through PPA_MainActivity_ViewBinding. It then fills the drawer list and starts ad loading.
 * Drawer rows pass their title to onMenuItemSelected, which picks an intent by exact string match.
 * Each main button waits for AdManager.showInterstitialAd and opens its next screen only in the
 * callback, some after resetting shared flags in RemoteConfig and MyApplication. onResume repeats
 * the storage permission request, and a denial finishes the activity.
 */
package com.brasarix.birthdayvideomaker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.adhelper.core.AdHelper;
import com.adhelper.core.AdHelperListener;
import com.maker.core.RemoteConfig;
import com.maker.core.ads.AdManager;
import com.maker.core.model.MenuItem;
import com.maker.core.session.util.SessionUtils;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.brasarix.birthdayvideomaker.Activity.PPA_ActivityAds;
import com.brasarix.birthdayvideomaker.Activity.PPA_ImageSelectionActivity;
import com.brasarix.birthdayvideomaker.MoreApp.PPA_RateActivity;
import com.brasarix.birthdayvideomaker.SongsSelection.PPA_ActivitySongListOfAllSong;
import com.bribera.slowfastmotionsvideo.MyCreationsActivity;
import com.surprise.videomaker.Activity.PPA_ActivityTheme;

import java.util.ArrayList;

/**
 * Home screen with the navigation drawer and entry buttons. It registers itself as the AdHelper
 * listener in onCreate, until onDestroy, but ignores onStateChanged.
 */
public class PPA_MainActivity extends AppCompatActivity implements AdHelperListener {
    public static String selectedSong;
    /**
     * Static, so the value is shared with other screens; clickonlyricalVideo resets it to false.
     */
    public static boolean isLyricalMode;

    /**
     * The view fields drawer, llAdview, llCreateVideo, llMyVideo, llRateApp and lst_menu_items are
     * assigned by the binding class during ButterKnife.bind, so they are null before that call.
     */
    public DrawerLayout drawer;
    public LinearLayout llAdview;
    /**
     * Backing list for NavigationAdapter; populateMenuItems clears and refills it.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    public RelativeLayout llCreateVideo;
    public RelativeLayout llMyVideo;
    public LinearLayout llRateApp;
    public ListView lst_menu_items;
    public AdHelper adHelper;

    /**
     * The category id is fixed in the query, and any text appended to this string becomes the key
     * parameter.
     */
    public static String songsApiUrl = "https://songs-host.example/mnvjkB/api/SongsApi/get_songs.php?category_id=4&key=";

    /**
     * Clearing first keeps repeated calls from duplicating rows. The three titles must match the
     * strings tested in onMenuItemSelected, and lst_menu_items must already be bound.
     */
    public void populateMenuItems() {
        this.menuItems.clear();
        MenuItem ms = new MenuItem();
        ms.setTitle("Tell your friends");
        ms.setIconRes(R.drawable.ic_tellfrnd);
        this.menuItems.add(ms);
        MenuItem mse = new MenuItem();
        mse.setTitle("Rate us");
        mse.setIconRes(R.drawable.ic_rate);
        this.menuItems.add(mse);
        MenuItem msee = new MenuItem();
        msee.setTitle("Our Apps");
        msee.setIconRes(R.drawable.ic_ourapp);
        this.menuItems.add(msee);
        // A new adapter is set on each call, holding the same list instance.
        lst_menu_items.setAdapter(new NavigationAdapter(this, menuItems));
    }

    @Override
    public void onStateChanged(boolean z) {
    }

    /**
     * Matching is exact and case-sensitive. For example, "Rate Us" with a capital U matches no
     * branch and falls through to PPA_ActivityAds.
     */
    public void onMenuItemSelected(String title) {
        Intent intent;
        if (title.equals("Rate us")) {
            String packageName = getPackageName();
            intent = new Intent(Intent.ACTION_VIEW);
            // Store page of this app, built from the runtime package name.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        } else if (title.equals("Privacy Policy")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://policy-site.example/Privacy-Policy/"));
        } else if (title.equals("Tell your friends")) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // ACTION_SEND with text/plain lets the user pick any app that accepts shared text.
            intent.putExtra(Intent.EXTRA_TEXT, "Hey check out my great app.\nat: https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("text/plain");
        } else if (title.equals("Our Apps")) {
            intent = new Intent(Intent.ACTION_VIEW);
            // The developer page id comes from the account_name string resource.
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.account_name)));
        } else {
            intent = new Intent(this, PPA_ActivityAds.class);
        }
        startActivity(intent);
        // The drawer closes after the intent starts, whichever branch was taken.
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * An inner class, so row clicks can call the enclosing activity's onMenuItemSelected.
     */
    public class NavigationAdapter extends ArrayAdapter<MenuItem> {
        public final Activity activity;
        public final ArrayList<MenuItem> items;

        public NavigationAdapter(Activity activity, ArrayList<MenuItem> arrayList) {
            super(activity, R.layout.listitemnavigation, arrayList);
            this.activity = activity;
            this.items = arrayList;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated for every position and the recycled view is ignored. With a
            // null root the attach flag has no effect.
            View inflate = this.activity.getLayoutInflater().inflate(R.layout.listitemnavigation, null, true);
            ImageView imageView = inflate.findViewById(R.id.img);
            inflate.findViewById(R.id.llmenu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The final position i is captured, so each row reports the title it was built
                    // for.
                    PPA_MainActivity.this.onMenuItemSelected(NavigationAdapter.this.items.get(i).getTitle());
                }
            });
            ((TextView) inflate.findViewById(R.id.title)).setText(this.items.get(i).getTitle());
            imageView.setImageResource(this.items.get(i).getIconRes());
            return inflate;
        }
    }

    /**
     * Runs from onResume, so the check repeats each time the screen returns. A grant notifies
     * MyApplication and a denial closes this activity.
     */
    public void requestStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Permissions.Options options = new Permissions.Options();
        options.setRationaleDialogTitle("Info");
        options.setSettingsDialogTitle("Warning");
        Permissions.check(this, permissions, "You need to allow external storage permission for using this app", options, new PermissionHandler() {
            @Override
            public void onGranted() {
                MyApplication.getInstance().onPermissionGranted();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                PPA_MainActivity.this.finish();
            }
        });
    }

    /**
     * The native ad containers are found by id rather than bound, so they must exist in
     * layout_drawer.
     */
    public final void setupAds() {
        AdManager.getInstance().loadAd(this);
        AdManager.getInstance().showNativeAd(this, findViewById(R.id.fl_adplaceholder),
                findViewById(R.id.native_ad_container));
    }

    /**
     * The order matters: the layout must exist before binding, and binding must run before
     * populateMenuItems uses lst_menu_items.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_drawer);
        ButterKnife.bind(this);
        this.adHelper = AdHelper.getInstance();
        this.adHelper.setListener(this);
        populateMenuItems();
        setupAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestStoragePermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the AdHelper singleton from holding this activity after it
        // is destroyed.
        this.adHelper.setListener(null);
    }

    /**
     * Toggles the drawer from the start edge, closing it if open and opening it otherwise.
     */
    public void calldrawer(View view) {
        if (this.drawer.isDrawerOpen(GravityCompat.START)) {
            this.drawer.closeDrawer(GravityCompat.START);
        } else {
            this.drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Opens this app's store page, the same target as the Rate us drawer entry.
     */
    public void callrat1e(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    /**
     * Opens the developer page, the same target as the Our Apps drawer entry.
     */
    public void callrate(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.account_name))));
    }

    /**
     * Resets the lyrical flag, edit mode and action listener and clears the session before the
     * interstitial. The song list opens only once the ad callback completes.
     */
    public void clickoncreatevideo(View view) {
        RemoteConfig.getInstance().isLyrical = false;
        MyApplication.isEditMode = false;
        MyApplication.getInstance().setActionListener(null);
        SessionUtils.clear();
        AdManager.getInstance().showInterstitialAd(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                startActivity(new Intent(getApplicationContext(), PPA_ActivitySongListOfAllSong.class));
            }
        });
    }

    /**
     * Sets lyrical mode and a theme of -1 but leaves SessionUtils uncleared. The next screen is
     * image selection, not the song list.
     */
    public void clickonlyricalVideo(View view) {
        RemoteConfig.getInstance().isLyrical = true;
        MyApplication.isEditMode = false;
        MyApplication.getInstance().setActionListener(null);
        isLyricalMode = false;
        MyApplication.getInstance().selectedTheme = -1;
        AdManager.getInstance().showInterstitialAd(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(PPA_MainActivity.this.getApplicationContext(), PPA_ImageSelectionActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Changes no shared state and opens the theme screen after the interstitial.
     */
    public void clickonmagic(View view) {
        AdManager.getInstance().showInterstitialAd(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(getApplicationContext(), PPA_ActivityTheme.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the saved creations screen once the interstitial callback completes.
     */
    public void clickonmyvideo(View view) {
        AdManager.getInstance().showInterstitialAd(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(getApplicationContext(), MyCreationsActivity.class);
                startActivity(intent);
            }
        });
    }

    public void clicktorate(View view) {
        // The catch covers a failed startActivity, such as when no app can handle the link. The
        // screen then stays as it is.
        try {
            String packageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back always opens the rate screen and finishes this activity, so the default back navigation
     * never runs.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, PPA_RateActivity.class));
        finish();
    }
}
