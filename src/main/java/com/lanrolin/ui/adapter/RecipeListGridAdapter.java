/*
 * Shows recipes in a RecyclerView grid, one card per recipe with a thumbnail, name, favourite and
 * share icons, and a selection checkbox. The constructor picks one of two modes. In browsing mode,
 * tapping a thumbnail reports the recipe through OnRecipeCardClick. In planner mode, a non-zero
 * planerId makes a tap write the recipe as a Meal into that stored planner and then report through
 * OnRecipePlanerAdd. The Database handle is fetched in onCreateViewHolder and read only inside
 * click handlers, so it is set before any bound card can be tapped.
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

public class RecipeListGridAdapter extends RecyclerView.Adapter<RecipeListGridAdapter.ViewHolder> {

    private Context context;
    private Bitmap bitmap;
    private boolean isConnected;
    private OnRecipeCardClick onItemClick;
    private OnRecipePlanerAdd onItemPlanerAdded;
    private List<Recipe> recipeList;
    /**
     * Snapshot of the recipes taken at construction; filter always searches this copy, so a
     * narrower search never loses recipes dropped by an earlier one.
     */
    private List<Recipe> recipeFilteredList = new ArrayList<>();
    private boolean cabStarted;
    /**
     * Zero selects browsing mode, and the first constructor leaves it at zero; mealPeriod and day
     * name the planner slot that a tapped recipe fills.
     */
    private int planerId;
    private int mealPeriod;
    private int day;
    private Database database;
    /**
     * The recipes checked in selection mode.
     */
    private List<Recipe> selectedList = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CardView cardView;
        private TextView textViewRecipe;
        private ImageView imageViewFav;
        private ImageView imageViewShare;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.card_thumbnail_image);
            cardView = itemView.findViewById(R.id.card_view);
            textViewRecipe = itemView.findViewById(R.id.text_view_recipe);
            imageViewFav = itemView.findViewById(R.id.item_fav);
            imageViewShare = itemView.findViewById(R.id.item_share);
            checkBox = itemView.findViewById(R.id.item_select);
        }
    }

    /**
     * Browsing constructor: onItemPlanerAdded stays null and planerId stays 0, so thumbnail taps
     * always go to onItemClick.
     */
    public RecipeListGridAdapter(Context context, List<Recipe> recipeList, OnRecipeCardClick onItemClick, boolean cabStarted){
        this.context = context;
        this.recipeList = recipeList;
        this.onItemClick = onItemClick;
        this.cabStarted = cabStarted;

        // we make copy of the list of recipes (for searching)
        recipeFilteredList.addAll(recipeList);
    }

    /**
     * Planner constructor: onItemClick stays null, so with a non-zero planerId taps go through the
     * meal-writing path and onItemPlanerAdded.
     */
    public RecipeListGridAdapter(Context context, List<Recipe> recipeList, OnRecipePlanerAdd onItemPlanerAdd, boolean cabStarted, int planerId, int mealPeriod, int day){
        this.context = context;
        this.recipeList = recipeList;
        this.onItemPlanerAdded = onItemPlanerAdd;
        this.cabStarted = cabStarted;

        // we make copy of the list of recipes (for searching)
        recipeFilteredList.addAll(recipeList);

        this.planerId = planerId;
        this.mealPeriod = mealPeriod;
        this.day = day;
    }

    // This method is part of the searchView process
    public void filter(String newText) {
        // Matching is a case-insensitive substring test on the recipe name using the default
        // locale, e.g. "pie" matches "Apple Pie"; empty text restores every snapshot recipe.
        // Results go into CardViewFragment.adapterList, while this adapter's count and binding
        // read recipeList.
        String charText = newText.toLowerCase(Locale.getDefault());
        CardViewFragment.adapterList.clear();
        if (charText.length() == 0) {
            CardViewFragment.adapterList.addAll(recipeFilteredList);
        } else {
            for (Recipe recipe : recipeFilteredList) {
                if (recipe.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    CardViewFragment.adapterList.add(recipe);
                }
            }
        }
        notifyDataSetChanged();
    }

    public Recipe getItem(int position){
        return recipeList.get(position);
    }

    @Override
    public int getItemCount() {
        return recipeList.size();
    }

    @Override
    public long getItemId(int position){
        // Ids are just positions, so a recipe's id changes whenever the list is reordered or
        // filtered.
        return position;
    }

    public boolean isCabStarted() {
        return cabStarted;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Glide.with(context).asBitmap().load(recipeList.get(position).getImageUrl()).into(holder.imageView);

        holder.textViewRecipe.setText(recipeList.get(position).getName());

        // Selection mode hides the share and favourite icons and shows the checkbox; the mode is
        // read at bind time, so setCabStarted only affects cards bound after the call.
        if (isCabStarted()){
            holder.imageViewShare.setVisibility(View.GONE);
            holder.imageViewFav.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewShare.setVisibility(View.VISIBLE);
            holder.imageViewFav.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);

            if (recipeList.get(position).isFav()) {
                holder.imageViewFav.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_fav));
            } else {
                holder.imageViewFav.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_fav_outline));
            }
        }

        // Hands the checkbox, the shared selectedList and this card's recipe to
        // RecipeListCardAdapter.bindSelection, so both adapters treat selection the same way.
        RecipeListCardAdapter.bindSelection(holder.checkBox, selectedList, recipeList.get(position));

        holder.imageViewShare.setOnClickListener(view -> {

            ArrayList<String> listOfIngredients = new ArrayList<>();

            // A recipe without an ingredient list shares with none.
            if (recipeList.get(position).getIngredients() != null) {
                for (Ingredients ingr : recipeList.get(position).getIngredients()){
                    listOfIngredients.add(ingr.getIngredient());
                }
            }

            // Ingredient names are joined by RecipeDetailActivity.concatStrings so the shared text
            // matches the detail screen's format.
            String SHARE_TEXT = RecipeDetailActivity.concatStrings(listOfIngredients);

            // Body order is app name, recipe name, preparation time in minutes, preparation steps,
            // then the ingredient block, separated by blank lines.
            String shareBody = context.getString(R.string.app_name) + ":\n\n"
                    + recipeList.get(position).getName() + "\n\n"
                    + context.getString(R.string.prep_time) + " " + recipeList.get(position).getTimeOfPreparation() + " " + context.getString(R.string.text_minutes) + "\n\n"
                    + context.getString(R.string.title_recipe_preparation) + "\n\n"
                    + recipeList.get(position).getPreparation() + "\n\n"
                    + context.getString(R.string.title_recipe_ingredients) + "\n"
                    + SHARE_TEXT;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/*");
            // Sends plain text through the system chooser so the user picks the receiving app.
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getText(R.string.send_to)));
        });


        holder.imageView.setOnClickListener(view -> {
            // In selection mode a thumbnail tap only flips the checkbox, and it neither opens the
            // recipe nor touches the planner.
            if (cabStarted){
                if (holder.checkBox.isChecked()){
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
            } else {
                if (planerId != 0) {
                    // Loads the stored planner fresh on each tap, and the edited copy is written
                    // back below.
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    Meal meal = new Meal(0);
                    meal.setDay(day);
                    meal.setName(recipeList.get(position).getName());
                    meal.setCustom(false);
                    meal.setMealPeriod(mealPeriod);
                    meal.setRecipeId(recipeList.get(position).getName());

                    List<Meal> mealList = planer.getMealList();
                    List<Meal> mealArrayList = new ArrayList<>(mealList);

                    // create a list of a current day meals
                    List<Meal> currentDay = new ArrayList<>();
                    for (int i = 0; i < mealArrayList.size(); i++){
                        if (mealArrayList.get(i).getDay() == day){
                            currentDay.add(mealArrayList.get(i));
                        }
                    }

                    // Records whether the chosen day already has any meal in the chosen period.
                    boolean mealIsInThisPeriod = false;
                    for (int a = 0; a<currentDay.size(); a++){
                        if (currentDay.get(a).getMealPeriod() == mealPeriod){
                            mealIsInThisPeriod = true;
                        }
                    }

                    // index ends at the last meal matching both day and period; its default of 0
                    // is used only to replace a meal, which happens only when a match exists.
                    int index = 0;
                    for (int i = 0; i<mealArrayList.size(); i++){
                        if (mealArrayList.get(i).getMealPeriod() == mealPeriod && mealArrayList.get(i).getDay() == day){
                            index = i;
                        }
                    }

                    // Example: with meals [day 1 period 2, day 3 period 2] and a tap for day 3
                    // period 2, index is 1 and that entry is replaced, while a tap for day 3
                    // period 1 appends a new meal.
                    if (!mealIsInThisPeriod){
                        mealArrayList.add(meal);
                    } else {
                        mealArrayList.remove(index);
                        mealArrayList.add(index, meal);
                    }

                    // The updated list is saved before the toast and the callback, so the listener
                    // sees the stored planner already changed.
                    planer.setMealList(mealArrayList);
                    database.daoPlaner().updatePlaner(planer);
                    Toast.makeText(context, R.string.action_meal_added, Toast.LENGTH_SHORT).show();
                    onItemPlanerAdded.OnItemPlanerAdded(position);

                } else {
                    onItemClick.OnItemClick(position, recipeList.get(position));
                }
            }
        });

        try {
            holder.imageViewFav.setOnClickListener(view -> {
                // The favourite toggle updates the icon, the in-memory flag and storage together:
                // unfavouriting deletes the stored recipe, and favouriting inserts it.
                if (recipeList.get(position).isFav()) {
                    holder.imageViewFav.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_fav_outline));
                    recipeList.get(position).setFav(false);
                    database.daoAccess().deleteRecipe(recipeList.get(position));
                } else {
                    holder.imageViewFav.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_fav));
                    recipeList.get(position).setFav(true);
                    // A stored recipe is looked up by name, and insertion is skipped when one
                    // exists so repeated favouriting adds no duplicate row.
                    boolean recipeAvailable = database.daoAccess().readSingleRecipe(recipeList.get(position).getName()) != null;
                    if (!recipeAvailable) {
                        database.daoAccess().insertSingleRecipe(recipeList.get(position));
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // we set placeholder for images if nothing connected with a slight delay to let imgeView initiate
        Helper.getInstance().init(context);
        // Connectivity is checked on every bind, and only an offline bind schedules the
        // placeholder check.
        isConnected = Helper.getInstance().isConnected();
        if (!isConnected) {
            // After a 200 ms wait the placeholder is loaded only if Glide has put no image into
            // the view by then.
            new Handler().postDelayed(() -> {
                if (!Helper.getInstance().hasImage(holder.imageView)) {
                    Glide.with(context).asBitmap().load(R.drawable.no_image_placeholder).into(holder.imageView);
                }
            }, 200); //timer delay
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_list, parent, false);
        // Fetched here rather than in the constructors, so the click handlers rely on at least one
        // view holder having been created.
        database = Database.getAppDatabase(context);
        return new ViewHolder(v);
    }

    public void setCabStarted(boolean cabStarted) {
        this.cabStarted = cabStarted;
    }
}
