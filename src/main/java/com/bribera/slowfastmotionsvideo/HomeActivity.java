/*
 * Gates video import, camera recording and the creations list behind storage, camera and audio
 * permissions, and recreates the AppPaths folders before each of these actions. Import and record
 * each build a multipicker picker that launches another app; onActivityResult hands the returned
 * Intent back to that picker, which answers through onVideosChosen or onError, and both dismiss
 * the shared progressDialog. The static inForeground flag, set in onStart and cleared in onStop,
 * decides whether pickers start and whether chosen videos are forwarded to MainActivity. onCreate
 * also forwards the launching Intent's videopath extra straight to MainActivity and finishes this
 * screen.
 */
package com.bribera.slowfastmotionsvideo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import shared.video.app.AppPaths;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.brasarix.birthdayvideomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Entry screen that runs import, record and creations only once the permissions below are granted,
 * and receives chosen videos through the VideoPickerCallback onVideosChosen.
 */
public class HomeActivity extends AppCompatActivity implements VideoPickerCallback {

    /**
     * Requested together under permissionRequestCode; hasPermissions must find all three granted
     * before any button acts.
     */
    public String[] permissions  = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Returns false at the first permission that is not granted. Below API 23 (M), or when context
     * or permissions is null, the loop is skipped and the result is true, because runtime grants
     * only exist from M onward.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * The same code is passed to every requestPermissions call, from onCreate and from all three
     * buttons.
     */
    public int permissionRequestCode = 1;

    public ImageView importButton, recordButton, creationsButton;
    public VideoPicker videoPicker;
    public CameraVideoPicker recorder;
    /**
     * Starts empty; if a recorder has to be rebuilt before startRecording ever ran in this
     * instance, the rebuilt recorder receives this empty path.
     */
    public String recordedPath = "";
    /**
     * Static, so every instance of this class shares it; it is true only between onStart and
     * onStop.
     */
    public static boolean inForeground = false;
    /**
     * Created once in onCreate and shown in onActivityResult; onVideosChosen and onError dismiss
     * it, so those callbacks rely on it being non-null.
     */
    public ProgressDialog progressDialog;
    /**
     * Calls mkdirs on each of the six AppPaths folders, which also creates missing parents.
     * Folders that already exist are skipped, so repeated calls change nothing. The mkdirs result
     * is ignored, so a folder that cannot be created goes unreported.
     */
    public void createAppDirectories()
    {
        File mDir = new File(AppPaths.rootDir);
        if(!mDir.exists())
        {
            mDir.mkdirs();
        }

        mDir = new File(AppPaths.videoDir);
        if(!mDir.exists())
        {
            mDir.mkdirs();
        }

        mDir = new File(AppPaths.tempDir);
        if(!mDir.exists())
        {
            mDir.mkdirs();
        }

        mDir = new File(AppPaths.audioDir);
        if(!mDir.exists())
        {
            mDir.mkdirs();
        }

        mDir = new File(AppPaths.imageDir);
        if(!mDir.exists())
        {
            mDir.mkdirs();
        }

        mDir = new File(AppPaths.outputDir);
        if(!mDir.exists())
        {
            mDir.mkdirs();
        }

    }
    /**
     * Does nothing when the activity is not in the foreground. Each click replaces any earlier
     * VideoPicker, and its result returns through onActivityResult under
     * VideoPicker.PICK_VIDEO_DEVICE.
     */
    public void startImport() {
        if (inForeground) {
            videoPicker = new VideoPicker(this);
            videoPicker.setVideoPickerCallback(this);
            videoPicker.setCacheLocation(400);
            videoPicker.pickVideo();
        }
    }

