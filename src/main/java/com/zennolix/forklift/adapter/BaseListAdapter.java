package com.zennolix.forklift.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 一个较为通用的 Adpater 实现
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	private ArrayList<T> items;
	private int layoutId;
	/**
	 * @param items list to show
	 * @param layoutId layout resource id of this item
	 */
	public BaseListAdapter(ArrayList<T> items, int layoutId) {
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}


	@Override
	public T getItem(int position) {
		// position must be within getCount(); the list is read without a bounds or null check.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the holder stored in convertView's tag, or creates a new one. position is
		// refreshed on every call.
		SimpleViewHolder viewHolder = SimpleViewHolder.obtain(parent.getContext(), convertView,parent, layoutId, position);
		convert(viewHolder, getItem(position));
		return viewHolder.getRootView();
	}


	/**
	 * convert select item item  to abstract function
	 * @param holder item
	 * @param item
	 */
	public abstract void convert(SimpleViewHolder holder, T item);

	/**
	 * similar to ViewHolder, to resue item layout.
	 */
	public static class SimpleViewHolder {
		private View rootView;
		private int position;
		private SparseArray<View> views = new SparseArray<>();

		private SimpleViewHolder(Context context, ViewGroup parent, int layoutId) {
			// The parent is passed so the inflated root gets the parent's layout params.
			// attachToRoot is false because AdapterView adds the child itself and rejects addView.
			rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			// obtain relies on this tag. Any convertView passed back must have come from this
			// holder.
			rootView.setTag(this);
		}

		/**
		 *  get the ViewHolder from convertView
		 *  if convertView is not null, then return the holder directly .
		 *  if not, then create a new viewholder
		 */
		public static SimpleViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
			SimpleViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new SimpleViewHolder(context, parent, layoutId);
			} else {
				// The cache in views belongs to this root, so pointing rootView at the same
				// convertView keeps it valid.
				viewHolder = (SimpleViewHolder) convertView.getTag();
				viewHolder.rootView = convertView;
			}
			viewHolder.position = position;
			return viewHolder;
		}
		/**
		 * get View from the ViewHolder subview
		 * if view is null, then find  the view from convertView.
		 * if not, return the view directly.
		 */
		@SuppressWarnings("unchecked")
		public <T extends View> T findView(int viewResId) {
			View view = views.get(viewResId);
			// An id not found in the layout is stored as null, so it is looked up again on the
			// next call.
			if (view == null) {
				view = rootView.findViewById(viewResId);
				views.put(viewResId, view);
			}
			return (T) view;
		}

		public View getRootView() {
			return rootView;
		}

		public SimpleViewHolder setText2(int viewResId, CharSequence str) {
			View short_name = findView(viewResId);
			// Does nothing when the id does not resolve to a TextView.
			if (short_name instanceof TextView) {
				((TextView) short_name).setText(str);
			}
			return this;
		}

		public SimpleViewHolder setImageOrBackground(int viewResId, int resId) {
			View view = findView(viewResId);
			// An ImageView gets its image set. Any other view gets the resource as its background.
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(resId);
			} else {
				view.setBackgroundResource(resId);
			}
			return this;
		}
	}
}
