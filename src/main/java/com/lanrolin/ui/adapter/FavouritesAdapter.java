/*
 * Shows favourite recipes as cards and acts on a tap on a card's image in one of three modes. With
 * cabStarted set, the tap flips the row's checkbox, which bindSelection mirrors into selectedList.
 * With a nonzero planerId, the tap writes the recipe as a Meal into that stored Planer. Otherwise
 * the tap goes to onItemClick. The favourite icon deletes the recipe from Database and from both
 * lists, and the share icon sends the recipe as text. filter rebuilds
 * FavouritesFragment.favRecipeList from favFilteredList, a snapshot taken in the constructor.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.lanrolin.interfaces.OnFavouritesFavClick;
import com.lanrolin.interfaces.OnRecipeCardClick;
import com.lanrolin.interfaces.OnRecipePlanerAdd;
import com.lanrolin.rest.model.Ingredients;
import com.lanrolin.rest.model.Meal;
import com.lanrolin.rest.model.Planer;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.activity.RecipeDetailActivity;
import com.lanrolin.ui.fragment.FavouritesFragment;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.ViewHolder> {

    /**
     * The list that is shown; row positions index into it, and the favourite icon removes recipes
     * from it in place.
     */
    private List<Recipe> favRecipeList ;
    /**
     * Holds a copy of the recipes given to a constructor; filter searches this copy, so a shorter
     * query can bring back recipes that a longer one left out.
     */
    private List<Recipe> favFilteredList = new ArrayList<>();
    private Context context ;
    private Bitmap bitmap;
    private Database database;
    private boolean cabStarted;
    private OnRecipeCardClick onItemClick;
    private OnRecipePlanerAdd onItemPlanerAdded;
    /**
     * Planner mode is on when this is nonzero; the first constructor leaves it at 0.
     */
    private int planerId;
    private int mealPeriod;
    private int day;
    private OnFavouritesFavClick onFavouritesFavClick;
    /**
     * The recipes checked in selection mode.
     */
    private List<Recipe> selectedList = new ArrayList<>();

    /**
     * Browsing constructor: planerId stays 0, so image taps go to onItemClick unless selection
     * mode is on.
     */
    public FavouritesAdapter(Context context , List<Recipe> favRecipeList,
                             boolean cabStarted, OnRecipeCardClick onItemClick, OnFavouritesFavClick onFavouritesFavClick) {
        this.context = context ;
        this.favRecipeList = favRecipeList;
        this.cabStarted = cabStarted;
        this.onItemClick = onItemClick;
        this.favFilteredList.addAll(favRecipeList);
        this.onFavouritesFavClick = onFavouritesFavClick;

    }

    /**
     * Planner constructor: an image tap writes the tapped recipe into planner planerId for the
     * given day and mealPeriod, then reports to onItemPlanerAdded.
     */
    public FavouritesAdapter(Context context , List<Recipe> favRecipeList,
                             boolean cabStarted, OnRecipePlanerAdd onItemPlanerAdded, int planerId, int mealPeriod, int day,
                             OnFavouritesFavClick onFavouritesFavClick) {
        this.context = context ;
        this.favRecipeList = favRecipeList;
        this.cabStarted = cabStarted;
        this.onItemPlanerAdded = onItemPlanerAdded;
        this.favFilteredList.addAll(favRecipeList);
        this.planerId = planerId;
        this.mealPeriod = mealPeriod;
        this.day = day;
        this.onFavouritesFavClick = onFavouritesFavClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favourites_list,viewGroup,false);
        // Fetched here rather than in a constructor; the click handlers that use it are attached
        // to holders this method created.
        this.database = Database.getAppDatabase(this.context);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull FavouritesAdapter.ViewHolder holder, int position) {

        holder.textViewRecipe.setText(favRecipeList.get(position).getName());
        Glide.with(context)
                .asBitmap()
                .load(favRecipeList.get(position).getImageUrl())
                .into(holder.imageView);

        // Both branches set all three views because a reused holder may still show the other mode.
        if (isCabStarted()) {
            holder.imageViewShare.setVisibility(View.GONE);
            holder.imageViewFav.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.imageViewShare.setVisibility(View.VISIBLE);
            holder.imageViewFav.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);

        }

        RecipeListCardAdapter.bindSelection(holder.checkBox, selectedList, favRecipeList.get(position));

        holder.imageView.setOnClickListener(view -> {
            if (cabStarted) {
                // Flipping the checkbox fires the listener set by bindSelection, which adds the
                // recipe to selectedList or removes it.
                if (holder.checkBox.isChecked())
                {
                    holder.checkBox.setChecked(false);
                }else {
                    holder.checkBox.setChecked(true);
                }
            }
            else if(planerId != 0)
            {
                // The planner is read, edited and written back during the click itself.
                Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                Meal meal = new Meal(0);
                meal.setDay(day);
                meal.setName(favRecipeList.get(position).getName());
                meal.setCustom(false);
                meal.setMealPeriod(mealPeriod);
                // The meal's recipe id is set to the recipe's name.
                meal.setRecipeId(favRecipeList.get(position).getName());

                List<Meal> mealList = planer.getMealList();
                // Holds a copy of the stored meals; the edited copy is what setMealList stores
                // back.
                ArrayList<Meal> mealArrayList = new ArrayList<>(mealList);
                ArrayList<Meal> dayMealArrayList = new ArrayList<>();

                // Example: meals [day 1 period 0, day 2 period 1] with day 2 and mealPeriod 1 give
                // dayMealArrayList [day 2 period 1], so mealIsInThisPeriod becomes 1 and index
                // becomes 1, and that meal is replaced. With mealPeriod 0 nothing matches and the
                // new meal is appended.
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
                // index ends at the last meal matching both day and period. It stays 0 when
                // nothing matches, but it is only used when mealIsInThisPeriod is 1, and that
                // guarantees a match.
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
                    // Removing and then inserting at the same index keeps the new meal in the
                    // replaced meal's place.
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
                onItemClick.OnItemClick(position, favRecipeList.get(position));
            }
        });

        holder.imageViewFav.setOnClickListener(v -> {
            // Only a recipe that is still marked favourite is removed. Its stored row is deleted,
            // and both lists lose that recipe.
            if (favRecipeList.get(position).isFav()) {
                favRecipeList.get(position).setFav(false);
                database.daoAccess().deleteRecipe(favRecipeList.get(position));
                // Must run before the removal by index below; after it, get(position) would return
                // the next recipe.
                favFilteredList.remove(favRecipeList.get(position));
                favRecipeList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, favRecipeList.size());
                notifyItemRangeChanged(position, favFilteredList.size());
                // Rebinds every row, so each holder's listeners capture its new position.
                notifyDataSetChanged();
            }
            // Runs whether or not a recipe was removed, and passes the number of recipes left in
            // favRecipeList.
            onFavouritesFavClick.OnItemClick(favRecipeList.size());
        });

        holder.imageViewShare.setOnClickListener(v -> {
            ArrayList<String> ingredients = new ArrayList<>();
            // A recipe without an ingredient list shares with none.
            if (favRecipeList.get(position).getIngredients() != null) {
                for (Ingredients ingredient:favRecipeList.get(position).getIngredients()) {
                    ingredients.add(ingredient.getIngredient());
                }
            }

            // The message holds, in order, the app name, the recipe name, the preparation time in
            // minutes, the preparation text and the ingredients joined by concatStrings.
            String ingredientsText = RecipeDetailActivity.concatStrings(ingredients);
            String sendText = context.getString(R.string.app_name) + ":\n\n" + favRecipeList.get(position).getName() +
                    "\n\n" + context.getString(R.string.prep_time) + " " + favRecipeList.get(position).getTimeOfPreparation() + " " + context.getString(R.string.text_minutes) +
                    "\n\n" + context.getString(R.string.title_recipe_preparation) + "\n\n" + favRecipeList.get(position).getPreparation() +
                    "\n\n" + context.getString(R.string.title_recipe_ingredients) + "\n" + ingredientsText;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
            sendIntent.setType("text/*");
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.send_to)));

        });
    }

    @Override
    public int getItemCount() {
        // Counts favRecipeList, not the filter snapshot.
        return favRecipeList.size();
    }

    /**
     * Holds the views of one inflated item_favourites_list layout, looked up once.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewRecipe;
        private ImageView imageView, imageViewFav, imageViewShare;
        private CardView cardView;
        private CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            textViewRecipe = view.findViewById(R.id.text_view_recipe);
            imageView = view.findViewById(R.id.image_view_favourites);
            cardView = view.findViewById(R.id.card_view);
            imageViewFav = view.findViewById(R.id.item_fav);
            imageViewShare = view.findViewById(R.id.item_share);
            checkBox = view.findViewById(R.id.item_select);

        }
    }

    public boolean isCabStarted() {
        return this.cabStarted;
    }

    public void setCabStarted(boolean cabStarted) {
        // Only stores the flag; rows switch mode when they are next bound.
        this.cabStarted = cabStarted;
    }

    public Recipe getItem(int position) {
        return this.favRecipeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a recipe when rows move.
        return position;
    }

    /**
     * Matching ignores case under the default locale and finds the query anywhere in the name:
     * "pie" keeps "Apple Pie". An empty query restores every recipe in the snapshot. The result
     * goes into FavouritesFragment.favRecipeList, and then all rows are redrawn.
     */
    public void filter(String newText) {
        newText = newText.toLowerCase(Locale.getDefault());

        // Cleared first so that results from earlier queries do not pile up.
        FavouritesFragment.favRecipeList.clear();

        if (newText.length() == 0) {
            FavouritesFragment.favRecipeList.addAll(favFilteredList);
        } else {

            for (Recipe s : favFilteredList) {
                if (s.getName().toLowerCase(Locale.getDefault()).contains(newText)) {
                    FavouritesFragment.favRecipeList.add(s);
                }

            }
        }

        notifyDataSetChanged();
    }
}
