/*
 * Base view holder for items of type T: subclasses implement render and renderLoading, and may
 * override setupView to find child views and onItemClicked to handle taps, both of which do
 * nothing by default.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {
	
	/**
	 * RecyclerViewHolder is an abstract implementation to populate 
	 * RecyclerViews with data.
	 */
	
	public RecyclerViewHolder(View itemView) {
		super(itemView);
	}
	
	public void setupView(View view) {}
	
	public abstract void render(T item, int position);

	public abstract void renderLoading(int position);

	public void onItemClicked(T item, int position) {}


}
