/*
 * Lets the user browse the selected photos, preview photo filters and stickers on a frame, and
 * save the composed frame as a JPEG that replaces a photo's entry in the application's video image
 * list. onCreate marks editing as active, reads the selected images, then initViews shows the
 * first photo and builds the filter and thumbnail lists. Picking another photo or pressing Done
 * runs SaveImageTask. That task captures the frame on the UI thread, writes the file in the
 * background through saveImage, and then either loads the newly picked photo or opens the video
 * editor. filterIndex, pendingIndex, imageIndex, editMode and editedBitmap are the state these
 * steps share, and each must be set before the task is executed.
 */
package com.brasarix.birthdayvideomaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brasarix.birthdayvideomaker.Bitmapmasktouch.MyAppStickerView;
import com.brasarix.birthdayvideomaker.MyApplication;
import com.brasarix.birthdayvideomaker.R;

import core.video.maker.LoadingDialog;
import core.video.maker.adapter.ImageAdapter;
import core.video.maker.adapter.ThumbnailAdapter;
import com.maker.core.ads.AdManager;
import app.video.core.data.VideoImageData;
import core.video.maker.model.ComponentInfo;
import core.video.maker.touch.ImageTouchListener;
import core.video.maker.touch.OnImageMoveListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives thumbnail taps, which apply a filter to the shown photo, and touch events from sticker
 * views placed on canvasLayout.
 */
public class PPA_ImageEditActivity extends AppCompatActivity implements ThumbnailAdapter.ThumbnailCallback, MyAppStickerView.TouchEventListener {
    /**
     * Frame whose drawn contents, the photo views plus any sticker children, become the saved
     * image; new stickers are added to it as children.
     */
    public FrameLayout canvasLayout;
    public ImageView mainImage;
    public ImageView blurImage;
    /**
     * Last sticker view touched or reported as "gone"; onTouchDown hides every border when this
     * changes.
     */
    public View selectedView;
    public MyApplication application;
    public ArrayList<VideoImageData> imagePaths;
    /**
     * Set by thumbnail taps, sticker additions and saveImage; cleared once the video editor has
     * been started.
     */
    public boolean modified = false;
    /**
     * When true, the back arrow and the back button call finishEditing, which sets RESULT_OK and
     * finishes without saving.
     */
    public boolean finishWithResult = false;
    /**
     * Index in imagePaths of the photo now shown; it is also the index that a Done save writes to.
     */
    public int filterIndex = 0;
    /**
     * Index used by onThumbnailClick to find the file and its EXIF rotation; a list selection sets
     * it equal to filterIndex.
     */
    public int imageIndex;

    /**
     * Photo decoded at half size; filters are always applied to a copy of this.
     */
    public Bitmap sourceBitmap;
    public Bitmap filterBitmap;
    /**
     * Frame captured in onPreExecute and written by saveImage; null when the capture failed.
     */
    public Bitmap editedBitmap;


    public ImageAdapter.OnItemSelectedListener filterListener;
    public RecyclerView filterList;
    public ImageAdapter filterAdapter;

    public RecyclerView thumbnailRecycler;
    public List<ThumbnailItem> thumbnailList;
    public ThumbnailAdapter thumbnailAdapter;


    /**
     * 0 means a save made while switching photos (writes to pendingIndex, then loads filterIndex);
     * 1 means a save on Done (writes to filterIndex, then opens the video editor).
     */
    public int editMode = 0;
    /**
     * Index of the photo that was shown before a switch, which is the entry the captured frame
     * belongs to.
     */
    public int pendingIndex = 0;

    static {
        // The photofilters library runs its filters in this native library, so it is loaded once,
        // when the class is first used.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Uses the system display density and truncates the result; for example, 70 dp at density 2.0
     * gives 140 px, and at 1.5 it gives 105.
     */
    public static int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (dp * (Resources.getSystem().getDisplayMetrics().density));
    }

