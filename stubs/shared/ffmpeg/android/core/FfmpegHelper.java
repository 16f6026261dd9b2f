// Stand-in for the ffmpeg-android library (shared.ffmpeg.android.core): instead of a bundled
// binary it runs this machine's `ffmpeg` with the given arguments off the main thread and
// reports back on the main thread.
package shared.ffmpeg.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shared.ffmpeg.android.core.exceptions.FfmpegCommandException;
import shared.ffmpeg.android.core.exceptions.FfmpegNotSupportedException;

public class FfmpegHelper {
    private static FfmpegHelper instance;

    private volatile boolean running;

    private FfmpegHelper() {
    }

    public static synchronized FfmpegHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegHelper();
        }
        return instance;
    }

    /**
     * Checks that the binary starts: one that cannot be started throws, one that exits with an
     * error reports onFailure.
     */
    public void load(FfmpegLoadListener listener) throws FfmpegNotSupportedException {
        int exit;
        try {
            Process process = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true).start();
            process.getOutputStream().close();
            drain(process, null, null);
            exit = process.waitFor();
        } catch (IOException e) {
            throw new FfmpegNotSupportedException("ffmpeg cannot run: " + e.getMessage());
        } catch (InterruptedException e) {
            exit = -1;
        }
        if (exit == 0) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public void execute(String[] command, final FfmpegListener listener) throws FfmpegCommandException {
        if (command == null || command.length == 0) {
            throw new FfmpegCommandException("empty ffmpeg command");
        }
        synchronized (this) {
            if (running) {
                throw new FfmpegCommandException("an ffmpeg command is already running");
            }
            running = true;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.addAll(Arrays.asList(command));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    // No answers on stdin: ffmpeg never waits for one.
                    process.getOutputStream().close();
                    output.append(drain(process, listener, handler));
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e.toString());
                    success = false;
                }
                // Free before the result is reported, so a listener can chain the next command.
                running = false;
                final boolean ok = success;
                final String out = output.toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess(out);
                        } else {
                            listener.onFailure(out);
                        }
                        listener.onStop();
                    }
                });
            }
        }).start();
    }

    /** Reads ffmpeg's output a line at a time (progress lines end in \r), posting each one. */
    private String drain(Process process, final FfmpegListener listener, Handler handler) throws IOException {
        StringBuilder all = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            all.append(line).append('\n');
            if (listener != null) {
                final String message = line;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(message);
                    }
                });
            }
        }
        return all.toString();
    }
}
