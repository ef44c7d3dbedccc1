/*
 * Drives an ItemTouchHelper over the photo grid. getMovementFlags allows four-way drags for photo
 * tiles only. onMove moves the dragged path through photoPaths one swap at a time, and through
 * selectedPaths too when it is a separate list. onChildDraw tracks whether the dragged tile's
 * bottom edge is inside a strip along the bottom of the screen. A release over that strip sets
 * dropToDelete and hides the tile, and clearView then removes its entries, resets the overlap
 * state and notifies the listener. Both lists belong to the caller and are changed in place.
 */
package com.zennolix.forklift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.zennolix.forklift.adapter.ImageAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Drag support for the photo grid: a dragged photo swaps places with the others, and one dropped
 * on the delete area along the bottom of the screen is removed. The add-photo tile (a resource
 * path) neither moves nor is displaced. Both path lists are changed in step.
 */
public class PhotoDragCallback extends ItemTouchHelper.Callback {

    public interface DeleteStateListener {
        /** The delete area should show (a drag began) or hide (it ended). */
        void onDeleteAreaVisibilityChanged(boolean isDelete);

        /** The dragged photo moved onto or off the delete area. */
        void onOverlapChanged(boolean overlaps);

        /** A drag ended; the photos may have moved or one may be gone. */
        void onItemsChanged();
    }

    /**
     * Any path containing this text marks the add-photo tile.
     */
    private static final String ADD_TILE = "android.resource://";
    private static final int DELETE_AREA_DP = 60;

    private final ImageAdapter adapter;
    private final List<String> photoPaths;
    private final List<String> selectedPaths;
    private final int deleteAreaHeight;
    private final int screenHeight;
    private DeleteStateListener listener;
    private boolean overlaps;
    private boolean dropToDelete;

    public PhotoDragCallback(ImageAdapter adapter, List<String> photoPaths, List<String> selectedPaths, Context context) {
        this.adapter = adapter;
        this.photoPaths = photoPaths;
        this.selectedPaths = selectedPaths;
        // Height of the delete strip in pixels: 60 dp, e.g. 180 at density 3, truncated. The
        // screen height is read once, here.
        deleteAreaHeight = (int) (DELETE_AREA_DP * context.getResources().getDisplayMetrics().density);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setDeleteStateListener(DeleteStateListener listener) {
        this.listener = listener;
    }

    private boolean isAddTile(int position) {
        // Positions outside the list, including -1 (no position), count as the add tile, so they
        // never move, displace another tile or get deleted.
        return position < 0 || position >= photoPaths.size() || photoPaths.get(position).contains(ADD_TILE);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isAddTile(viewHolder.getAdapterPosition())) {
            return 0;
        }
        // No swipe flags are passed, so only drags are allowed.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (isAddTile(from) || isAddTile(to)) {
            return false;
        }
        // Adjacent swaps shift every tile in between by one place, matching a single move. E.g.
        // moving 0 to 3 on [A,B,C,D] gives [B,C,D,A].
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            Collections.swap(photoPaths, i, i + step);
            // selectedPaths is swapped in step only when it is a separate list and only while i +
            // step lies within it, so one list passed twice is not swapped twice.
            if (selectedPaths != photoPaths && i + step < selectedPaths.size()) {
                Collections.swap(selectedPaths, i, i + step);
            }
        }
        // One notifyItemMoved covers the whole shift; returning true tells ItemTouchHelper the
        // move took place.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start from the screen's own long-press handler.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag is reported here; clearView reports the end.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && listener != null) {
            listener.onDeleteAreaVisibilityChanged(true);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        // The tile's bottom edge in screen coordinates: the list's top on screen, plus the tile's
        // bottom inside the list, plus the drag offset. E.g. list at 200, tile bottom 900 and dY
        // 700 give 1800. On a 1920-pixel screen with a 180-pixel strip the threshold is 1740, so
        // the tile overlaps.
        float bottom = location[1] + viewHolder.itemView.getBottom() + dY;
        boolean over = bottom >= screenHeight - deleteAreaHeight;
        // While the finger is down, the listener hears only changes in overlap, not every frame.
        if (isCurrentlyActive) {
            if (over != overlaps && listener != null) {
                listener.onOverlapChanged(over);
            }
            overlaps = over;
        } else if (overlaps) {
            // Released on the delete area: the photo stays where it was dropped, hidden.
            dropToDelete = true;
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            // Returning before super.onChildDraw leaves the hidden tile untranslated.
            return;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // While overlapping, a zero duration skips the animation that would carry the tile back to
        // its slot.
        return overlaps ? 0 : super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Visibility is restored before anything else, because the holder's view is reused for
        // other rows.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        // Read after the drag, so this is the tile's final slot after any onMove swaps.
        int position = viewHolder.getAdapterPosition();
        if (dropToDelete && !isAddTile(position)) {
            photoPaths.remove(position);
            if (position < selectedPaths.size()) {
                selectedPaths.remove(position);
            }
            adapter.notifyItemRemoved(position);
        }
        // Both flags reset for the next drag, whether or not a delete happened.
        dropToDelete = false;
        overlaps = false;
        // The listener always hears overlap off, delete area hidden and a change notice, even when
        // nothing moved.
        if (listener != null) {
            listener.onOverlapChanged(false);
            listener.onDeleteAreaVisibilityChanged(false);
            listener.onItemsChanged();
        }
    }
}
