/*
 * A recipe tab. It reads the Firebase "recipes" node on every resume and keeps the recipes of its
 * month in the static adapterList, each flagged favourite when Room holds a row of that name.
 * After each snapshot it rebuilds the adapter of every CardViewFragment in the same fragment
 * manager (GridViewFragment included), so both tabs show the one list. Subclasses change only
 * createLayoutManager, setAdapter and filter. Taps reach the host activity as action bundles
 * through the listener.
 */
package com.lanrolin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.data.preferences.FirstRunPref;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.adapter.RecipeListCardAdapter;
import com.lanrolin.ui.assets.Helper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * The card tab of RecipesListFragment: the Firebase recipes of one month ("6 +" is month 6), the
 * stored favourites marked. A tap opens the recipe, or in planner mode puts it into the planer.
 */
public class CardViewFragment extends BaseFragment {

    /**
     * Firebase node that holds every recipe of every month.
     */
    public static final String RECIPE_REFERENCE = "recipes";
    /**
     * The list the shown adapter holds; both recipe adapters filter into it.
     */
    public static List<Recipe> adapterList = new ArrayList<>();

    /**
     * planerId 0 means browse mode. Any other id puts a tapped recipe into that planer, with
     * mealPeriod and day naming the slot.
     */
    protected int planerId;
    protected int mealPeriod;
    protected int day;
    protected RecyclerView recyclerView;
    private String month;
    private View view;
    private RecipeListCardAdapter adapter;
    private DatabaseReference fireBase;
    private ValueEventListener postListener;

    /**
     * Browse mode: the planer id and slot are all 0.
     */
    public static CardViewFragment newInstance(String month) {
        return newInstance(month, 0, 0, 0);
    }

    public static CardViewFragment newInstance(String month, int planerId, int mealPeriod, int day) {
        CardViewFragment fragment = new CardViewFragment();
        fragment.setArguments(arguments(month, planerId, mealPeriod, day));
        return fragment;
    }

    /**
     * These keys are the ones DrawerActivity reads back from action bundles.
     */
    protected static Bundle arguments(String month, int planerId, int mealPeriod, int day) {
        Bundle args = new Bundle();
        args.putString("MONTH", month);
        args.putInt("PLANER_ID", planerId);
        args.putInt("MEAL_PERIOD", mealPeriod);
        args.putInt("MEAL_DAY", day);
        return args;
    }

