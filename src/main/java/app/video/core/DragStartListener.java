package app.video.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a grid item's handle is touched, so the host can start dragging that item.
 */
public interface DragStartListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
