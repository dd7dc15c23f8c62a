/*
 * Shows a fixed set of month picture cards in a RecyclerView. onBindViewHolder picks a bundled
 * drawable for each card by its position alone, and the strings in monthsList are only counted and
 * returned by getItem, never displayed. A tap on a card passes its position to OnMonthCardClick,
 * so the receiver must map positions back to months in the same order.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.interfaces.OnMonthCardClick;
import com.bumptech.glide.Glide;

import java.util.List;

public class SuplementsMonthsAdapter extends RecyclerView.Adapter<SuplementsMonthsAdapter.ViewHolder> {

    private Context context;
    private Bitmap bitmap;
    private OnMonthCardClick onItemClick;
    private List<String> monthsList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.card_thumbnail_image);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    public SuplementsMonthsAdapter(Context context, List<String> monthsList, OnMonthCardClick onItemClick){
        this.context = context;
        this.monthsList = monthsList;
        this.onItemClick = onItemClick;
    }

    public String getItem(int position){
        return monthsList.get(position);
    }

    @Override
    public int getItemCount() {
        return monthsList.size();
    }

    @Override
    public long getItemId(int position){
        // Ids are positions, which suits this list because a card's content depends only on its
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Positions 0 to 6 map to the drawables month_six through month_twelve, e.g. position 2
        // loads month_eight; any other position loads no image in this method.
        switch (position){
            case 0:
                Glide.with(context).asBitmap().load(R.drawable.month_six).into(holder.imageView);
                break;

            case 1:
                Glide.with(context).asBitmap().load(R.drawable.month_seven).into(holder.imageView);
                break;

            case 2:
                Glide.with(context).asBitmap().load(R.drawable.month_eight).into(holder.imageView);
                break;

            case 3:
                Glide.with(context).asBitmap().load(R.drawable.month_nine).into(holder.imageView);
                break;

            case 4:
                Glide.with(context).asBitmap().load(R.drawable.month_ten).into(holder.imageView);
                break;

            case 5:
                Glide.with(context).asBitmap().load(R.drawable.month_eleven).into(holder.imageView);
                break;

            case 6:
                Glide.with(context).asBitmap().load(R.drawable.month_twelve).into(holder.imageView);
                break;
        }

        // Reports the position rather than the month string, so the callback must follow the same
        // ordering as the switch above.
        holder.cardView.setOnClickListener(view -> {
            onItemClick.OnItemClick(position);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplement_month_list, parent, false);

        return new ViewHolder(v);
    }
}