    /**
     * Does nothing while the fragment is detached and listener is null.
     */
    protected void sendActionToActivity(String action, Recipe recipe) {
        if (listener == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        // Parceler wraps the recipe so that it fits the bundle as a Parcelable, and DrawerActivity
        // unwraps it.
        bundle.putParcelable("RECIPE_ITEM", Parcels.wrap(recipe));
        bundle.putInt("PLANER_ID", planerId);
        listener.onFragmentInteraction(bundle);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * In browse mode the callback gets the recipe itself. In planner mode it gets only a position
     * and reads adapterList at that index, and that action makes DrawerActivity pop back to the
     * planer's details.
     */
    protected void setAdapter() {
        adapter = planerId == 0
                ? new RecipeListCardAdapter(getActivity(), adapterList,
                (position, recipe) -> sendActionToActivity(FavouritesFragment.ACTION_RECIPE_DETAILS, recipe), false)
                : new RecipeListCardAdapter(getActivity(), adapterList,
                position -> sendActionToActivity(FavouritesFragment.ACTION_RECIPE_ADDED, adapterList.get(position)),
                false, planerId, mealPeriod, day);
        recyclerView.setAdapter(adapter);
    }

    protected void filter(String text) {
        // Offline on the first run no adapter is made, so there is nothing to filter.
        if (adapter != null) {
            adapter.filter(text);
        }
    }

    /**
     * The pager tells a tab when it is shown; its rows are redrawn then, since a heart tapped in
     * the other tab changed the shared adapterList.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // recyclerView is null before onCreateView, and the adapter is null until the first
        // snapshot arrives.
        if (isVisibleToUser && recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Online the recipes are read from Firebase; offline on the first run there is nothing cached,
     * so only the empty text shows; offline later the synced copy is read.
     */
    private void connectionCheck() {
        // Helper keeps only the context given to init, so init must come before isConnected.
        Helper.getInstance().init(getActivity());
        boolean isConnected = Helper.getInstance().isConnected();
        // text_view_no_planer serves as this tab's empty-list text.
        if (!isConnected && FirstRunPref.with(getActivity()).getIsFirstRun()) {
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            view.findViewById(R.id.text_view_no_planer).setVisibility(View.VISIBLE);
            return;
        }
        // Strips every non-digit, so "6 +" becomes "6" and then 6. The month string must contain
        // at least one digit.
        int monthNumber = Integer.parseInt(month.replaceAll("\\D", ""));
        fireBase = FirebaseDatabase.getInstance().getReference(RECIPE_REFERENCE);
        // keepSynced(true) asks the Firebase client to keep this node current locally even while
        // no listener is attached.
        fireBase.keepSynced(true);
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Firebase calls back on the main thread, and Database allows main-thread queries,
                // so the favourite lookups below run inline.
                Database database = Database.getAppDatabase(getContext());
                // Clearing first means each snapshot replaces the list rather than appending to
                // it. This is the same static list the other tab shows.
                adapterList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Recipe recipe = postSnapshot.getValue(Recipe.class);
                    // Each child is mapped to a Recipe, and only recipes of this month are kept.
                    // For "6 +" that means only recipes whose month is 6.
                    if (recipe.getMonth() == monthNumber) {
                        // A Room row with the same name marks the recipe as a favourite.
                        recipe.setFav(database.daoAccess().readSingleRecipe(recipe.getName()) != null);
                        adapterList.add(recipe);
                    }
                }
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                view.findViewById(R.id.text_view_no_planer).setVisibility(adapterList.isEmpty() ? View.VISIBLE : View.GONE);
                // The list now holds new Recipe objects, so both tabs take them as their search copy.
                for (Fragment tab : getParentFragmentManager().getFragments()) {
                    // Only tabs whose view exists have a recyclerView. The instanceof check
                    // matches GridViewFragment too, so both tabs get a new adapter over the
                    // refreshed list.
                    if (tab instanceof CardViewFragment && ((CardViewFragment) tab).recyclerView != null) {
                        ((CardViewFragment) tab).setAdapter();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // The listener first delivers the current data and then every change, until onPause
        // removes it. Each resume attaches a new one.
        fireBase.addValueEventListener(postListener);
        // The first-run flag is cleared only online. A first offline start therefore leaves the
        // next start in first-run mode.
        if (isConnected) {
            FirstRunPref.with(getActivity()).setIsFirstRun(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // BaseFragment turned the options menu on, and this tab hides the select and share items
        // of the activity's menu.
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);

        // Every keystroke and every submit filters the shown tab. Returning false leaves
        // SearchView's default handling in place.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recipe_tab, container, false);
        // Arguments are always set by newInstance. They are read here, before onResume's
        // connectionCheck uses month and planerId.
        month = getArguments().getString("MONTH");
        planerId = getArguments().getInt("PLANER_ID");
        mealPeriod = getArguments().getInt("MEAL_PERIOD");
        day = getArguments().getInt("MEAL_DAY");
        recyclerView = view.findViewById(R.id.recycler_view);
        // The layout manager comes from the subclass hook: a vertical list here, two columns in
        // GridViewFragment.
        recyclerView.setLayoutManager(createLayoutManager());
        return view;
    }

    /**
     * The month is read again on every resume, so hearts changed on the recipe screen show.
     */
    @Override
    public void onResume() {
        super.onResume();
        connectionCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
        // postListener stays null when connectionCheck returned early, and fireBase is set in the
        // same call that creates it.
        if (postListener != null) {
            fireBase.removeEventListener(postListener);
        }
    }
}
