/*
 * Shows basket ingredients as checkable rows with rename and delete actions. Check state is kept
 * on each Ingredients item: every bind copies it into the checkbox, and both a row tap and the
 * checkbox itself write it back. Renames and deletes go through the basket DAO of the database
 * fetched in onCreateViewHolder, and the whole list is then redrawn. Deleting the last ingredient
 * reports true to OnIngredientDeleteClick.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.interfaces.OnIngredientDeleteClick;
import com.lanrolin.rest.model.Ingredients;
import com.marcoscg.dialogsheet.DialogSheet;

import java.util.List;

public class BasketAdapter extends RecyclerView.Adapter<BasketAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list object is stored as is, so removing an ingredient here also removes it
     * from the caller's list.
     */
    List<Ingredients> ingredientsList;
    /**
     * Null until onCreateViewHolder runs; rows exist, and can be clicked, only after that.
     */
    Database database;
    OnIngredientDeleteClick onIngredientDeleteClick;

    public BasketAdapter(Context context, List<Ingredients> ingredientsList,
                         OnIngredientDeleteClick onIngredientDeleteClick) {
        this.context = context;
        this.ingredientsList = ingredientsList;
        this.onIngredientDeleteClick = onIngredientDeleteClick;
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
        // Ids are positions, so they shift when an ingredient is removed.
        return position;
    }

    /**
     * bind ingredient, keep its checkbox in sync and set edit and delete actions
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textViewIngredient.setText(ingredientsList.get(position).getIngredient());

        // A tap anywhere on the row flips the stored flag: an unchecked item makes both box and
        // item checked, and a checked one clears both. Setting the box also fires its change
        // listener, which writes the same value to the item.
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

        // The old listener is removed first because a recycled holder still carries the listener
        // of its previous position, and the setChecked below would otherwise write this item's
        // state into that other item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(ingredientsList.get(position).isChecked());
        // The listener is attached only after the box shows the item's stored state, so binding
        // itself changes no flag.
        holder.checkBox.setOnCheckedChangeListener((compoundButton, b) ->
                ingredientsList.get(position).setChecked(b));

        // edit ingredient
        holder.imageEdit.setOnClickListener(view -> {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
            View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_edit_ingredient, null);

            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.MyDialogTheme);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
            alertDialogBuilder.setView(dialogView);

            EditText input = dialogView.findViewById(R.id.input_ingredient);

            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(R.string.action_change,
                            (dialogBox, id) -> {
                                // The ingredient is read from the list when the button is pressed,
                                // using the position captured at bind time.
                                Ingredients ingredients = ingredientsList.get(position);
                                String editIngredients = input.getText().toString();

                                // Only an empty string or a single space is refused with a toast;
                                // any other text is stored as the new ingredient name.
                                if (editIngredients.equals("") || editIngredients.equals(" ")) {
                                    Toast.makeText(context,
                                            R.string.basket_toast_no_ingredients,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    database.daoBasket().deleteIngredient(ingredients);
                                    ingredients.setIngredient(input.getText().toString());
                                    database.daoBasket().updateIngredient(ingredients);
                                }
                                // The list is redrawn in both branches so the row shows its
                                // current text.
                                notifyDataSetChanged();
                            })
                    .setNegativeButton(R.string.action_cancel,
                            (dialogBox, id) -> {
                                dialogBox.cancel();
                            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        });

        // delete ingredient
        holder.imageDelete.setOnClickListener(view -> {
            DialogSheet dialogSheet = new DialogSheet(context);
            dialogSheet.setTitle(R.string.action_title_warning)
                    .setMessage(R.string.basket_delete_message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                        @Override
                        public void onClick(View v) {
                            Ingredients ingredients = ingredientsList.get(position);
                            // The ingredient is removed from the database first and then from the
                            // list, and the list is redrawn so the following rows move up.
                            database.daoBasket().deleteIngredient(ingredients);
                            ingredientsList.remove(position);
                            notifyDataSetChanged();
                            // The listener hears only when the basket becomes empty, with true.
                            if (ingredientsList.size() == 0) {
                                onIngredientDeleteClick.OnItemClick(true);
                            }
                        }
                    })
                    .setNegativeButton(R.string.action_cancel, view1 -> {
                    })
                    .setBackgroundColor(context.getResources().getColor(R.color.material_pink_400))
                    .setButtonsColorRes(R.color.material_blue_200)
                    .show();
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_basket_list, viewGroup, false);
        // A database handle is fetched again for every new row holder and stored in the shared
        // field.
        database = Database.getAppDatabase(context);
        return new ViewHolder(view);
    }

    /**
     * Finds the row's views once per inflated layout, so binding can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private CardView cardView;
        private ImageButton imageEdit;
        private ImageButton imageDelete;
        private RelativeLayout layoutIngredient;
        private TextView textViewIngredient;
        private AppCompatCheckBox checkBox;

        public ViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.card_thumbnail_image);
            cardView = view.findViewById(R.id.card_view);
            imageEdit = view.findViewById(R.id.item_edit);
            imageDelete = view.findViewById(R.id.item_delete);
            layoutIngredient = view.findViewById(R.id.layout_ingredient);
            textViewIngredient = view.findViewById(R.id.text_view_basket_ingredient);
            checkBox = view.findViewById(R.id.checkbox_basket);
        }
    }
}
