/*
 * Shows each ArrangeItem's image, centre-cropped by Glide, in a grid cell with a drag handle.
 * Touching the handle calls the DragStartListener with that cell's holder, so the host can start
 * an ItemTouchHelper drag. As the drag passes other cells, moveItem reorders the list in place and
 * tells the RecyclerView so it animates the move.
 */
package app.video.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.birthdayvideomaker.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.video.core.DragStartListener;
import app.video.core.data.ArrangeItem;

/**
 * The arrange grid: each picked photo with a handle; touching the handle starts a drag.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    /**
     * Reordered in place by moveItem, so the caller's list ends up in the order the user dragged
     * to.
     */
    public ArrayList<ArrangeItem> images;
    public Context context;
    public DragStartListener dragStartListener;

    public ImageAdapter(ArrayList<ArrangeItem> images, Context context, DragStartListener dragStartListener) {
        this.images = images;
        this.context = context;
        this.dragStartListener = dragStartListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.images_item_arrange, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(context).load(new File(images.get(position).imagePath)).centerCrop().into(holder.image);
        holder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first contact starts a drag. Returning false leaves the event
                // unconsumed, so the handle's own touch handling still runs.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragStartListener.startDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /** Moves one item to another place; the items between shift by one. */
    public void moveItem(int from, int to) {
        // Removes the item, then inserts it at the target. Moving from 0 to 2 in [A,B,C,D] gives
        // [B,C,A,D], which is the shift notifyItemMoved describes.
        images.add(to, images.remove(from));
        notifyItemMoved(from, to);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView handle;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_arrange);
            handle = itemView.findViewById(R.id.img_handle);
        }
    }
}