    /**
     * The path returned by pickVideo() is kept so onActivityResult can rebuild the recorder if this
     * instance no longer holds one.
     */
    public void startRecording() {
        if (inForeground) {
            recorder = new CameraVideoPicker(this);
            recorder.setCacheLocation(400);
            recorder.setVideoPickerCallback(this);
            // Preview images are requested here, and onVideosChosen later reads them through
            // getPreviewThumbnail.
            recorder.shouldGeneratePreviewImages(true);
            recordedPath = recorder.pickVideo();
        }
    }
    /**
     * Dismisses the import dialog. Videos without an audio track are skipped. Each video with
     * audio opens its own MainActivity, so several picked videos start several screens.
     */
    @Override
    public void onVideosChosen(List<ChosenVideo> videos) {
        // Dismissed before the foreground check, so the dialog closes even when no screen is
        // opened.
        progressDialog.dismiss();
        if (inForeground) {
            for (ChosenVideo video : videos) {

                // A metadata read for every video runs on the calling thread before its screen is
                // started.
                if (hasAudioTrack(video.getOriginalPath())) {


                Intent i = new Intent(HomeActivity.this, MainActivity.class);
                i.putExtra("uri", video.getOriginalPath());
                i.putExtra("thumb", video.getPreviewThumbnail());
                // The duration is narrowed from long to int and sent as dur; a value such as 90000
                // passes through unchanged.
                i.putExtra("dur", (int)video.getDuration());
                startActivity(i);
                }
            }
        }
    }