    /**
     * Requires imagePaths to be set and non-empty, which onCreate does before calling this.
     */
    public void initViews() {
        canvasLayout = findViewById(R.id.flMainFrame);
        canvasLayout = findViewById(R.id.flMainFrame);

        mainImage = findViewById(R.id.img_Load);

        blurImage = findViewById(R.id.img_Load_blur);

        ImageView old = findViewById(R.id.img_Load_old);
        try {
            // The first photo is shown first, which matches the starting filterIndex of 0.
            File photoHolder = new File(imagePaths.get(0).imagePath);
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Decode the JPEG file into a Bitmap
            bmOptions.inJustDecodeBounds = false;
            // Halves each dimension (a quarter of the pixels), so filtered previews have half the
            // resolution of the file.
            bmOptions.inSampleSize = 2;
            bmOptions.inPurgeable = true;
            sourceBitmap = BitmapFactory.decodeFile(photoHolder.getAbsolutePath(), bmOptions);

            // getUriForFile throws when the file is outside the provider's configured paths; the
            // catch below then leaves both views empty.
            Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", photoHolder);
            Glide.with(this)
                    .load(uri)
                    .into(mainImage);

            RequestBuilder<Drawable> load = Glide.with(this)
                    .load(uri);
            // Loads the same photo at about 18 by 18 pixels, so the view behind shows only its
            // coarse colours.
            load.override(18, 18);
            load.into(blurImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

        mainImage.getMatrix();
        this.mainImage.setOnTouchListener(new ImageTouchListener(new OnImageMoveListener() {
            @Override
            public void onMove(float x, float y) {
            }
        }));

        filterListener = new ImageAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                try {
                    // The old index must be kept before it is overwritten, because the captured
                    // frame belongs to it. For example, showing photo 2 and picking 5 gives
                    // pendingIndex 2 and filterIndex 5; the frame is saved into entry 2, and then
                    // photo 5 is loaded.
                    pendingIndex = filterIndex;
                    filterIndex = position;
                    imageIndex = position;
                    editMode = 0;
                    // Borders are hidden before execute, whose onPreExecute draws the frame, so
                    // they do not appear in the saved JPEG.
                    hideStickerBorders();

                    new SaveImageTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        filterAdapter = new ImageAdapter(this, filterListener);
        this.filterList = findViewById(R.id.rv_Filter);
        new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        this.filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.filterList.setItemAnimator(new DefaultItemAnimator());
        this.filterList.setAdapter(filterAdapter);

        Bitmap filterThumb = BitmapFactory.decodeResource(getResources(), R.drawable.if_filter);
        // Starts as a mutable copy of the bundled filter preview image; each thumbnail tap
        // replaces it with a copy of sourceBitmap.
        filterBitmap = filterThumb.copy(Bitmap.Config.ARGB_8888, true);

        thumbnailRecycler = findViewById(R.id.thumbnails);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);

        thumbnailList = new ArrayList<>();

        // The adapter holds thumbnailList, which stays empty until loadThumbnails fills it on the
        // UI thread.
        thumbnailAdapter = new ThumbnailAdapter(getApplicationContext(), thumbnailList, imagePaths, this);
        thumbnailRecycler.setLayoutManager(gridLayoutManager);
        thumbnailRecycler.setItemAnimator(new DefaultItemAnimator());
        thumbnailRecycler.setAdapter(thumbnailAdapter);

        loadThumbnails(filterThumb);

        TextView tvTitle = findViewById(R.id.toolbar_title);
        TextView tvDone = findViewById(R.id.toolbar_done);

        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finishWithResult) {
                    onBackPressed();
                } else {
                    finishEditing();
                }
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done waits for the interstitial's callback; finishEditing runs only from
                // onComplete.
                AdManager.getInstance().showInterstitialAd(PPA_ImageEditActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        finishEditing();
                    }
                });
            }
        });

        RelativeLayout fab_edit = findViewById(R.id.fabedit);
        fab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Always clears the application's editing flag first; with finishWithResult it returns at
     * once, and otherwise it saves the current photo in Done mode.
     */
    public void finishEditing() {
        hideStickerBorders();
        application.isImageEditing = false;

        if (finishWithResult) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Must be set before execute, because onPreExecute, saveImage and onPostExecute all
            // branch on it.
            editMode = 1;
            new SaveImageTask().execute();
        }
    }

    /**
     * Must run on the UI thread, since it draws live views. Bitmap.createBitmap throws when the
     * frame has not been laid out and has width or height 0; onPreExecute catches this and stores
     * null. The transparent fill leaves alpha 0 wherever no child draws, which cropToContent then
     * trims.
     */
    public Bitmap captureEditedBitmap() {
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvasLayout.draw(canvas);

        return cropToContent(bitmap);
    }

    /**
     * Runs on the background thread. It writes editedBitmap as a quality-100 JPEG to the app-named
     * folder's Image directory on external storage and points the chosen entry at it. It returns
     * the path, or null on any failure; a null editedBitmap makes compress throw, which counts as
     * a failure.
     */
    public String saveImage() {
        Bitmap bmImg = null;
        try {
            modified = true;

            if (modified) {

                // Done writes to the photo now shown; a switch writes to the photo that was shown
                // before.
                VideoImageData pictureData = editMode == 1 ? application.videoImages.get(filterIndex) : application.videoImages.get(pendingIndex);

                String path = "";
                bmImg = editedBitmap;

                File file = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/Image/");
                // The result of mkdirs is ignored; if the directory is missing, the
                // FileOutputStream constructor throws into the outer catch and null is returned.
                file.mkdirs();
                // Names have millisecond resolution, so two saves (switch, then Done) never share
                // one file that two entries would then point at.
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
                file = new File(file, "IMG" + timeStamp + ".jpeg");
                String filePath = file.getAbsolutePath();
                File file1 = new File(filePath);
                if (file1.exists()) {
                    file1.delete();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    bmImg.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // The entry is changed only after the write succeeded; folderName ends up as
                    // the app name, because the second assignment replaces the first.
                    pictureData.imagePath = filePath;
                    pictureData.folderName = path;
                    pictureData.folderName = getString(R.string.app_name);
                    if (editMode == 1) {
                        application.videoImages.set(filterIndex, pictureData);
                    } else {
                        application.videoImages.set(pendingIndex, pictureData);
                    }
                    return filePath;
                } catch (Exception e) {
                    e.printStackTrace();
                    // No file is left behind when the capture or the write fails.
                    file.delete();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only direct children of canvasLayout are examined.
     */
    public void hideStickerBorders() {
        int childCount = this.canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.canvasLayout.getChildAt(i);
            if (childAt instanceof MyAppStickerView) {
                ((MyAppStickerView) childAt).setBorderVisibility(false);
            }
        }
    }


    public final void initAds() {
        // Ads load before initViews runs, so the banner container is filled in parallel with the
        // photo loading.
        AdManager.getInstance().loadAd(this);

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        AdManager.getInstance().loadBanner(this, linearLayout);

    }

    public final void checkStickerColor() {
        boolean isBlack;
        View view = this.selectedView;
        if (view instanceof MyAppStickerView) {
            if (((MyAppStickerView) view).getColorType().equals("white")) {
                isBlack = false;
            } else {
                isBlack = true;
            }
        }
    }


    /**
     * Reads the EXIF orientation from the file path and maps it to 90, 180 or 270 degrees. A
     * missing tag, mirrored or transverse orientations, and read errors all give 0. The Uri is
     * used only for the notifyChange call.
     */
    public int getImageRotation(Context ctx, Uri imageUri, String path) {
        int rotation = 0;
        try {
            ctx.getContentResolver().notifyChange(imageUri, null);

            {
                File imageFile = new File(path);

                ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                }


                Log.i("RotateImage", "Exif orientation: " + orientation);
                Log.i("RotateImage", "Rotate value: " + rotation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Finds the bounding box of all pixels with non-zero alpha by checking every pixel. For
     * example, on a 1080 by 1080 frame where only rows 200 to 879 have content across the full
     * width, the crop is 1080 wide and 680 high, starting at y 200.
     */
    public Bitmap cropToContent(Bitmap bitmap) {
        int firstX = bitmap.getWidth();
        int firstY = bitmap.getHeight();
        int lastX = -1;
        int lastY = -1;

        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The alpha channel is the top byte of the packed ARGB pixel.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {                                    // pixel is not transparent
                    if (x < firstX)
                        firstX = x;
                    if (x > lastX)
                        lastX = x;
                    if (y < firstY)
                        firstY = y;
                    if (y > lastY)
                        lastY = y;
                }
            }
        // Returns null when every pixel has alpha 0. In saveImage, compress then throws inside the
        // inner try, so the entry keeps its old path and the save is reported as failed.
        if (lastX < firstX || lastY < firstY)
            return null;

        bitmap = Bitmap.createBitmap(bitmap, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);

        return bitmap;
    }


    @Override
    public void onStickerEvent(View view, String type) {
        // "gone" only updates the selected view; every other event type re-reads the selected
        // sticker's colour.
        if (type.equals("gone")) {
            if (view != this.selectedView) {
                this.selectedView = view;
                if (selectedView instanceof MyAppStickerView) {
                }
                if (this.selectedView instanceof MyAppStickerView) {
                }
            }
        } else {
            checkStickerColor();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 27 with an OK result adds one white 140 dp sticker centred in the frame;
        // the intent's contents are not read. At density 3 on a 1080 by 1200 frame, the sticker is
        // 420 px square at x 330, y 390.
        if (requestCode == 27 && resultCode == RESULT_OK && intent != null) {
            ComponentInfo componentInfo = new ComponentInfo();

            componentInfo.setPosX((canvasLayout.getWidth() / 2) - dpToPx(this, 70));
            componentInfo.setPosY((canvasLayout.getHeight() / 2) - dpToPx(this, 70));
            componentInfo.setWidth(dpToPx(this, 140));
            componentInfo.setHeight(dpToPx(this, 140));
            componentInfo.setRotation(0.0f);
            componentInfo.setResId(0);
            componentInfo.setColorType("white");
            componentInfo.setType("STICKER");

            final MyAppStickerView myAppStickerView = new MyAppStickerView(this);
            myAppStickerView.setComponentInfo(componentInfo);
            canvasLayout.addView(myAppStickerView);
            myAppStickerView.setTouchEventListener(this);
            // The new sticker shows its border; hideStickerBorders removes it before any capture.
            myAppStickerView.setBorderVisibility(true);

            modified = true;
        }
    }


    /**
     * Builds one unfiltered thumbnail plus one for each FilterPack filter, all from the same 150
     * by 150 copy of the bundled preview image. processThumbs then applies each item's filter.
     */
    public void loadThumbnails(final Bitmap filterThumb) {
        // The items are built off the UI thread; the adapter's list is only changed and notified
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumb = Bitmap.createScaledBitmap(filterThumb, 150, 150, false);
                if (thumb != null) {
                    // ThumbnailsManager keeps a shared list, so it is cleared first; otherwise a
                    // repeated call would add to the earlier items.
                    ThumbnailsManager.clearThumbs();

                    ThumbnailItem original = new ThumbnailItem();

                    original.image = thumb;
                    ThumbnailsManager.addThumb(original);

                    for (Filter filter : FilterPack.getFilterPack(getApplicationContext())) {
                        ThumbnailItem thumbnailItem = new ThumbnailItem();

                        thumbnailItem.image = thumb;
                        thumbnailItem.filter = filter;

                        ThumbnailsManager.addThumb(thumbnailItem);
                    }

                    final List<ThumbnailItem> items = ThumbnailsManager.processThumbs(getApplicationContext());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            thumbnailList.clear();
                            thumbnailList.addAll(items);
                            thumbnailAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // With finishWithResult, back ends through finishEditing and its RESULT_OK; otherwise it
        // leaves without saving.
        if (finishWithResult) {
            finishEditing();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_filter);
        ButterKnife.bind(this);

        application = MyApplication.getInstance();
        // Stays true until finishEditing sets it back to false.
        application.isImageEditing = true;

        // Must be set before initViews, which reads the first entry.
        imagePaths = application.getSelectedImages();
        initAds();
        initViews();
    }

    /**
     * Save pipeline: capture on the UI thread, JPEG write in the background, then the next step on
     * the UI thread depending on editMode.
     */
    public class SaveImageTask extends AsyncTask<String, Integer, String> {

        public SaveImageTask() {
            super();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The views are drawn here, on the UI thread; only the JPEG is written in the
            // background.
            try {
                // The capture has to happen here, before onPostExecute replaces the photo and
                // removes the stickers.
                editedBitmap = captureEditedBitmap();
            } catch (Exception e) {
                e.printStackTrace();
                editedBitmap = null;
            }
            LoadingDialog.getInstance().show(PPA_ImageEditActivity.this);
        }

        @Override
        public String doInBackground(String... strings) {
            return saveImage();
        }

        @Override
        public void onPostExecute(String result) {

            super.onPostExecute(result);
            LoadingDialog.getInstance().dismiss();

            // After a failed switch save, the entry keeps its old path and the new photo is still
            // loaded; after a failed Done, the activity stays here.
            if (result == null) {
                // Nothing was written: say so, and stay here instead of going on to the video.
                Toast.makeText(PPA_ImageEditActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                if (editMode == 1) {
                    return;
                }
            }
            if (editMode == 1) {
                Intent intent = new Intent(PPA_ImageEditActivity.this, PPA_VideoEditActivity.class);
                startActivity(intent);
                modified = false;
            } else {
                // By now the previous image has been saved, so this loads the newly selected one
                // at filterIndex into both views, without the previous one's stickers and rotation.
                for (int i = canvasLayout.getChildCount() - 1; i >= 0; i--) {
                    if (canvasLayout.getChildAt(i) instanceof MyAppStickerView) {
                        canvasLayout.removeViewAt(i);
                    }
                }
                mainImage.setRotation(0);
                File photoHolder = new File(imagePaths.get(filterIndex).imagePath);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = false;
                bmOptions.inSampleSize = 2;
                bmOptions.inPurgeable = true;
                // Refreshing sourceBitmap makes the next thumbnail tap filter the newly shown
                // photo and not the previous one.
                sourceBitmap = BitmapFactory.decodeFile(photoHolder.getAbsolutePath(), bmOptions);

                String authority = getPackageName() + ".provider";
                Uri uri = FileProvider.getUriForFile(PPA_ImageEditActivity.this, authority, photoHolder);
                Glide.with(PPA_ImageEditActivity.this)
                        .load(uri)
                        .into(mainImage);

                RequestBuilder<Drawable> load = Glide.with(PPA_ImageEditActivity.this)
                        .load(uri);
                load.override(18, 18);
                load.into(blurImage);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onTouchDown(View view) {
        // Changing the selection hides the borders of all stickers; touching the same sticker
        // again changes nothing here.
        if (view != this.selectedView) {
            this.hideStickerBorders();
            this.selectedView = view;


            if (this.selectedView instanceof MyAppStickerView) {
            }
        }
    }

    @Override
    public void onTouchUp(View view) {
        this.checkStickerColor();
    }

    @Override
    public void onStickerAction() {

    }

    @Override
    public void onThumbnailClick(Filter filter) {
        try {
            File photoHolder = new File(imagePaths.get(imageIndex).imagePath);
            String authority = this.getPackageName() + ".provider";
            Uri uri = FileProvider.getUriForFile(this, authority, photoHolder);
            // The EXIF rotation is applied to the view, not to the bitmap, so the captured frame
            // shows the photo rotated.
            int rotate = this.getImageRotation(this, uri, imagePaths.get(imageIndex).imagePath);
            Log.d("Rotate", "" + rotate);
            if (rotate != 0) {
                // Rotation is only set when the EXIF value is non-zero; switching images resets
                // it to 0.
                mainImage.setRotation(rotate);
            }

            this.filterBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            this.mainImage.setImageBitmap(filter.processFilter(filterBitmap));
            modified = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
