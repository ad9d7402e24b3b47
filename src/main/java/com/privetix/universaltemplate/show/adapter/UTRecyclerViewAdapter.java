/*
 * RecyclerView adapter over a list of UTViewModel held by reference, not copied. Each row's view
 * type is the hash code of its template view id, and TemplateProvider creates the holder for that
 * type. Binding passes each holder its neighbours in the list. The show and hide methods append or
 * remove a loading-more row and a no-more-data row at the end of the list and send the matching
 * notify call.
 */
package com.privetix.universaltemplate.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.domain.TemplateProvider;
import com.privetix.universaltemplate.domain.model.itemview.UTLoadingMoreViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTTextViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewStyle;
import com.privetix.universaltemplate.show.viewholder.UTLoadingMoreViewHolder;
import com.privetix.universaltemplate.show.viewholder.UTViewHolder;

import java.util.List;

public class UTRecyclerViewAdapter extends RecyclerView.Adapter<UTViewHolder> {

    private Context context;
    /**
     * The show and hide methods add to and remove from this caller-supplied list, so it must be
     * mutable.
     */
    private List<UTViewModel> viewModels;

    /**
     * One instance is reused and compared by identity to tell whether it is already the last row.
     */
    private UTLoadingMoreViewModel loadingMoreViewModel;

    private OnLoadingMoreListener onLoadingMoreListener;
    private UTViewModel noMoreDataViewModel;
    private UTViewModel defaultNoMoreDataViewModel;

    public UTRecyclerViewAdapter(Context context, List<UTViewModel> data){
        this.context = context;
        viewModels = data;
    }

    /**
     * Returns null when out of range, so the first row gets a null previous model and the last row
     * a null next model.
     */
    public UTViewModel getItemModel(int position) {
        if(position >=0 && position < viewModels.size()) {
            return viewModels.get(position);
        } else {
            return null;
        }
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener onLoadingMoreListener) {
        this.onLoadingMoreListener = onLoadingMoreListener;
    }

    @Override
    public int getItemCount() {
        return viewModels.size();
    }

    @Override
    public UTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return TemplateProvider.getInstance().produceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final UTViewHolder holder, int position) {
        UTViewModel preViewModel = getItemModel(position - 1);
        UTViewModel afterViewModel = getItemModel(position + 1);
        UTViewModel viewModel = getItemModel(position);
        //此方法必须调用
        holder.bind(this, viewModel, position, preViewModel, afterViewModel);


        // The loading-more row shows the model's loading state. A click switches only the views to
        // loading and calls the listener. The model's flag stays unchanged, so a later rebind
        // shows the model's state again.
        if(holder instanceof UTLoadingMoreViewHolder){
            if(viewModel instanceof UTLoadingMoreViewModel){
                final UTLoadingMoreViewHolder loadingMoreViewHolder = (UTLoadingMoreViewHolder) holder;
                setLoadingMoreViewState(loadingMoreViewHolder, ((UTLoadingMoreViewModel) viewModel).isLoading());

                loadingMoreViewHolder.btnLoadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingMoreViewState(loadingMoreViewHolder, true);
                        if(onLoadingMoreListener != null) {
                            onLoadingMoreListener.onLoadingMore();
                        }
                    }
                });
            }
        }
    }

    private void setLoadingMoreViewState(UTLoadingMoreViewHolder viewHolder, boolean isLoading) {
        if (isLoading) {
            viewHolder.progressBarLoading.setVisibility(View.VISIBLE);
            viewHolder.btnLoadMore.setVisibility(View.GONE);
        } else {
            viewHolder.progressBarLoading.setVisibility(View.GONE);
            viewHolder.btnLoadMore.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Equal template id strings always give the same view type, and TemplateProvider must map
        // that hash back to a holder.
        return getItemModel(position).getTemplateViewId().hashCode();
    }

    /**
     * The list must not be empty. If the shared loading model is already last, the row is
     * refreshed; otherwise it is appended, for example with 10 rows it is inserted at position 10,
     * making 11 rows.
     */
    public void showLoadingMoreModel(boolean isLoading){
        if(loadingMoreViewModel==null){
            loadingMoreViewModel = new UTLoadingMoreViewModel();
        }
        loadingMoreViewModel.setLoading(isLoading);

        boolean isLastOfLoadingMore = viewModels.get(viewModels.size() - 1) == loadingMoreViewModel;
        if(!isLastOfLoadingMore) {
            viewModels.add(loadingMoreViewModel);
            notifyItemInserted(viewModels.size() - 1);
        }else{
            notifyItemChanged(viewModels.size()-1, null);
        }
    }

    /**
     * A null argument uses a default full-width centred text row with height 40, built once. It is appended
     * only if that exact object is not already the last item. The list must not be empty.
     */
    public void showNoMoreView(UTViewModel viewModel){
        // A non-null argument is used this time only and never becomes the cached default.
        noMoreDataViewModel = viewModel == null ? defaultNoMoreDataViewModel : viewModel;
        if(noMoreDataViewModel == null) {
            UTTextViewModel utTextViewModel = new UTTextViewModel();
            utTextViewModel.setTemplateViewId("item_text");
            utTextViewModel.setSpanSize("full");
            utTextViewModel.setText(context.getString(R.string.no_more_data));

            UTViewStyle style = new UTViewStyle();
            style.setGravity("center");
            style.setHeight(40);
            style.setBackground("#00FF0000");
            utTextViewModel.setStyle(style);
            noMoreDataViewModel = utTextViewModel;
            defaultNoMoreDataViewModel = utTextViewModel;
        }

        UTViewModel lastModel = viewModels.get(viewModels.size() - 1);
        if(noMoreDataViewModel != lastModel) {
            viewModels.add(noMoreDataViewModel);
            notifyItemInserted(viewModels.size() - 1);
        }
    }


    /**
     * Swaps the list reference without any notify call, so the caller must notify the adapter.
     */
    public void setData(List<UTViewModel> data) {
        viewModels = data;
    }


    /**
     * Removes the last row only if it is a UTLoadingMoreViewModel of any instance, and returns
     * false otherwise. The list must not be empty. After removal, size() equals the old last
     * index: with 11 rows, index 10 is removed and notifyItemRemoved(10) is sent.
     */
    public boolean hideLoadingMoreModel(){
         UTViewModel lastViewModel = viewModels.get(viewModels.size() - 1);
        boolean isRemoved = false;
        if(lastViewModel instanceof UTLoadingMoreViewModel){
             isRemoved = viewModels.remove(lastViewModel);
            notifyItemRemoved(viewModels.size());
        }
        return isRemoved;
    }

    /**
     * Called when the load-more button is clicked, after the row has switched to its loading look.
     */
    public interface OnLoadingMoreListener{
        void onLoadingMore();
    }
}
