/*
 * Creates one Volley request queue the first time it is asked for and keeps it in a static field.
 * Every later caller gets that same queue. Each added request is tagged, so requests that share a
 * tag can be cancelled as a group.
 */
package app.shared.core.songs;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the application. Requests added with a tag can be cancelled together.
 */
public class RequestQueueManager {
    public static RequestQueueManager instance;
    public Context context;
    public RequestQueue requestQueue;

    public RequestQueueManager(Context context) {
        // Keeps the application context rather than the caller's, because the static instance
        // holds this object for the life of the process.
        this.context = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(this.context);
    }

    /**
     * Synchronized, so two threads arriving first at once cannot build two queues. The context
     * argument only matters on the very first call.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }
}
