/*
 * Shows ingredients as checkable rows in a dialog, so the user can pick which ones go into the
 * basket. Each pick is stored as the checked flag on its Ingredients item. A row tap and the
 * checkbox both update that flag, and every bind copies it back into the box. The adapter keeps
 * the caller's list object, so the caller can read the picks from that same list afterwards.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.rest.model.Ingredients;

import java.util.List;

public class DialogAddToBasketAdapter extends RecyclerView.Adapter<DialogAddToBasketAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list itself; its items' checked flags carry the user's picks.
     */
    private List<Ingredients> ingredientsList;
    private Database database;

    public DialogAddToBasketAdapter(Context context, List<Ingredients> ingredientsList) {
        this.context = context;
        this.ingredientsList = ingredientsList;
    }

    /**
     * @return ingredient at the given position
     */
    public Ingredients getItem(int position) {
        return ingredientsList.get(position);
    }

    /**
     * @return number of ingredients
     */
    @Override
    public int getItemCount() {
        return ingredientsList.size();
    }

    /**
     * @return position
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions and are not tied to a given ingredient.
        return position;
    }

    /**
     * bind ingredient and keep its checkbox in sync with the item
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textViewIngredient.setText(ingredientsList.get(position).getIngredient());

        // A tap on the row flips the item's flag and the box together; setting the box also fires
        // its listener, which writes the same value.
        holder.layoutIngredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked;
                if (ingredientsList.get(position).isChecked()) {
                    holder.checkBox.setChecked(isChecked = false);
                } else {
                    holder.checkBox.setChecked(isChecked = true);
                }
                ingredientsList.get(position).setChecked(isChecked);
            }
        });

        // The recycled holder's old listener is cleared first, so showing this item's state cannot
        // write into the item bound before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(ingredientsList.get(position).isChecked());
        // This listener is bound to the current position only once the box shows the stored state.
        holder.checkBox.setOnCheckedChangeListener((compoundButton, b) ->
                ingredientsList.get(position).setChecked(b));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_add_to_basket_list, viewGroup, false);
        database = Database.getAppDatabase(context);
        return new ViewHolder(view);
    }

    /**
     * Holds the row views found once when the layout is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private CardView cardView;
        private RelativeLayout layoutIngredient;
        private TextView textViewIngredient;
        private AppCompatCheckBox checkBox;

        public ViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.card_thumbnail_image);
            cardView = view.findViewById(R.id.card_view);
            layoutIngredient = view.findViewById(R.id.layout_ingredient);
            textViewIngredient = view.findViewById(R.id.text_view_basket_ingredient);
            checkBox = view.findViewById(R.id.checkbox_basket);
        }
    }

}
