/*
 * Base BaseAdapter for the model list screens. It holds the Context and a shared item list,
 * answers count, item and id queries with bounds checks, and leaves row building to subclasses
 * that override getView. setItems and updateItems both replace the list reference and notify the
 * attached view.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolix.forklift.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends BaseAdapter {

	public interface StringCallback {
		void onStringResult(String string);
	}
	
	protected Context context;
	public List<BaseModel> items;
	
	public ModelAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void updateItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items != null && position < items.size() && position >= 0 ? items.get(position)
				: null;
	}

	/**
	 * Leaves the TextView unchanged when the text is null or empty, so callers that need a
	 * placeholder must pass one in.
	 */
	public void bindText(TextView textView, String target) {
		if (textView != null && !TextUtils.isEmpty(target)) {
			textView.setText(target);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return null;
	}
}
