package com.brasarix.birthdayvideomaker.SongsSelection;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.brasarix.birthdayvideomaker.R;

import d.b.b_2;
import d.b.c_2;

/**
 * Fills the target's views and click handlers from source. The quoted field and method names match
 * the target members they refer to, so keep them in step when renaming one.
 */
public class PPA_ActivitySongListOfAllSong_ViewBinding implements Unbinder {
  public PPA_ActivitySongListOfAllSong_ViewBinding(
      final PPA_ActivitySongListOfAllSong target, View source) {
    target.TvTitle = c_2.b(source, R.id.TvTitle, "field 'TvTitle'", TextView.class);
    target.arc_progress = c_2.b(source, R.id.arc_progress, "field 'arc_progress'", ArcProgress.class);
    target.rv_category = c_2.b(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);

    target.rl_progressbar_main = c_2.b(source, R.id.rl_progressbar_main, "field 'rl_progressbar_main'", RelativeLayout.class);
      target.sharingpopup = c_2.b(source, R.id.sharingpopup, "field 'sharingpopup'", RelativeLayout.class);
    View view;
    // The same local view is reused for every clickable id. Each listener captures target, not
    // view, so reassigning view leaves the earlier handlers unchanged.
    view = c_2.a(source, R.id.Imgback, "method 'callonback'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
          target.callonback();
      }
    });
    view = c_2.a(source, R.id.Slshare, "method 'callshare'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
          target.callshare();
      }
    });
    view = c_2.a(source, R.id.Slwhtsup, "method 'callwhtup'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
          target.callwhtup();
      }
    });
    view = c_2.a(source, R.id.Slfb, "method 'callfb'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
          target.callfb();
      }
    });
    view = c_2.a(source, R.id.Slinsta, "method 'callinsta'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
          target.callinsta();
      }
    });
  }
}
