/*
 * Builds a plain ListView of the songs whose language id matches the one chosen in
 * PPA_LanguageActivity. A tap resolves the song's local file. An existing file is used at once.
 * Otherwise DownloadTask copies the song's URL into that file under a modal LoadingDialog. Both
 * paths end in openImageSelection, which publishes the choice through static fields and opens
 * image selection. A failed download shows a toast instead.
 */
package app.shared.core.songs;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.shared.core.data.Song;
import app.shared.core.songs.dialog.LoadingDialog;

import com.brasarix.birthdayvideomaker.Activity.PPA_ImageSelectionActivity;
import com.brasarix.birthdayvideomaker.PPA_MainActivity;
import com.brasarix.birthdayvideomaker.R;
import com.brasarix.birthdayvideomaker.SongsSelection.PPA_ActivitySongListOfAllSong;
import com.brasarix.birthdayvideomaker.SongsSelection.PPA_LanguageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the songs of the language chosen in PPA_LanguageActivity. Tapping one fetches its mp3 to
 * external storage (once) and goes on to image selection with it as the chosen song.
 */
public class SongListFragment extends Fragment {

    public ListView listView;
    /**
     * Filled in the same order as the adapter's titles, so a row position indexes straight into
     * this list.
     */
    public ArrayList<Song> songs = new ArrayList<>();
    public LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        ArrayList<String> titles = new ArrayList<>();
        // A song with any other language id is left out of both lists, which keeps them parallel.
        for (Song song : PPA_LanguageActivity.songs) {
            if (song.languageId == PPA_LanguageActivity.selectedLanguageId) {
                songs.add(song);
                titles.add(song.getTitle());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.layout_list_item1, R.id.title, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSong(songs.get(position));
            }
        });
        return listView;
    }

    public void selectSong(Song song) {
        File file;
        try {
            // The target path is built from the title under external storage. If building it
            // throws, the tap ends after the log line.
            file = PPA_ActivitySongListOfAllSong.songFile(Environment.getExternalStorageDirectory().toString(), song.getTitle());
        } catch (IOException e) {
            Log.e("SongListFragment", e.getMessage());
            return;
        }
        // An existing file is reused as it is, so a song is only fetched on its first pick.
        if (file.exists()) {
            openImageSelection(song, file);
        } else {
            new DownloadTask(song, file).execute();
        }
    }

    /**
     * Sets the static state that later screens read: the local file path, lyrical mode on and the
     * song title. It then starts image selection.
     */
    public void openImageSelection(Song song, File file) {
        PPA_MainActivity.selectedSong = file.getAbsolutePath();
        PPA_MainActivity.isLyricalMode = true;
        PPA_LanguageActivity.selectedSongName = song.getTitle();
        startActivity(new Intent(getActivity(), PPA_ImageSelectionActivity.class));
    }

    /**
     * The copy runs in doInBackground off the main thread. onPreExecute and onPostExecute run on
     * the main thread around it, so the dialog is up before the first byte and closed after the
     * last.
     */
    public class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        public Song song;
        public File file;

        public DownloadTask(Song song, File file) {
            this.song = song;
            this.file = file;
        }

        @Override
        public void onPreExecute() {
            loadingDialog = new LoadingDialog();
            // Not cancellable, so the user cannot dismiss the dialog and start a second song while
            // this one downloads.
            loadingDialog.setCancelable(false);
            loadingDialog.show(requireFragmentManager(), "download");
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Try-with-resources closes both streams whether the copy ends normally or throws.
            try (InputStream in = new URL(song.getUrl()).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                // Copies up to 8192 bytes per read until read returns -1. A 20000-byte song takes
                // reads of 8192, 8192 and 3616 bytes.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                Log.e("SongListFragment", "download failed: " + e.getMessage());
                // False makes onPostExecute show the failure toast instead of moving on.
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean done) {
            loadingDialog.dismiss();
            if (done) {
                openImageSelection(song, file);
            } else {
                Toast.makeText(getActivity(), R.string.song_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
