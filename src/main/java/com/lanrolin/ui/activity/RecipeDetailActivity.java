/*
 * Shows one recipe that arrives as a JSON intent extra. onCreate parses it with Gson, and setUI
 * renders it into a collapsing app bar, text views, a Glide-loaded image and an ingredient list.
 * onCreate must call setContentView, open the database and init Helper before setUI, and setUI
 * must assign the toolbar before setToolbar installs it. The favourite button, the basket dialog
 * and the planner dialog read and write the database through its DAO accessors, matching recipes
 * and ingredients by name. A counter on the application object is raised on every open, and when
 * it is a multiple of four an interstitial ad is loaded and shown as the user leaves.
 */
package com.lanrolin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.application.BabyCookApplication;
import com.lanrolin.data.Database;
import com.lanrolin.rest.model.Ingredients;
import com.lanrolin.rest.model.Planer;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.adapter.DialogAddToBasketAdapter;
import com.lanrolin.ui.adapter.DialogAddToPlanerAdapter;
import com.lanrolin.ui.adapter.RecipeIngredientsAdapter;
import com.lanrolin.ui.assets.Helper;
import com.lanrolin.ui.assets.widgets.SquareImageView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecipeDetailActivity extends BaseActivity {

    private RecyclerView dialogRecyclerView;

    private DialogAddToBasketAdapter dialogBasketAdapter;

    private DialogAddToPlanerAdapter dialogPlanerAdapter;

    private Recipe recipe;

    private Toolbar toolbar;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    private AppBarLayout appBarLayout;

    /**
     * Snapshot of Helper's connectivity check, taken once in setUI; it decides whether the delayed
     * placeholder check for the image is scheduled.
     */
    private boolean isConnected;

    /**
     * The three menu icons are assigned only in onCreateOptionsMenu and stay null until the menu
     * is inflated; the app bar listener tints these same instances in place.
     */
    private Drawable drawableShare;

    private Drawable drawableBasket;

    private Drawable drawablePlaner;

    private FloatingActionButton fab;

    private SquareImageView imageView;

    private Database database;

    private int planerId;

    private RecipeIngredientsAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Names of the current recipe's ingredients, rebuilt by setIngredientsList; this one list
     * instance feeds the screen adapter, the basket dialog and the share text.
     */
    private List<String> ingredientsList = new ArrayList<>();

    /**
     * Replaced by the DAO result each time the basket dialog is confirmed, so it only reflects the
     * basket at that moment.
     */
    private List<Ingredients> basketCheckList = new ArrayList<>();

    private List<Ingredients> removeList = new ArrayList<>();

    private InterstitialAd mInterstitialAd;

    /**
     * Puts the platform line separator before every element, not between them, so the result
     * starts with a break; for example ["milk", "egg"] on a device using "\n" gives "\nmilk\negg",
     * and an empty iterable gives "".
     */
    public static String concatStrings(Iterable<String> iterable) {
        StringBuilder sb = new StringBuilder();
        for (String string : iterable) {
            sb.append(System.getProperty("line.separator")).append(string);
        }
        return sb.toString();
    }

    /**
     * Tints the back mipmap with the given colour resource and installs it as the up indicator;
     * the support action bar must already be set, so this only works after setToolbar's
     * setSupportActionBar call.
     */
    private void setBackIcon(int color) {

        Drawable backIcon = getResources().getDrawable(R.mipmap.ic_back_recipe);
        backIcon.setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
    }

    /**
     * Clearing first keeps repeated calls from duplicating names, and refilling the same list
     * means the adapter built in setRecyclerView sees the new contents.
     */
    private void setIngredientsList() {

        ingredientsList.clear();

        for (Ingredients ingredients: recipe.getIngredients()) {

            ingredientsList.add(ingredients.getIngredient());
        }
    }

    /**
     * Reads the counter that onCreate raises, so the ad path runs when leaving the 4th, 8th, 12th
     * opened recipe; a count of 6 gives 6 % 4 = 2 and nothing is loaded.
     */
    private void setInterstitialAdd() {

        // show an interstitial ad on every fourth opened recipe
        if (((BabyCookApplication) getApplication()).getCount() % 4 == 0) {

            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            // The ad is shown as soon as loading finishes, with isLoaded checked again just before
            // show; closing it only runs the default behaviour.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }

    /**
     * A failure while collecting names is only logged, so the adapter is still attached, possibly
     * over an empty list. The layout manager and the fixed-size flag are set after the adapter.
     */
    private void setRecyclerView() {

        try {
            // set ingredients list
            setIngredientsList();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

        adapter = new RecipeIngredientsAdapter(this, ingredientsList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * setSupportActionBar has to run first because getSupportActionBar and setBackIcon both use
     * the bar it installs. The back arrow starts in a lighter blue until the app bar listener
     * first recolours it.
     */
    private void setToolbar() {

        // set toolbar
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (NullPointerException ex) {

            ex.printStackTrace();
        }
        setBackIcon(R.color.material_blue_400);
    }

    /**
     * Finds and fills every view from the parsed recipe, then wires the favourite button and the
     * app bar listener. The filled favourite icon needs both a non-null lookup by name and an
     * equal name on the stored row; otherwise the outlined icon is used.
     */
    private void setUI() {

        fab = findViewById(R.id.fab);
        if (database.daoAccess().readSingleRecipe(recipe.getName()) != null && database.daoAccess().readSingleRecipe(recipe.getName()).getName().equals(recipe.getName())) {

            fab.setImageResource(R.mipmap.ic_fav);
        }
        else {

            fab.setImageResource(R.mipmap.ic_fav_outline);
        }
        // Each click queries the database again instead of trusting the current icon, then deletes
        // the stored recipe or inserts it and flips the icon to match.
        fab.setOnClickListener(view -> {

            if (database.daoAccess().readSingleRecipe(recipe.getName()) != null) {

                database.daoAccess().deleteRecipe(recipe);
                fab.setImageResource(R.mipmap.ic_fav_outline);
            }
            else {

                database.daoAccess().insertSingleRecipe(recipe);
                fab.setImageResource(R.mipmap.ic_fav);
            }
        });
        // find and set toolbar
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        // Recolours the menu icons and the back arrow as the app bar moves, using state kept
        // inside this anonymous listener.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean wasCollapsed;

            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The scroll range is read once, on the first callback, and -1 marks that it has
                // not been read yet.
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // Before onCreateOptionsMenu has run, the menu drawables are still null, and the
                // resulting exception is caught and logged so offset updates keep arriving.
                try {
                    // The bar is fully collapsed when the offset equals the negative range; with a
                    // range of 600, an offset of -600 gives 600 + -600 = 0 and the icons turn
                    // white.
                    if(totalScrollRange + verticalOffset == 0) {
                        wasCollapsed = true;
                        drawableShare.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                        drawableBasket.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                        drawablePlaner.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                        setBackIcon(R.color.white);
                    }
                    else if(wasCollapsed) {
                        wasCollapsed = false;
                        drawableShare.setColorFilter(getResources().getColor(R.color.material_blue_600), PorterDuff.Mode.SRC_ATOP);
                        drawableBasket.setColorFilter(getResources().getColor(R.color.material_blue_600), PorterDuff.Mode.SRC_ATOP);
                        drawablePlaner.setColorFilter(getResources().getColor(R.color.material_blue_600), PorterDuff.Mode.SRC_ATOP);
                        setBackIcon(R.color.material_blue_600);
                    }
                }
                catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        });
        String title = recipe.getName();
        // set and setup collapsingToolbarLayout
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(title);
        // The expanded title is made transparent because the same title is shown in the separate
        // title text view below it.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        // find title text view
        TextView textViewTitle = findViewById(R.id.text_view_recipe_title);
        // set title in text view
        textViewTitle.setText(title);
        // find preparation text view
        TextView textViewDescription = findViewById(R.id.textViewDescription);
        // set preparation in text view
        textViewDescription.setText(recipe.getPreparation());
        // find time of cook text view
        TextView textViewTime = findViewById(R.id.text_view_cooking_time);
        // set time of cook in text view
        textViewTime.setText(getString(R.string.text_time_of_cooking, recipe.getTimeOfCook()));
        // If starting the image load throws, the screen is left through onBackPressed, which also
        // runs the ad counter check.
        try {
            imageView = findViewById(R.id.image_view_recipe);
            Glide.with(this).asBitmap().load(recipe.getImageUrl()).into(imageView);
        }
        catch (Exception ex) {

            ex.printStackTrace();
            onBackPressed();
        }
        // The list view must be found before setRecyclerView attaches the adapter to it.
        recyclerView = findViewById(R.id.recycler_view);
        setRecyclerView();
        isConnected = Helper.getInstance().isConnected();
        if (!isConnected) {
            // show a placeholder if the image could not be loaded offline
            Handler handler = new Handler();
            // After 500 ms, if Glide has not put any image into the view, the placeholder drawable
            // is loaded instead; the application context is used for this delayed load.
            handler.postDelayed(() -> {

                if (!Helper.getInstance().hasImage(imageView)) {
                    Glide.with(getApplicationContext()).asBitmap().load(R.drawable.no_image_placeholder).into(imageView);
                }
            }, 500);
        }
    }

    /**
     * The back navigation finishes first, and then the counter check may load an interstitial,
     * which shows itself once loaded.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        setInterstitialAdd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // After the base setup, the shared counter is raised on every creation of this screen,
        // including recreation after a configuration change; setInterstitialAdd tests it later.
        super.onCreate(savedInstanceState);
        ((BabyCookApplication) getApplication()).setCount(((BabyCookApplication) getApplication()).getCount() + 1);
        // A boolean resource decides the portrait lock, so the choice can vary by resource
        // qualifier, such as screen size.
        if (getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_recipe_detail);
        // The database and Helper are prepared before setUI, which queries the favourites table
        // and calls Helper for connectivity and image checks.
        database = Database.getAppDatabase(this);
        Helper.getInstance().init(this);
        // get intent and set recipe
        String json = getIntent().getStringExtra("RECIPE_ITEM");
        Gson gsonParser = new Gson();
        // The recipe comes only from the "RECIPE_ITEM" extra; every later step reads fields from
        // this parsed object.
        recipe = gsonParser.fromJson(json, Recipe.class);
        // set UI
        setUI();
        // setup toolbar
        setToolbar();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recipe, menu);
        // Icons are taken by position, so the menu resource must list share, basket and planner in
        // that order.
        drawableShare = menu.getItem(0).getIcon();
        drawableBasket = menu.getItem(1).getIcon();
        drawablePlaner = menu.getItem(2).getIcon();
        // Mutated before they are tinted, so the tint stays on these menu icons and does not
        // reach the other screens' icons drawn from the same resources.
        if (drawableShare != null) {
            drawableShare.mutate();
        }
        if (drawableBasket != null) {
            drawableBasket.mutate();
        }
        if (drawablePlaner != null) {
            drawablePlaner.mutate();
        }
        // The icons start in the same blue that the app bar listener restores when the bar expands
        // again.
        drawableShare.setColorFilter(getResources().getColor(R.color.material_blue_600), PorterDuff.Mode.SRC_ATOP);
        drawableBasket.setColorFilter(getResources().getColor(R.color.material_blue_600), PorterDuff.Mode.SRC_ATOP);
        drawablePlaner.setColorFilter(getResources().getColor(R.color.material_blue_600), PorterDuff.Mode.SRC_ATOP);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Opens a dialog listing this recipe's ingredients for the user to pick which go into
            // the shopping basket.
            case R.id.action_add_to_basket:
                LayoutInflater li = LayoutInflater.from(this);
                View promptsView = li.inflate(R.layout.dialog_add_to_basket, null);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.MyDialogTheme));
                mBuilder.setView(promptsView);
                // Fresh Ingredients objects are built from the names, so the check state the
                // dialog reads belongs only to this dialog.
                List<Ingredients> ingredients = new ArrayList<>();
                for (String ingredient: ingredientsList) {
                    Ingredients ingredientItem = new Ingredients();
                    ingredientItem.setIngredient(ingredient);
                    ingredients.add(ingredientItem);
                }
                dialogRecyclerView = promptsView.findViewById(R.id.recycler_view);
                dialogBasketAdapter = new DialogAddToBasketAdapter(this, ingredients);
                dialogRecyclerView.setAdapter(dialogBasketAdapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                dialogRecyclerView.setLayoutManager(mLayoutManager);
                dialogRecyclerView.setHasFixedSize(true);
                // set dialog buttons
                mBuilder
                        .setCancelable(false)
                        .setPositiveButton("Внеси",
                                (dialog, id) -> {

                                    // On confirm, basket rows whose name matches any of this
                                    // recipe's ingredients are deleted first, and then only the
                                    // checked ones are inserted. For example, with a basket of
                                    // milk and salt, a recipe of milk and egg, and only egg
                                    // checked, milk is removed, salt stays and egg is added.
                                    basketCheckList.clear();
                                    basketCheckList = database.daoBasket().getAllIngredients();
                                    if (basketCheckList.size() != 0) {

                                        // remove this recipe's ingredients already in the basket
                                        for (Ingredients basketItem: basketCheckList) {

                                            for (String ingredient: ingredientsList) {

                                                if (ingredient.equals(basketItem.getIngredient())) {
                                                    database.daoBasket().deleteIngredient(basketItem);
                                                }
                                            }
                                        }
                                        // Inserted after the deletions so checked items that were
                                        // already in the basket end up stored once more, not
                                        // removed.
                                        for (Ingredients ingredient: ingredients) {
                                            if (ingredient.isChecked()) {
                                                database.daoBasket().insertSingleIngredient(ingredient);
                                            }
                                        }
                                    }
                                    else {

                                        // With an empty basket there is nothing to replace, so
                                        // only the checked ingredients are inserted.
                                        removeList = ingredients;
                                        for (Ingredients ingredient: ingredients) {
                                            if (ingredient.isChecked()) {
                                                database.daoBasket().insertSingleIngredient(ingredient);
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton("Откажи",
                                (dialog, id) -> dialog.cancel());
                // Create an alert dialog
                AlertDialog alert = mBuilder.create();
                alert.show();
                return true;

            case R.id.action_add_to_planer:
                // The planner list decides which dialog is built: a pick list when planners exist,
                // otherwise a prompt to create one.
                List<Planer> planers = database.daoPlaner().getAllPlaners();
                if (planers.size() != 0) {

                    li = LayoutInflater.from(this);
                    promptsView = li.inflate(R.layout.dialog_add_to_planer, null);
                    mBuilder = new AlertDialog.Builder(
                            new ContextThemeWrapper(this, R.style.MyDialogTheme));
                    mBuilder.setView(promptsView);
                    dialogRecyclerView = promptsView.findViewById(R.id.recycler_view);
                    dialogPlanerAdapter = new DialogAddToPlanerAdapter(this, planers);
                    dialogRecyclerView.setAdapter(dialogPlanerAdapter);
                    mLayoutManager = new LinearLayoutManager(this);
                    dialogRecyclerView.setLayoutManager(mLayoutManager);
                    dialogRecyclerView.setHasFixedSize(true);
                    // set dialog buttons
                    mBuilder
                            .setCancelable(false)
                            .setPositiveButton("Внеси",
                                    (dialog, id) -> {
                                        // One DrawerActivity is started for each checked planner,
                                        // carrying its id, the add flag and the recipe name; with
                                        // none checked, the dialog just closes.
                                        for (Planer planer : planers) {
                                            if (planer.isChecked()) {
                                                Intent intent = new Intent(this, DrawerActivity.class);
                                                intent.putExtra("PLANER_ID", planer.getId());
                                                intent.putExtra("ADD_TO_PLANER", "add");
                                                intent.putExtra("RECIPE_NAME", recipe.getName());
                                                startActivity(intent);
                                            }
                                        }
                                    })
                            .setNegativeButton("Откажи",
                                    (dialog, id) -> dialog.cancel());
                }
                else {

                    // With no planners, confirming opens DrawerActivity with the navigation extra
                    // instead of adding the recipe anywhere.
                    li = LayoutInflater.from(this);
                    promptsView = li.inflate(R.layout.dialog_no_planer, null);
                    mBuilder = new AlertDialog.Builder(
                            new ContextThemeWrapper(this, R.style.MyDialogTheme));
                    mBuilder.setView(promptsView);
                    mBuilder
                            .setCancelable(false)
                            .setPositiveButton("Додади",
                                    (dialog, id) -> {

                                        Intent intent = new Intent(this, DrawerActivity.class);
                                        intent.putExtra("PLANER_NAVIGATE", "planer_navigate");
                                        startActivity(intent);
                                    })
                            .setNegativeButton("Откажи",
                                    (dialog, id) -> dialog.cancel());
                }
                // create an alert dialog
                alert = mBuilder.create();
                alert.show();
                return true;

            case R.id.action_share:
                // create recipe for export
                // ingredientsList stays empty for a recipe without an ingredient list.
                String result = concatStrings(ingredientsList);
                // The ingredient block relies on concatStrings' leading separator to start each
                // ingredient on its own line below the heading.
                String shareBody = getString(R.string.app_name) + ":" + "\n\n" +
                        recipe.getName() + "\n\n" +
                        "Време на подготовка: " + " " + recipe.getTimeOfPreparation() + " " + getString(R.string.text_minutes) + "\n\n" +
                        getString(R.string.title_recipe_preparation) + "\n\n" +
                        recipe.getPreparation() + "\n\n" +
                        getString(R.string.title_recipe_ingredients) + "\n" +
                        result;
                // share and return true
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent.setType("text/*");
                startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it also runs the interstitial counter
     * check.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }
}
