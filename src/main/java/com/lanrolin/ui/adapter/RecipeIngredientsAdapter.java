/*
 * RecyclerView adapter that shows a list of ingredient strings, one item_ingredient row each. Each
 * holder finds its text view once, and binding only sets the string at that position.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;

import java.util.List;

/**
 * One row per ingredient name of a recipe.
 */
public class RecipeIngredientsAdapter extends RecyclerView.Adapter<RecipeIngredientsAdapter.ViewHolder> {

    private Context context;
    private List<String> ingredientsList;

    /**
     * The list is kept as passed, not copied, so a change to it shows once the adapter is
     * notified.
     */
    public RecipeIngredientsAdapter(Context context, List<String> ingredientsList) {
        this.context = context;
        this.ingredientsList = ingredientsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params. RecyclerView then adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ingredient, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so each row shows the entry
        // at the same index.
        holder.textViewIngredient.setText(ingredientsList.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return ingredientsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewIngredient;

        public ViewHolder(View view) {
            super(view);
            // The view is looked up once per holder, so binding does not search the row again.
            textViewIngredient = view.findViewById(R.id.text_view_ingredient);
        }
    }
}
