/*
 * Binds the song-list screen's views to fields of a PPA_ActivitySongListOfAllSong and sends clicks
 * on five views to its methods, in the ButterKnife style. The constructor does all the work once.
 * Each lookup is by resource id within source, and every view is required, so the layout must
 * contain all ten ids.
 */
package com.brasarix.birthdayvideomaker.SongsSelection;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.brasarix.birthdayvideomaker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PPA_ActivitySongListOfAllSong_ViewBinding implements Unbinder {
  public PPA_ActivitySongListOfAllSong_ViewBinding(
      final PPA_ActivitySongListOfAllSong target, View source) {
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing. It fails on the cast when the view has another type.
    target.TvTitle = Utils.findRequiredViewAsType(source, R.id.TvTitle, "field 'TvTitle'", TextView.class);
    target.arc_progress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arc_progress'", ArcProgress.class);
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);

    target.rl_progressbar_main = Utils.findRequiredViewAsType(source, R.id.rl_progressbar_main, "field 'rl_progressbar_main'", RelativeLayout.class);
      target.sharingpopup = Utils.findRequiredViewAsType(source, R.id.sharingpopup, "field 'sharingpopup'", RelativeLayout.class);
    View view;
    // The local view is reused for each clickable id. After this, only its listener keeps a
    // reference to target.
    view = Utils.findRequiredView(source, R.id.Imgback, "method 'callonback'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled on the main thread, so a double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.callonback();
      }
    });
    view = Utils.findRequiredView(source, R.id.Slshare, "method 'callshare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.callshare();
      }
    });
    view = Utils.findRequiredView(source, R.id.Slwhtsup, "method 'callwhtup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.callwhtup();
      }
    });
    view = Utils.findRequiredView(source, R.id.Slfb, "method 'callfb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.callfb();
      }
    });
    view = Utils.findRequiredView(source, R.id.Slinsta, "method 'callinsta'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.callinsta();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
