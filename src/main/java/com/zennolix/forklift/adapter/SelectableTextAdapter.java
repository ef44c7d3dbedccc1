/*
 * Shows a list of strings as selectable dialog rows, using list_item_selectable_dialog. The
 * constructor converts the row height and side margins from dp to pixels once. getView applies
 * that height or wrap-content based on string length, bolds selected positions and optionally
 * centers the text. Selection comes from selectedFlags through isSelected.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;

import java.util.ArrayList;

/**
 * Simple text adapter used provide a selectable list style.
 */
public class SelectableTextAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * When null, isSelected treats every position as unselected.
     */
    private ArrayList<Boolean> selectedFlags;
    private Context context;
    private ArrayList<String> items;
    private final float density;
    private final int itemHeight;
    private final int horizontalPadding;
    /**
     * Defaults to false; when true, getView sets the text gravity to CENTER.
     */
    private boolean centerText;

    public SelectableTextAdapter(Context context, ArrayList<String> items) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        density = this.context.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: 47dp at density 1.5 gives 70.5 + 0.5 = 71.0, which
        // becomes 71 px.
        itemHeight = (int) ((47 * density) + 0.5f);
        horizontalPadding = (int) ((16 * density) + 0.5f);
    }

    public boolean isSelected(int position) {
        if (selectedFlags == null) {
            return false;
        } else {
            // Throws IndexOutOfBoundsException if the flag list is shorter than the item list.
            return selectedFlags.get(position);
        }
    }

    @Override
    public int getCount() {
        // items must be non-null, because this does not check.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_selectable_dialog,
                    parent, false);
        }
        TextView textView = (TextView) ViewFinder.findCachedView(convertView,
                R.id.selectable_list_item_text_view);
            String str=getItem(position);
        textView.setText(str);
        LinearLayout.LayoutParams layoutParams;
            // Strings longer than 34 characters use wrap-content height so they can span several
            // lines; shorter ones get the fixed itemHeight.
            if (str.length()>34){
                layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }else {
                    layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
            }
        // The same 16dp margin is applied on the left and right of every row.
        layoutParams.setMargins(horizontalPadding, 0, horizontalPadding, 0);
        textView.setLayoutParams(layoutParams);
        // selected items are shown in bold
        if (isSelected(position)) {
            // Bold is drawn through the paint's fake-bold flag, and only for positions that
            // isSelected reports as selected.
            textView.getPaint().setFakeBoldText(true);
        }
        if (centerText == true) {
            textView.setGravity(Gravity.CENTER);
        }
        return convertView;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

}