    /**
     * Dismisses the same dialog, so either picker callback ends the import state.
     */
    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Reads the DATA column from the first row of the query. A null cursor returns null, which
     * callers check. On an empty cursor moveToFirst returns false and the following getString
     * throws.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = HomeActivity.this.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }
    /**
     * Runs the same query as getPathFromUri but moves to the first row before finding the column;
     * only the request-code-4 logging branch calls it.
     */
    public String getDataPathFromUri(Uri uri) {

        Cursor cursor = HomeActivity.this.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null,
                null, null);
        if (cursor == null) {
            return null;
        } else {
            // moving to the first row
            cursor.moveToFirst();
            // getting the path
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // returning the path
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
    }

    /**
     * The path is parsed as a Uri, so both file paths and content URIs go to setDataSource. The
     * metadata value is the string yes when an audio track exists; null or any other value gives
     * false. release is wrapped because it declares IOException.
     */
    public boolean hasAudioTrack(String path) {
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        m.setDataSource(this, Uri.parse(path));
        String s_hasAudio = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            m.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s_hasAudio != null && s_hasAudio.equals("yes");
    }

    /**
     * Codes 5333 and 6444 belong to the picker and the recorder. Either may be null here if this
     * instance was recreated while the other app was in front, so it is rebuilt before submit(data)
     * is called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the picker branches, so a cancelled pick never shows the
        // dialog.
        if (resultCode == RESULT_OK) {
            if (requestCode == VideoPicker.PICK_VIDEO_DEVICE) {
                // A device result without data is ignored, and no dialog is shown.
                if (data != null) {
                    if (videoPicker == null) {
                        videoPicker = new VideoPicker(HomeActivity.this);
                        videoPicker.setVideoPickerCallback(HomeActivity.this);
                    }
                    // Shown non-cancelable; the picker's onVideosChosen or onError callback dismisses it.
                    progressDialog.setMessage("Import...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    videoPicker.submit(data);
                }
            }
            else if (requestCode == CameraVideoPicker.PICK_VIDEO_CAMERA) {
                if (recorder == null) {
                    recorder = new CameraVideoPicker(HomeActivity.this, recordedPath);
                    recorder.setVideoPickerCallback(HomeActivity.this);
                }
                // Uses the same non-cancelable dialog as the device branch, and the same callbacks
                // dismiss it.
                progressDialog.setMessage("Import......");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                recorder.submit(data);
            }
        }
        if (requestCode == 123 && resultCode == RESULT_OK && data.getData() != null) {
            Uri selectedImageUri = data.getData();
            selectedImageUri.getPath();
            String selectedImagePath = selectedImageUri.getPath();
            if (selectedImageUri.toString().contains("content://")) {
                selectedImagePath = getPathFromUri(selectedImageUri);
            }
            if (selectedImagePath != null) {
                Intent i = new Intent(HomeActivity.this, MainActivity.class);
                i.putExtra("uri", selectedImagePath);
                startActivity(i);
            }
        }

        // Handled the same way as request code 123.
        if (requestCode == 100 && resultCode == RESULT_OK && data.getData() != null) {
            Uri selectedImageUri = data.getData();
            selectedImageUri.getPath();
            String selectedImagePath = selectedImageUri.getPath();
            if (selectedImageUri.toString().contains("content://")) {
                selectedImagePath = getPathFromUri(selectedImageUri);
            }
            if (selectedImagePath != null) {
                Intent i = new Intent(HomeActivity.this, MainActivity.class);
                i.putExtra("uri", selectedImagePath);
                startActivity(i);
            }
        }
        // Only logs the URI and its resolved path under the same tag; it opens no screen.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            String log = "null=";
            if (data.getData() != null) {
                Uri selectedImageUri = data.getData();
                String path = selectedImageUri.getPath();
                Log.d("pesanp", "path=" + selectedImageUri.toString());
                if (selectedImageUri.toString().contains("content://")) {
                    path = getDataPathFromUri(selectedImageUri);
                }
                log = "path=" + path;
            }
            Log.d("pesanp", log);
        }
    }
    /**
     * The videopath extra goes to MainActivity as uri and finish is called at once. finish only
     * schedules the close, so the listeners and the permission request below still run during this
     * call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppa_activity_home);
        importButton = findViewById(R.id.tv_import);
        recordButton = findViewById(R.id.tv_record);
        creationsButton = findViewById(R.id.tv_creations);
        // Built before any result or callback can reach it.
        progressDialog = new ProgressDialog(HomeActivity.this);
        createAppDirectories();
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        intent.putExtra("uri",getIntent().getStringExtra("videopath"));
        startActivity(intent);
        finish();
         // Every button repeats the same check: with all permissions granted it recreates the
         // folders and acts; otherwise it asks for them, and the action runs only on a later click
         // that passes the check.
         importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Se comprueban los permisos necesarios
                if (hasPermissions(HomeActivity.this, permissions)) {
                    // Nuestra app tiene todos los permisos.. Empecemos con nuestra logica
                    createAppDirectories();
                    HomeActivity.this.startImport();
                } else {
                    // Uno o mas permisos no han sido otorgados. Preguntemos al usuario
                    ActivityCompat.requestPermissions(HomeActivity.this, permissions, permissionRequestCode);
                }
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Se comprueban los permisos necesarios
                if (hasPermissions(HomeActivity.this, permissions)) {
                    // Nuestra app tiene todos los permisos.. Empecemos con nuestra logica
                    createAppDirectories();
                    HomeActivity.this.startRecording();
                } else {
                    // Uno o mas permisos no han sido otorgados. Preguntemos al usuario
                    ActivityCompat.requestPermissions(HomeActivity.this, permissions, permissionRequestCode);
                }
            }
        });
        creationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Se comprueban los permisos necesarios
                if (hasPermissions(HomeActivity.this, permissions)) {
                    // Nuestra app tiene todos los permisos.. Empecemos con nuestra logica
                    createAppDirectories();
                    startActivity(new Intent(HomeActivity.this, MyCreationsActivity.class));
                } else {
                    // Uno o mas permisos no han sido otorgados. Preguntemos al usuario
                    ActivityCompat.requestPermissions(HomeActivity.this, permissions, permissionRequestCode);
                }
            }
        });

        // Asks once at creation so that the first click can already pass the check.
        if (!hasPermissions(HomeActivity.this, permissions)) {
            ActivityCompat.requestPermissions(HomeActivity.this, permissions, permissionRequestCode);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        HomeActivity.inForeground = true;
    }
    @Override
    public void onStop() {
        super.onStop();
        // onVideosChosen and the pickers act only while this flag is true.
        HomeActivity.inForeground = false;
    }
}
