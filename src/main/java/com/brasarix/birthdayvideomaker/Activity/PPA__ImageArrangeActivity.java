/*
 * Lets the user reorder the selected pictures in a two-column grid by dragging, then turns that
 * order into the application's list of video images and opens the image edit screen. The list
 * comes from the SelectedImages singleton and is shown by the adapter. The Next handler reads the
 * same list again, writes it back to the singleton and rebuilds app.videoImages from its paths. It
 * then checks the count against the remote configuration and shows an interstitial before moving
 * on. startDrag forwards a view holder to the ItemTouchHelper built on DragCallback.
 */
package com.brasarix.birthdayvideomaker.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.ButterKnife;

import com.brasarix.birthdayvideomaker.MyApplication;
import com.brasarix.birthdayvideomaker.R;

import app.video.core.DragCallback;
import app.video.core.DragStartListener;
import app.video.core.adapter.ImageAdapter;
import app.video.core.data.ArrangeItem;
import app.video.core.data.SelectedImages;
import app.video.core.data.VideoImageData;
import com.maker.core.RemoteConfig;
import com.maker.core.ads.AdManager;

import java.util.ArrayList;

public class PPA__ImageArrangeActivity extends AppCompatActivity implements DragStartListener {

    public MyApplication app;
    public RecyclerView img_recycler;
    public ImageView ivBack;

    public ImageView imgNext;

    /**
     * Replaced in onCreate by the singleton's list, so this initial empty list is never what the
     * grid shows.
     */
    public ArrayList<ArrangeItem> images = new ArrayList<>();
    private ArrayList<String> videos = new ArrayList<>();
    /**
     * Created only when there are images; startDrag relies on it being set.
     */
    public ItemTouchHelper itemTouchHelper;
    public ImageAdapter imageAdapter;

    /**
     * Loads an interstitial ad and fills the banner; it is called after setContentView so the
     * banner container exists.
     */
    public final void initAds() {
        AdManager.getInstance().loadAd(this);
        AdManager.getInstance().loadBanner(this, findViewById(R.id.banner_container));
    }


    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_arrange);
        ButterKnife.bind(this);
        app = MyApplication.getInstance();

        // Next reads this list in its current order, so a reordering reaches the video only if it
        // is applied to this list.
        images = SelectedImages.getInstance().images;
        Log.d("Array", "" + images);
        initAds();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With a null or empty list, no adapter or touch helper is set up and the grid stays
        // empty. An empty list makes Next show the count dialog, and a null list makes it show the
        // toast.
        if (images != null && images.size() > 0) {
            imageAdapter = new ImageAdapter(images, this, this);
            img_recycler.setLayoutManager(new GridLayoutManager(this, 2));
            img_recycler.setItemAnimator(new DefaultItemAnimator());
            // DragCallback wraps the same adapter that is set on the grid, so drag moves are
            // handled against ImageAdapter.
            ItemTouchHelper.Callback callback = new DragCallback(imageAdapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(img_recycler);

            img_recycler.setAdapter(imageAdapter);
        }
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.d("newArray", "" + images);

                    // Writes the list back so that other readers of the singleton see the arranged
                    // order.
                    SelectedImages.getInstance().images = images;
                    // Clearing first means repeated taps rebuild app.videoImages from scratch
                    // instead of appending duplicates; each entry carries only the image path.
                    app.videoImages.clear();
                    for (int i = 0; i < images.size(); i++) {
                        VideoImageData imageData = new VideoImageData();
                        imageData.setImagePath(images.get(i).imagePath);
                        app.videoImages.add(imageData);
                    }
                    // With requireSevenImages set, the count must be exactly 7; otherwise at least
                    // 3 are needed. For example, 3 images pass when the flag is off but fail when
                    // it is on, and 2 images always show a dialog.
                    if (RemoteConfig.getInstance().requireSevenImages) {
                        if (app.videoImages.size() == 7) {
                            // The edit screen opens only once the interstitial reports completion,
                            // and this activity stays in the back stack.
                            AdManager.getInstance().showInterstitialAd(PPA__ImageArrangeActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    startActivity(new Intent(PPA__ImageArrangeActivity.this, PPA_ImageEditActivity.class));
                                }
                            });
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PPA__ImageArrangeActivity.this);
                            builder.setTitle("Alert !");
                            builder.setMessage("Required only 7 images for creating video.");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        // More than 2 means 3 or more images.
                        if (app.videoImages.size() > 2) {
                            AdManager.getInstance().showInterstitialAd(PPA__ImageArrangeActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    startActivity(new Intent(PPA__ImageArrangeActivity.this, PPA_ImageEditActivity.class));
                                }
                            });

                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PPA__ImageArrangeActivity.this);
                            builder.setTitle("Alert !");
                            builder.setMessage("Required more than 2 images.");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building the list ends here, including a null list, which
                    // throws on images.size().
                    Toast.makeText(PPA__ImageArrangeActivity.this, "No Images Found", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }


}
