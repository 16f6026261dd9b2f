/*
 * Shows each ThumbnailItem's ready-made bitmap and keeps one selected position, starting at the
 * first. A tap rebinds all rows, so only the tapped one is marked, then passes that item's Filter
 * to ThumbnailCallback. No filtering happens in this class.
 */
package core.video.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.birthdayvideomaker.R;

import java.util.ArrayList;
import java.util.List;

import app.video.core.data.VideoImageData;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

/**
 * The filter thumbnails (the sample picture with each filter applied); a tap hands that filter on.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {

    public interface ThumbnailCallback {
        void onThumbnailClick(Filter filter);
    }

    public Context context;
    public List<ThumbnailItem> thumbnails;
    public ThumbnailCallback callback;
    /**
     * Position of the marked thumbnail; the first starts marked.
     */
    public int selected = 0;

    public ThumbnailAdapter(Context context, List<ThumbnailItem> thumbnails, ArrayList<VideoImageData> imagePaths, ThumbnailCallback callback) {
        this.context = context;
        // Keeps the list it is given, so getItemCount and the taps read that list.
        this.thumbnails = thumbnails;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.images_item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The bitmap is set directly, with no loading or scaling here.
        holder.thumbnail.setImageBitmap(thumbnails.get(position).image);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time from the holder, so it matches the row as it is
                // now.
                selected = holder.getAdapterPosition();
                // Rebinds all rows so the old selection loses its mark.
                notifyDataSetChanged();
                // Calls back on every tap, even a repeat tap on the marked row.
                callback.onThumbnailClick(thumbnails.get(selected).filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_thumbnail);
        }
    }
}
