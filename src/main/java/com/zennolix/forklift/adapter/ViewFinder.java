/*
 * Finds child views by id and caches them in a SparseArray kept as the parent view's tag, so
 * repeated lookups on a recycled row skip findViewById.
 */
package com.zennolix.forklift.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static <T extends View> T findCachedView(View view, int id) {
        SparseArray<View> viewContainer = (SparseArray<View>) view.getTag();
        if (viewContainer == null) {
            viewContainer = new SparseArray<>();
            view.setTag(viewContainer);
        }
        View targetView = viewContainer.get(id);
        if (targetView == null) {
            targetView = view.findViewById(id);
            viewContainer.put(id, targetView);
        }
        return (T)targetView;
    }
}
