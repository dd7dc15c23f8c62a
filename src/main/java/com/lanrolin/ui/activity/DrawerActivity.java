/*
 * Hosts every screen in one container and routes between them. A drawer pick goes through
 * showSection, which clears the back stack and replaces the container. A fragment's action arrives
 * as a bundle in onFragmentInteraction, which reads its "action" string and usually calls open,
 * pushing a back-stack entry named by the fragment's class. The launch intent chooses the first
 * screen, and a recipe opens in RecipeDetailActivity, passed to it as JSON.
 */
package com.lanrolin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.lanrolin.R;
import com.lanrolin.rest.model.Meal;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.fragment.AddMealFragment;
import com.lanrolin.ui.fragment.AddPlanerFragment;
import com.lanrolin.ui.fragment.BaseFragment;
import com.lanrolin.ui.fragment.BasketFragment;
import com.lanrolin.ui.fragment.FavouritesFragment;
import com.lanrolin.ui.fragment.MonthsFragment;
import com.lanrolin.ui.fragment.PlanerDetailsFragment;
import com.lanrolin.ui.fragment.RecipesListFragment;
import com.lanrolin.ui.fragment.SupplementDetailsListFragment;
import com.lanrolin.ui.fragment.SupplementMonthsFragment;
import com.lanrolin.ui.fragment.dialog.ImageDialogFragment;

import org.parceler.Parcels;

/**
 * The main screen: a toolbar, a drawer with the app's sections and one fragment container. It
 * receives every fragment's action and opens the next screen, keeping forward steps on the back
 * stack.
 */
public class DrawerActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener,
        NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // When the activity is recreated, the fragment manager restores the container and back
        // stack itself, so adding the first screen again would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        // RecipeDetailActivity starts this screen to put a recipe into a planer, or to reach the
        // planers when there are none.
        Intent intent = getIntent();
        // This builds the stack planers, then planer details, then add meal. Back from adding the
        // meal then returns to that planer's week, and from there to the list. A missing PLANER_ID
        // reads as 0.
        if (intent.hasExtra("ADD_TO_PLANER")) {
            int planerId = intent.getIntExtra("PLANER_ID", 0);
            showSection(AddPlanerFragment.newInstance());
            open(PlanerDetailsFragment.newInstance(planerId));
            open(AddMealFragment.newInstance(planerId, intent.getStringExtra("RECIPE_NAME")));
        } else if (intent.hasExtra("PLANER_NAVIGATE")) {
            showSection(AddPlanerFragment.newInstance());
        } else {
            showSection(MonthsFragment.newInstance());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_drawer, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The image dialog opens over the current screen, so the back stack and the toolbar title
        // stay unchanged.
        if (id == R.id.nav_image) {
            ImageDialogFragment.newInstance().show(getSupportFragmentManager(), ImageDialogFragment.class.getName());
        } else {
            if (id == R.id.nav_favourites) {
                showSection(FavouritesFragment.newInstance());
            } else if (id == R.id.nav_planers) {
                showSection(AddPlanerFragment.newInstance());
            } else if (id == R.id.nav_basket) {
                showSection(BasketFragment.newInstance());
            } else if (id == R.id.nav_supplements) {
                showSection(SupplementMonthsFragment.newInstance());
            } else {
                // Any other item, home included, shows the month list.
                showSection(MonthsFragment.newInstance());
            }
            // The title follows the chosen drawer item. The image item skips this because its
            // screen stays.
            getSupportActionBar().setTitle(item.getTitle());
        }
        // The drawer closes for every item, the image dialog included.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {
        // A missing int reads as 0, and planerId 0 means browse mode with no planer attached.
        String action = bundle.getString("action");
        int planerId = bundle.getInt("PLANER_ID");
        int mealPeriod = bundle.getInt("MEAL_PERIOD");
        int day = bundle.getInt("MEAL_DAY");
        if (MonthsFragment.ACTION_RECIPE_LIST.equals(action)) {
            String month = bundle.getString("MONTH");
            // In planner mode the planer id and meal slot (period and day) travel with the list,
            // so a tapped recipe goes into that slot.
            open(planerId == 0 ? RecipesListFragment.newInstance(month)
                    : RecipesListFragment.newInstance(month, planerId, mealPeriod, day));
        } else if (AddPlanerFragment.ACTION_PLANER_DETAILS.equals(action)) {
            open(PlanerDetailsFragment.newInstance(planerId));
        } else if (PlanerDetailsFragment.ACTION_ADD_MEAL.equals(action)) {
            open(AddMealFragment.newInstance(planerId));
        } else if (PlanerDetailsFragment.ACTION_EDIT_MEAL.equals(action)) {
            open(AddMealFragment.newInstance(planerId, (Meal) bundle.getSerializable("MEAL")));
        } else if (PlanerDetailsFragment.ACTION_RECIPE_DETAILS.equals(action)) {
            // The recipe comes wrapped by Parceler in the bundle and goes to RecipeDetailActivity
            // as a Gson JSON string extra.
            Recipe recipe = Parcels.unwrap(bundle.getParcelable("RECIPE_ITEM"));
            Intent intent = new Intent(this, RecipeDetailActivity.class);
            intent.putExtra("RECIPE_ITEM", new Gson().toJson(recipe));
            startActivity(intent);
        } else if (FavouritesFragment.ACTION_RECIPE_ADDED.equals(action)) {
            // back to the week of the planer the recipe was added to
            getSupportFragmentManager().popBackStack(PlanerDetailsFragment.class.getName(), 0);
        } else if (AddMealFragment.ACTION_ADD_MEAL_FROM_RECIPES.equals(action)) {
            // Choosing a meal from recipes starts a month list that carries the planer slot. The
            // rest of the path (months, recipe list) then stays in planner mode.
            open(MonthsFragment.newInstance(planerId, mealPeriod, day));
        } else if (AddMealFragment.ACTION_ADD_MEAL_FROM_FAV.equals(action)) {
            open(FavouritesFragment.newInstance(planerId, mealPeriod, day));
        } else if (SupplementMonthsFragment.ACTION_SUPPLEMENT_DETAILS.equals(action)) {
            // Supplement details are keyed only by the month string.
            open(SupplementDetailsListFragment.newInstance(bundle.getString("MONTH")));
        }
    }

    /**
     * A section from the drawer starts a new back stack.
     */
    private void showSection(Fragment fragment) {
        // popBackStack is queued, not run at once, and it runs before the commit queued after it.
        // Every open entry is therefore gone before the new section appears.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The section is not added to the back stack, so Back from a section leaves the activity.
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * A forward step, named by its fragment's class so that it can be returned to.
     */
    private void open(Fragment fragment) {
        // The class name as entry name lets ACTION_RECIPE_ADDED pop back to the newest
        // PlanerDetailsFragment entry. Flag 0 keeps that entry, so it stays shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }
}
