/*
 * Shows a list of strings as a popup beside a row. Callers set the anchor, the items, an optional
 * screen size and a click listener, then call show, which measures the list and picks a position.
 * Without an anchor, show does nothing.
 */
package com.zennolix.forklift.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennolix.forklift.R;

import java.util.List;

/**
 * Small popup list of text actions shown next to a row. It opens below the anchor, or above it
 * when there is no room below on the screen.
 */
public class ItemPopupMenu extends PopupWindow {
    private final Context context;
    private final ListView listView;
    private View anchorView;
    /**
     * These stay zero until set; show then falls back to the display metrics.
     */
    private int screenWidth;
    private int screenHeight;

    public ItemPopupMenu(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        listView.setBackgroundResource(R.drawable.bg_popwindow);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, with a non-null background, lets a back press or an outside touch
        // dismiss the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setItems(List<String> items) {
        // An ArrayAdapter given only a layout id needs that layout's root to be a TextView.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_popup_menu, items));
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void show() {
        if (anchorView == null) {
            return;
        }
        int width = context.getResources().getDimensionPixelSize(R.dimen.item_popup_menu_width);
        setWidth(width);
        // Measuring at the fixed width with an unspecified height gives the full height of all
        // rows, which decides whether the list fits below the anchor.
        listView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int height = listView.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int sw = screenWidth > 0 ? screenWidth : context.getResources().getDisplayMetrics().widthPixels;
        int sh = screenHeight > 0 ? screenHeight : context.getResources().getDisplayMetrics().heightPixels;
        // Centred over the anchor, kept on screen horizontally.
        int x = location[0] + (anchorView.getWidth() - width) / 2;
        // An anchor at x 100 that is 200 wide, with a 300 px popup, gives 100 + (200 - 300) / 2 =
        // 50; the clamp then keeps x between 0 and sw - width.
        x = Math.max(0, Math.min(x, sw - width));
        int below = location[1] + anchorView.getHeight();
        // With the anchor top at 1800, an anchor height of 100, a list height of 300 and a screen
        // height of 1920, below is 1900; 2200 is more than 1920, so y = 1800 - 300 = 1500.
        int y = below + height > sh ? location[1] - height : below;
        showAtLocation(anchorView, android.view.Gravity.NO_GRAVITY, x, y);
    }
}
