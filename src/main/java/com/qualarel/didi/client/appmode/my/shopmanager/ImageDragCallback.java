package com.qualarel.didi.client.appmode.my.shopmanager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.qualarel.didi.client.appmode.my.adapter.GoodsImageAdapter;

import java.util.Collections;

/**
 * Drag sorting of the goods images: a dragged tile swaps places with the tile it passes over, and
 * the listener hears when a drag ends.
 */
class ImageDragCallback extends ItemTouchHelper.Callback {

    interface ImageActionListener {
        void onImageListChanged();
    }

    private final GoodsImageAdapter adapter;
    private ImageActionListener listener;

    ImageDragCallback(GoodsImageAdapter adapter) {
        this.adapter = adapter;
    }

    ImageDragCallback setListener(ImageActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int to = target.getAdapterPosition();
        if ("no_pic".equals(adapter.getData().get(to))) {
            // The add tile is not an image and keeps its place.
            return false;
        }
        int from = viewHolder.getAdapterPosition();
        Collections.swap(adapter.getData(), from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start from the activity's long-press handler, which skips the add tile.
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (listener != null) {
            listener.onImageListChanged();
        }
    }
}
