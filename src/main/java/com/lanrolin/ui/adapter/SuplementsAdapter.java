/*
 * Lists Supplements entries as coloured cards that show each entry's supplement text. Each card's
 * background colour is chosen at bind time from the letter case of that text. Item count and
 * getItem read the list passed to the constructor, and a copy of that list is taken at
 * construction.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.interfaces.OnMonthCardClick;
import com.lanrolin.rest.model.Supplements;

import java.util.ArrayList;
import java.util.List;

public class SuplementsAdapter extends RecyclerView.Adapter<SuplementsAdapter.ViewHolder> {

    private Context context;
    private Bitmap bitmap;
    private boolean isConnected;
    private OnMonthCardClick onItemClick;
    private List<Supplements> supplementsList;
    private List<Supplements> supplementsFilteredList = new ArrayList<>();


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            textView = itemView.findViewById(R.id.text_view_supplement_title);
        }
    }

    public SuplementsAdapter(Context context, List<Supplements> supplementsList){
        this.context = context;
        this.supplementsList = supplementsList;

        // we make copy of the list of supplements (for searching)
        supplementsFilteredList.addAll(supplementsList);
    }

    public Supplements getItem(int position){
        return supplementsList.get(position);
    }

    @Override
    public int getItemCount() {
        return supplementsList.size();
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // upper-case entries get a different card colour
        if (supplementsList.get(position).getSupplement().toUpperCase().equals(supplementsList.get(position).getSupplement())) {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.material_blue_200));
        } else {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.material_pink_400));
        }

        holder.textView.setText(supplementsList.get(position).getSupplement());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suplement_list, parent, false);

        return new ViewHolder(v);
    }
}
