/*
 * Binds each VideoImageData from the application's selected images to a centre-cropped Glide
 * thumbnail and keeps one selected position. A tap moves the selection and rebinds every row, so
 * only that row is marked. It then reports the position to OnItemSelectedListener.
 */
package core.video.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.birthdayvideomaker.MyApplication;
import com.brasarix.birthdayvideomaker.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.video.core.data.VideoImageData;

/**
 * The edit screen's strip of the video's images; the one being edited is marked, a tap picks one.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public Context context;
    public OnItemSelectedListener listener;
    public ArrayList<VideoImageData> images;
    /**
     * Position of the marked row; the first image starts marked.
     */
    public int selected = 0;

    public ImageAdapter(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        // Keeps the list that getSelectedImages returns, so getItemCount reads that list's size
        // directly.
        this.images = MyApplication.getInstance().getSelectedImages();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.images_item_strip, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Glide loads the file off the main thread and crops it to fill the ImageView.
        Glide.with(context).load(new File(images.get(position).imagePath)).centerCrop().into(holder.image);
        // Drives the marked look through the row's selected state.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read when the tap happens, not the position given at
                // bind time, which can be out of date by then.
                selected = holder.getAdapterPosition();
                // Rebinds every row, so the previously marked row loses its selected state.
                notifyDataSetChanged();
                // Called on every tap, including a tap on the row that is already selected.
                listener.onItemSelected(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_strip);
        }
    }
}
