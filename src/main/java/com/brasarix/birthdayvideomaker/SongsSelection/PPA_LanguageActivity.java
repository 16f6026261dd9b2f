/*
 * Shows a grid of song languages fetched from a remote JSON endpoint and, on a tap, records the
 * chosen language and moves on. onCreate queues loadLanguagesAndSongs. Its response handler fills
 * the languages list that the inner LanguageAdapter draws, replaces the static songs list, and
 * refreshes the grid. Tapping a cell stores the language name statically and shows an interstitial
 * ad. The ad callback saves the id statically and in Preferences, then either finishes (when
 * opened with the Changed extra) or opens PPA_SelectSongsActivity, which reads the stored name.
 */
package com.brasarix.birthdayvideomaker.SongsSelection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.maker.core.ads.AdManager;
import app.shared.core.songs.Preferences;
import app.shared.core.songs.RequestQueueManager;
import app.shared.core.songs.dialog.LoadingDialog;
import app.shared.core.data.model.Language;
import app.shared.core.data.Song;
import app.shared.core.songs.transition.Transitions;

import com.brasarix.birthdayvideomaker.PPA_MainActivity;
import com.brasarix.birthdayvideomaker.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPA_LanguageActivity extends AppCompatActivity {

    /**
     * Static so other screens can read the choice without an Intent extra. It is set only after
     * the ad callback and the network check both succeed.
     */
    public static int selectedLanguageId;
    public static String selectedSongName = "";
    /**
     * Set on a tap before the ad, so it changes even when the later network check fails.
     * PPA_SelectSongsActivity builds its title from it.
     */
    public static String selectedLanguageName = "";
    public static String selectedLanguageThumbUrl;
    public GridView gridView;
    public ImageView backButton;
    /**
     * Copied from the Changed intent extra in onCreate. When true, a language tap finishes this
     * screen instead of opening the song list.
     */
    public Boolean changed = false;
    /**
     * Replaced as a whole on each successful load with every song in the reply, across all
     * languages. Each Song keeps its languageId, title and url.
     */
    public static ArrayList<Song> songs = new ArrayList<>();

    public ArrayList<Language> languages = new ArrayList<>();

    public LoadingDialog loadingFragment;
    /**
     * Counts STATUS-false replies across re-requests for the life of this activity instance.
     */
    public int statusRetries = 0;

    
    public LanguageAdapter languageAdapter;


    /**
     * Shows the loading dialog, then queues an uncached GET to songsApiUrl plus MyApps. The reply
     * arrives later through the listeners below.
     */
    public void loadLanguagesAndSongs() {
        languages = new ArrayList<>();

        String url;
        // loadingFragment is null until onCreate creates it. The isAdded check stops a re-request
        // from showing the dialog a second time.
        if (loadingFragment != null && !loadingFragment.isAdded()) {
            loadingFragment.show(this.getSupportFragmentManager(), "");
        }

        url = PPA_MainActivity.songsApiUrl + "MyApps";



        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject mainJObj = new JSONObject(response);
                    // When STATUS is false the dialog is closed and the whole request is sent
                    // again while isNetworkAvailable reports true, up to three times.
                    if (mainJObj.getBoolean("STATUS")) {

                        // Reset again so the grid shows only this reply's entries. A JSONException
                        // part way through keeps the entries parsed so far and skips
                        // notifyDataSetChanged.
                        languages = new ArrayList<>();

                        JSONArray tempArray = mainJObj.getJSONArray("Langauge");
                        for (int k = 0; k < tempArray.length(); k++) {
                            // Each entry needs langauge_id, langauge_name and langauge_thumb_url.
                            // Any missing key throws JSONException and abandons the rest of the
                            // reply.
                            languages.add(new Language(tempArray.getJSONObject(k).getInt("langauge_id"), tempArray.getJSONObject(k).getString("langauge_name"), tempArray.getJSONObject(k).getString("langauge_thumb_url")));
                            Log.e("Lan_name", "" + tempArray.getJSONObject(k).getString("langauge_name"));
                        }

                        songs = new ArrayList<>();

                        tempArray = mainJObj.getJSONArray("Songs");
                        for (int k = 0; k < tempArray.length(); k++) {
                            Song songs_temp = new Song();

                            // These two ids are read and discarded. A missing or non-integer value
                            // still throws and ends the parse.
                            tempArray.getJSONObject(k).getInt("songs_id");
                            tempArray.getJSONObject(k).getInt("songs_category_id");
                            songs_temp.languageId = tempArray.getJSONObject(k).getInt("songs_langauge_id");
                            songs_temp.title = tempArray.getJSONObject(k).getString("songs_title");
                            songs_temp.url = tempArray.getJSONObject(k).getString("songs_url");
                            songs.add(songs_temp);
                            Log.e("Song_name", "" + tempArray.getJSONObject(k).getString("songs_title"));
                        }
                        // Relies on languageAdapter already being set when the reply arrives;
                        // onCreate assigns it right after queuing this request.
                        languageAdapter.notifyDataSetChanged();

                    } else {
                        try {
                            if (loadingFragment != null && loadingFragment.isAdded())
                                try {
                                    loadingFragment.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            if (isNetworkAvailable(getApplicationContext())) {
                                // The post-increment compares before it counts. Failures one to
                                // three see 0, 1 and 2 and re-request; the fourth sees 3 and shows
                                // the toast instead.
                                if (statusRetries++ < 3) {
                                    loadLanguagesAndSongs();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Songs could not be loaded", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // Runs after either branch and after a JSONException, so the dialog for this
                // request closes however the reply ended.
                if (loadingFragment != null && loadingFragment.isAdded())
                    try {
                        loadingFragment.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    VolleyLog.d("Volly", "Error: " + error.getMessage());
                    if (loadingFragment != null && loadingFragment.isAdded()) {
                        try {
                            loadingFragment.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {


            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Empty maps: no custom headers are added. Volley sends params only as a body for
                // POST and PUT, so this GET carries none.
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        // Turns off Volley's response cache so every call, retries included, goes to the network
        // instead of replaying the last reply.
        stringRequest.setShouldCache(false);
        RequestQueueManager.getInstance(PPA_LanguageActivity.this).addToRequestQueue(stringRequest, "AsyncCallShowApp");

    }


    /**
     * Loads AdManager's ad, then places a banner in banner_container10, so it must run after
     * setContentView.
     */
    public final void loadBannerAd() {
        AdManager.getInstance().loadAd(this);
        AdManager.getInstance().loadBanner(this, findViewById(R.id.banner_container10));
    }


    /**
     * Returns true as soon as the active network reports connected or connecting. For a connected
     * active network it may also probe google.com over HTTP with a 3 s connect timeout; only a 200
     * reply counts, and any IO error means offline. With no usable active network it scans all
     * networks and returns true for the first WIFI or MOBILE one that is both connected and
     * available.
     */
    public Boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }
        if (activeNetwork != null && activeNetwork.isConnected() && cm.getActiveNetworkInfo().isAvailable()) {
            return true;
        }
        if (activeNetwork != null && activeNetwork.isConnected()) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                connection.setConnectTimeout(3000);
                connection.connect();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    connected = true;
                }
                return connected;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else if (cm == null) {
            return false;
        } else {
            for (NetworkInfo info : cm.getAllNetworkInfo()) {
                System.out.println("get network type :::" + info.getTypeName());
                if (info.getTypeName().equalsIgnoreCase("WIFI") || info.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (info.isConnected() && info.isAvailable()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppa_activity_language);
        gridView = findViewById(R.id.gridview);
        backButton = findViewById(R.id.iv_back);
        loadBannerAd();

        changed = getIntent().getBooleanExtra("Changed", false);
        // Not cancelable, so a back press cannot close it while a request is pending; only the
        // response listeners dismiss it.
        loadingFragment = new LoadingDialog();
        loadingFragment.setCancelable(false);

        loadLanguagesAndSongs();




        languageAdapter = new LanguageAdapter(getApplicationContext());

        gridView.setAdapter(languageAdapter);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Draws one thumbnail per entry of the activity's languages list. getCount reads the current
     * size, so replacing the list and calling notifyDataSetChanged refreshes the grid.
     */
    public class LanguageAdapter extends BaseAdapter {

        public Context context;

        public LanguageAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {

            return languages.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null, so click handling reads languages by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            ViewHolder holder;

            // Inflates a new view when there is no recycled view or it has no ViewHolder tag.
            // Otherwise it reuses the thumbnail view held in the tag.
            if (convertView == null || (convertView != null && convertView.getTag() == null)) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.adepter_language, null);
                holder = new ViewHolder();
                holder.thumbnail = v.findViewById(R.id.iv_lan);

                v.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // name of a bundled drawable; unused, the thumbnail is loaded from its URL
            getResources();
            String drawableName = "lan_" + languages.get(position).getName().toLowerCase();
            // Glide loads the thumbnail URL asynchronously into the reused ImageView, replacing
            // the image an earlier position left there.
            Glide.with(context).load(languages.get(position).thumbUrl).into(holder.thumbnail);

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedLanguageName = languages.get(position).name;

                    // Saving the choice and leaving the screen wait for the ad's completion
                    // callback.
                    AdManager.getInstance().showInterstitialAd(PPA_LanguageActivity.this, new AdManager.AdCallback() {

                        @Override
                        public void onComplete() {
                            if (isNetworkAvailable(getApplicationContext())) {
                                selectedLanguageId = languages.get(position).id;
                                Preferences.saveLanguageId(PPA_LanguageActivity.this, languages.get(position).id);
                                if (changed) {
                                    finish();
                                } else {
                                    startActivity(new Intent(PPA_LanguageActivity.this, PPA_SelectSongsActivity.class));
                                    Transitions.apply(PPA_LanguageActivity.this);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                }
            });

            return v;

        }

        public class ViewHolder {
            public ImageView thumbnail;
        }
    }


}
