/*
 * Binds a list of VideoItem to rows inflated from ppa_row_creation, each showing the item's name.
 * A row tap is passed to the listener given at construction as the row's current adapter position.
 * The host then looks the item up in its own list.
 */
package app.video.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.birthdayvideomaker.R;

import java.util.ArrayList;

/**
 * Rows of My Creations, one video name each; a tap reports the row's position.
 */
public class CreationsAdapter extends RecyclerView.Adapter<CreationsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public Context context;
    public ArrayList<VideoItem> items;
    public OnItemClickListener listener;

    public CreationsAdapter(Context context, ArrayList<VideoItem> items, OnItemClickListener listener) {
        this.context = context;
        // Only the reference is stored, so the host that changes this list must notify the adapter
        // itself.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ppa_row_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the holder for its position at click time rather than capturing the bound
                // one. That keeps the index right after rows shift without a rebind.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_creation_name);
        }
    }
}
