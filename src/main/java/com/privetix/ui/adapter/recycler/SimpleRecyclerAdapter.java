/*
 * Adapts a list owned by the caller to a RecyclerView, with one layout for every row. Each holder
 * is inflated from that layout, and binding hands the item at that position to the subclass's
 * convert. The list is kept by reference, so callers that change it must notify the adapter
 * themselves.
 */
package com.privetix.ui.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.privetix.ui.adapter.recycler.base.SimpleViewHolder;

import java.util.List;

/** A list of items, each shown in one layout that convert fills. */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder> {
    protected final Context context;
    protected final List<T> items;
    private final int layoutRes;

    public SimpleRecyclerAdapter(Context context, int layoutRes, List<T> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout's own params and leaves
        // attaching to RecyclerView.
        return new SimpleViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract void convert(SimpleViewHolder holder, T item, int position);
}
