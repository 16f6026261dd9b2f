/*
 * Fills a ListView from the theme names, tinting each row's swatch with the colour at the same
 * position. A tap stores that position in MyApplication.selectedTheme and opens image selection.
 * ImageCreatorService later reads the stored position for its frame colour and border.
 */
package com.surprise.videomaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brasarix.birthdayvideomaker.Activity.PPA_ImageSelectionActivity;
import com.brasarix.birthdayvideomaker.MyApplication;
import com.brasarix.birthdayvideomaker.R;

/**
 * Magic Video: lists the themes (R.array.theme_names with their frame colours in
 * R.array.theme_colors). Picking one makes it the session's theme and opens image selection.
 */
public class PPA_ActivityTheme extends AppCompatActivity {
    public ListView themeList;

    /**
     * Static, so ImageCreatorService can use it without this screen; theme is a plain index into
     * R.array.theme_colors.
     */
    public static int getFrameColor(Context context, int theme) {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.theme_colors);
        // An entry with no value gives the default 0.
        int color = colors.getColor(theme, 0);
        // The TypedArray is recycled before returning, so each call obtains a fresh one.
        colors.recycle();
        return color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppa_activity_theme);
        themeList = findViewById(R.id.lvThemes);
        // The list position doubles as the theme number stored below, so the name and colour
        // arrays must stay in the same order.
        themeList.setAdapter(new ArrayAdapter<String>(this, R.layout.ppa_item_theme, R.id.tvThemeName, getResources().getStringArray(R.array.theme_names)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Looks up the colour array again on every bind.
                view.findViewById(R.id.vThemeColor).setBackgroundColor(getFrameColor(PPA_ActivityTheme.this, position));
                return view;
            }
        });
        themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the next screen starts; SessionUtils.clear puts it back to -1.
                MyApplication.getInstance().selectedTheme = position;
                startActivity(new Intent(PPA_ActivityTheme.this, PPA_ImageSelectionActivity.class));
            }
        });
    }
}
