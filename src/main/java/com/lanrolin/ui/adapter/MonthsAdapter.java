/*
 * Shows one card per entry of monthsList and picks each card's image by the row's position alone.
 * A tap on a card reports that position to onItemClick. The strings in the list set the row count
 * and are returned by getItem, but the card never draws them.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.interfaces.OnMonthCardClick;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Needs no state beyond the list, the context for Glide and the click callback.
 */
public class MonthsAdapter extends RecyclerView.Adapter<MonthsAdapter.ViewHolder>  {
    private List<String> monthsList ;
    private Context context ;
    private OnMonthCardClick onItemClick;

    public MonthsAdapter(Context context , List<String> monthsList, OnMonthCardClick onItemClick) {
        this.context = context ;
        this.monthsList = monthsList;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_months_list,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthsAdapter.ViewHolder holder, int position) {

        // Position 0 loads month_six, and each later position loads the next drawable, up to
        // month_twelve at position 6; any other position gets no image here.
        switch (position){

            case 0:
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.month_six)
                        .into(holder.imageView);
                break;

            case 1:
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.month_seven)
                        .into(holder.imageView);
                break;
            case 2:
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.month_eight)
                        .into(holder.imageView);
                break;
            case 3:
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.month_nine)
                        .into(holder.imageView);
                break;
            case 4:
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.month_ten)
                        .into(holder.imageView);
                break;
            case 5:
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.month_eleven)
                        .into(holder.imageView);
                break;
            case 6:
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.month_twelve)
                        .into(holder.imageView);
                break;

        }

        // Only the position is passed; the caller can get the string through getItem.
        holder.cardView.setOnClickListener(view -> { onItemClick.OnItemClick(position); });

    }

    @Override
    public int getItemCount() {
        // The row count follows monthsList, while only positions 0 to 6 have an image case above.
        return monthsList.size();

    }

    /**
     * Holds the thumbnail and card of one inflated item_months_list layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private CardView cardView;


        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.card_thumbnail_image);
            cardView = view.findViewById(R.id.card_view);

        }
    }

    public String getItem(int position) {
        return this.monthsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow rows, not entries.
        return position;
    }
}
