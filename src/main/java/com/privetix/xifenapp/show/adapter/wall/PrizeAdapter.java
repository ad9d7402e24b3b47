/*
 * Binds each PrizeInfo of a caller-owned list into a grid cell and hands exchange clicks back
 * through PrizeAdapterListener. The adapter keeps the list it was given rather than a copy, so the
 * caller changes that list and then notifies the adapter. Each bind reads the current coin count
 * from CoinManager, so the button's dimming is only as fresh as the last bind.
 */
package com.privetix.xifenapp.show.adapter.wall;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.xifenapp.R;
import com.privetix.xifenapp.data.wall.entity.PrizeInfo;
import com.privetix.xifenapp.di.Components;
import com.privetix.xifenapp.domain.manager.impl.CoinManager;

import java.util.List;

/**
 * The prize grid's cells: image, name, price, stock and the exchange button ("已抢光" when sold
 * out, dimmed while the coins fall short).
 */
public class PrizeAdapter extends RecyclerView.Adapter<PrizeAdapter.PrizeHolder> {
    private final List<PrizeInfo> prizes;
    private final Activity activity;
    private final PrizeAdapterListener listener;

    public PrizeAdapter(List<PrizeInfo> prizes, Activity activity, PrizeAdapterListener listener) {
        this.prizes = prizes;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public PrizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached (false), since RecyclerView attaches rows
        // itself.
        return new PrizeHolder(activity.getLayoutInflater().inflate(R.layout.item_wall_prize, parent, false));
    }

    @Override
    public void onBindViewHolder(PrizeHolder holder, int position) {
        final PrizeInfo prize = prizes.get(position);
        Components.appComponent().getImageLoader().display(prize.getImage(), holder.image);
        holder.name.setText(prize.getName());
        // The price and the unit string are joined directly, e.g. a price of 100 shows as "100"
        // followed by the unit.
        holder.price.setText(prize.getPrice() + activity.getString(R.string.wall_coin_unit));
        holder.stock.setText(activity.getString(R.string.wall_stock, prize.getStock()));
        // A stock of zero or below counts as sold out, so a negative stock also shows the sold-out
        // label.
        holder.exchange.setText(prize.getStock() <= 0 ? R.string.wall_sold_out : R.string.wall_exchange);
        // Full opacity once the coins reach the price: 100 coins for a price of 100 gives 1, while
        // 80 coins gives 0.5.
        holder.exchange.setAlpha(CoinManager.getInstance().getCoinCount() >= prize.getPrice() ? 1f : 0.5f);
        // The click is passed on whatever the stock or coins; the listener decides what to do with
        // a sold-out or unaffordable prize.
        holder.exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExchangeClick(prize);
            }
        });
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }

    public interface PrizeAdapterListener {
        void onExchangeClick(PrizeInfo prize);
    }

    /**
     * Holds the cell's views so that each bind skips the findViewById lookups.
     */
    static class PrizeHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;
        final TextView stock;
        final TextView exchange;

        PrizeHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_prize_image);
            name = (TextView) itemView.findViewById(R.id.tv_prize_name);
            price = (TextView) itemView.findViewById(R.id.tv_prize_price);
            stock = (TextView) itemView.findViewById(R.id.tv_prize_stock);
            exchange = (TextView) itemView.findViewById(R.id.btn_prize_exchange);
        }
    }
}
