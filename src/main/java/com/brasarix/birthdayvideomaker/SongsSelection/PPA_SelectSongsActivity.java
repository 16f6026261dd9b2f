/*
 * Shows the song list for the language chosen on the previous screen. The header reads
 * PPA_LanguageActivity.selectedLanguageName, and a SongListFragment is added into mainframe with
 * this activity's intent extras as its arguments.
 */
package com.brasarix.birthdayvideomaker.SongsSelection;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.shared.core.songs.SongListFragment;

import androidx.fragment.app.FragmentTransaction;

import com.brasarix.birthdayvideomaker.R;
import com.brasarix.birthdayvideomaker.SongsSelection.uia.RegularTextView;

public class PPA_SelectSongsActivity extends AppCompatActivity {

    public RegularTextView languageTitle;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppa_activity_selectaudio);
        FrameLayout frame = findViewById(R.id.mainframe);
        languageTitle = findViewById(R.id.tv_lan);
        languageTitle.setText(PPA_LanguageActivity.selectedLanguageName + " Songs");


        SongListFragment frag = new SongListFragment();
        // PPA_LanguageActivity starts this screen with an Intent that has no extras, so getExtras
        // returns null in that case.
        frag.setArguments(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.mainframe, frag);
        // commit only schedules the add, so the fragment attaches after this transaction runs, not
        // right away.
        ft.commit();


        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
