/*
 * Shows recipes as cards and handles image taps in the same three modes as FavouritesAdapter:
 * toggling the checkbox in selection mode, writing the recipe as a Meal into a stored Planer when
 * planerId is nonzero, or passing it to onItemClick. Here the favourite icon toggles instead of
 * removing the row: it swaps between the filled and outline icon, flips the recipe's flag, and
 * deletes the recipe from Database or inserts it. Each bind also checks connectivity through
 * Helper, and when offline it gives a card with no image a placeholder 200 ms later. bindSelection
 * keeps checkboxes and selectedList in step for both adapters.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.interfaces.OnRecipeCardClick;
import com.lanrolin.interfaces.OnRecipePlanerAdd;
import com.lanrolin.rest.model.Ingredients;
import com.lanrolin.rest.model.Meal;
import com.lanrolin.rest.model.Planer;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.activity.RecipeDetailActivity;
import com.lanrolin.ui.assets.Helper;
import com.lanrolin.ui.fragment.CardViewFragment;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecipeListCardAdapter extends RecyclerView.Adapter<RecipeListCardAdapter.ViewHolder> {

    /**
     * The list that is shown; row positions index into it.
     */
    private List<Recipe> recipeList ;
    /**
     * Holds a copy taken in the constructor; filter searches it, so a shorter query can bring back
     * recipes that a longer one left out.
     */
    private List<Recipe> recipeFilteredList = new ArrayList<>();
    private Context context ;
    private Bitmap bitmap;
    private boolean cabStarted;
    private OnRecipeCardClick onItemClick;
    private OnRecipePlanerAdd onItemPlanerAdded;
    /**
     * Holds the result of the connectivity check from the latest bind.
     */
    private boolean isConnected;
    private int planerId;
    private int mealPeriod;
    private int day;
    private Database database;
    /**
     * The recipes checked in selection mode.
     */
    private List<Recipe> selectedList = new ArrayList<>();

    /**
     * Browsing constructor: planerId stays 0, so image taps go to onItemClick unless selection
     * mode is on.
     */
    public RecipeListCardAdapter(Context context , List<Recipe> recipeList,OnRecipeCardClick onItemClick, boolean cabStarted) {
        this.context = context ;
        this.recipeList = recipeList;
        this.onItemClick = onItemClick;
        this.cabStarted = cabStarted;
        this.recipeFilteredList.addAll(recipeList);

    }

    /**
     * Planner constructor: an image tap writes the tapped recipe into planner planerId for the
     * given day and mealPeriod, then reports to onItemPlanerAdded.
     */
    public RecipeListCardAdapter(Context context , List<Recipe> recipeList,OnRecipePlanerAdd onItemPlanerAdded , boolean cabStarted, int planerId, int mealPeriod, int day) {
        this.context = context ;
        this.recipeList = recipeList;
        this.onItemPlanerAdded = onItemPlanerAdded;
        this.cabStarted = cabStarted;
        this.recipeFilteredList.addAll(recipeList);
        this.planerId = planerId;
        this.mealPeriod = mealPeriod;
        this.day = day;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_card_list,viewGroup,false);
        // Fetched here, before any row is bound; the click handlers that use it are attached to
        // holders this method created.
        this.database = Database.getAppDatabase(this.context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecipeListCardAdapter.ViewHolder holder, int position) {

        Glide.with(context)
                .asBitmap()
                .load(recipeList.get(position).getImageUrl())
                .into(holder.imageView);

        holder.textViewRecipe.setText(recipeList.get(position).getName());

        if (isCabStarted()) {
            holder.imageViewShare.setVisibility(View.GONE);
            holder.imageViewFav.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.imageViewShare.setVisibility(View.VISIBLE);
            holder.imageViewFav.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);

            // The icon is set from the recipe's flag on every bind, since a reused holder may
            // still show another recipe's icon.
            if (recipeList.get(position).isFav()) {
                holder.imageViewFav.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_fav));
            } else {
                holder.imageViewFav.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_fav_outline));
            }
        }


        bindSelection(holder.checkBox, selectedList, recipeList.get(position));

        holder.imageViewShare.setOnClickListener(v -> {
            ArrayList<String> ingredients = new ArrayList<>();
            // A recipe without an ingredient list shares with none.
            if (recipeList.get(position).getIngredients() != null) {
                for (Ingredients ingredient:recipeList.get(position).getIngredients()) {
                    ingredients.add(ingredient.getIngredient());
                }
            }

            // The message holds, in order, the app name, the recipe name, the preparation time in
            // minutes, the preparation text and the ingredients joined by concatStrings.
            String ingredientsText = RecipeDetailActivity.concatStrings(ingredients);
            String sendText = context.getString(R.string.app_name) + ":\n\n" + recipeList.get(position).getName() +
                    "\n\n" + context.getString(R.string.prep_time) + " " + recipeList.get(position).getTimeOfPreparation() + " " + context.getString(R.string.text_minutes) +
                    "\n\n" + context.getString(R.string.title_recipe_preparation) + "\n\n" + recipeList.get(position).getPreparation() +
                    "\n\n" + context.getString(R.string.title_recipe_ingredients) + "\n" + ingredientsText;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
            sendIntent.setType("text/*");
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.send_to)));
        });

        holder.imageView.setOnClickListener(view -> {
            // Flipping the checkbox fires the listener from bindSelection, which updates
            // selectedList.
            if (cabStarted) {
                if (holder.checkBox.isChecked())
                {
                    holder.checkBox.setChecked(false);
                }else {
                    holder.checkBox.setChecked(true);
                }
            }
            else if(planerId != 0)
            {
                Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                Meal meal = new Meal(0);
                meal.setDay(day);
                meal.setName(recipeList.get(position).getName());
                meal.setCustom(false);
                meal.setMealPeriod(mealPeriod);
                // The meal's recipe id is set to the recipe's name.
                meal.setRecipeId(recipeList.get(position).getName());

                List<Meal> mealList = planer.getMealList();
                // Example: with stored meals [day 3 period 2], choosing day 3 and mealPeriod 2
                // sets index to 0, and that meal is replaced; choosing mealPeriod 1 finds no
                // match, and the meal is appended.
                ArrayList<Meal> mealArrayList = new ArrayList<>(mealList);
                ArrayList<Meal> dayMealArrayList = new ArrayList<>();

                for (int j = 0; j < mealArrayList.size(); ++j) {
                    if (mealArrayList.get(j).getDay() == day) {
                        dayMealArrayList.add(mealArrayList.get(j));
                    }
                }

                // mealIsInThisPeriod becomes 1 when this day already has a meal in this period.
                int mealIsInThisPeriod = 0;
                for (int i = 0; i < dayMealArrayList.size(); ++i) {

                    if (dayMealArrayList.get(i).getMealPeriod() == mealPeriod) {
                        mealIsInThisPeriod = 1;
                    }
                }
                // Last match of day and period. It is used only when mealIsInThisPeriod is 1, so a
                // match exists.
                int index = 0;
                for (int i = 0; i < mealArrayList.size(); ++i) {

                    if (mealArrayList.get(i).getMealPeriod() == mealPeriod && mealArrayList.get(i).getDay() == day) {
                        index = i;
                    }
                }

                if (mealIsInThisPeriod == 0) {
                    mealArrayList.add(meal);
                    planer.setMealList(mealArrayList);
                    database.daoPlaner().updatePlaner(planer);
                    Toast.makeText(context, R.string.action_meal_added, Toast.LENGTH_SHORT).show();
                } else {
                    // Removing and then inserting at the same index keeps the meal order.
                    mealArrayList.remove(index);
                    mealArrayList.add(index, meal);
                    planer.setMealList(mealArrayList);
                    database.daoPlaner().updatePlaner(planer);
                    Toast.makeText(context, R.string.action_meal_changed, Toast.LENGTH_SHORT).show();
                }
                // Called after either branch, so the caller learns the planner changed.
                onItemPlanerAdded.OnItemPlanerAdded(position);
            }
            else{
                onItemClick.OnItemClick(position, recipeList.get(position));
            }
        });

        try {
            holder.imageViewFav.setOnClickListener(v -> {
                // Tapping a favourite clears its flag and deletes its stored row; tapping any
                // other recipe sets the flag and stores it. The icon is changed directly because
                // the row is not rebound.
                if (recipeList.get(position).isFav()) {
                    holder.imageViewFav.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_fav_outline));
                    recipeList.get(position).setFav(false);
                    database.daoAccess().deleteRecipe(recipeList.get(position));
                } else {
                    holder.imageViewFav.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_fav));
                    recipeList.get(position).setFav(true);
                    // The stored row is looked up by name, so a recipe already saved under that
                    // name is not inserted a second time.
                    boolean exists = (database.daoAccess().readSingleRecipe(recipeList.get(position).getName())!=null);
                    if (!exists)
                        database.daoAccess().insertSingleRecipe(recipeList.get(position));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs on every bind, so each row gets a fresh connectivity check.
        Helper.getInstance().init(context);
        isConnected = Helper.getInstance().isConnected();

        if(!isConnected){
            // Handler() uses the looper of the thread binding rows, and the check runs 200 ms
            // after the URL load above was started.
            new Handler().postDelayed(() -> {
                // Only a card that Helper reports as having no image gets the placeholder, so a
                // picture that has loaded stays.
                if(!Helper.getInstance().hasImage(holder.imageView)){
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.no_image_placeholder)
                            .into(holder.imageView);
                }

            }, 200);

        }

    }

    @Override
    public int getItemCount() {
        // Counts recipeList, not the filter snapshot.
        return recipeList.size();
    }

    /**
     * Holds the views of one inflated item_card_list layout, looked up once.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView, imageViewFav, imageViewShare;
        private CardView cardView;
        private TextView textViewRecipe;
        private CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.card_thumbnail_image);
            cardView = view.findViewById(R.id.card_view);
            textViewRecipe = view.findViewById(R.id.text_view_recipe);
            imageViewFav = view.findViewById(R.id.item_fav);
            imageViewShare = view.findViewById(R.id.item_share);
            checkBox = view.findViewById(R.id.item_select);

        }
    }

    /**
     * Sets a bound row's checkbox from the selection and keeps the selection in step with it.
     * Selection is kept by recipe, so a reused holder shows its own recipe's check. The old
     * listener is detached first, as in BasketAdapter.
     */
    static void bindSelection(CheckBox checkBox, List<Recipe> selectedList, Recipe recipe) {
        // Without this step, setChecked below would run the previous recipe's listener and add
        // that recipe to selectedList or drop it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedList.contains(recipe));
        // The listener runs only when the state changes, and the box starts from contains(recipe),
        // so one row does not add the same recipe twice.
        checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                selectedList.add(recipe);
            } else {
                selectedList.remove(recipe);
            }
        });
    }

    public boolean isCabStarted() {
        return this.cabStarted;
    }

    public void setCabStarted(boolean cabStarted) {
        // Only stores the flag; rows switch mode when they are next bound.
        this.cabStarted = cabStarted;
    }

    /**
     * Matching ignores case under the default locale and finds the query anywhere in the name:
     * "sou" keeps "Tomato Soup". An empty query restores the whole snapshot. The result is written
     * into CardViewFragment.adapterList, which is cleared first, and then all rows are redrawn.
     */
    public void filter(String newText) {
        newText = newText.toLowerCase(Locale.getDefault());

        CardViewFragment.adapterList.clear();

        if (newText.length() == 0) {
            CardViewFragment.adapterList.addAll(recipeFilteredList);
        } else {

            for (Recipe s : recipeFilteredList) {
                if (s.getName().toLowerCase(Locale.getDefault()).contains(newText)) {
                    CardViewFragment.adapterList.add(s);
                }

            }
        }

        notifyDataSetChanged();
    }

    public Recipe getItem(int position) {
        return this.recipeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it does not stay with a recipe when rows move.
        return position;
    }


}
