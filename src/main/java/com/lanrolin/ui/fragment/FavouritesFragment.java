package com.lanrolin.ui.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.data.preferences.FirstRunPref;
import com.lanrolin.interfaces.OnFavouritesFavClick;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.adapter.FavouritesAdapter;
import com.lanrolin.ui.assets.Helper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * FavouritesFragment is a list of the favourite recipes saved in the local database,
 * matched against the recipes in the firebase database.
 * There several cases to use this fragment which are described below.
 */

public class FavouritesFragment extends BaseFragment {

    public static final String ACTION_RECIPE_DETAILS = "recipe_details";
    public static final String ACTION_RECIPE_ADDED = "recipe_added";
    public static final String RECIPE_REFERENCE ="recipes";
    /**
     * Static and reassigned by setIngredients; the details click looks an item up in this list by
     * index when the click happens.
     */
    public static List<Recipe> favRecipeList = new ArrayList<>();

    /**
     * 0 means the main list (case 1); any other value means adding to that planer (case 3). It
     * stays 0 when there are no arguments or the keys are missing.
     */
    private int planerId;
    private int mealPeriod;
    private int day;
    private boolean isConnected;

    private Database database;
    private View view;

    FavouritesAdapter adapter;

    private TextView noPlanerText;
    private ProgressBar progressBar;
    private SearchView searchView;
    private RecyclerView recyclerView;

    //action mode variable and boolean flag
    private ActionMode actionMode;
    private boolean cabStarted;

    private List<Recipe> compareList = new ArrayList<>();
    private DatabaseReference fireBase;
    private ValueEventListener postListener;
    private DatabaseReference casheReference;
    private ValueEventListener casheListener;

    public FavouritesFragment() {
    }

    public static FavouritesFragment newInstance() {
        FavouritesFragment fragment = new FavouritesFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static FavouritesFragment newInstance(int planerId, int mealPeriod, int day) {
        FavouritesFragment fragment = new FavouritesFragment();

        Bundle args = new Bundle();
        args.putInt("PLANER_ID", planerId);
        args.putInt("MEAL_PERIOD", mealPeriod);
        args.putInt("MEAL_DAY", day);

        fragment.setArguments(args);
        return fragment;
    }

    private void sendActionToActivity(String action, int itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putInt("PLANER_ID", itemId);

        if (listener == null) {
            return;
        }

        listener.onFragmentInteraction(bundle);
    }

    private void sendActionToActivity(String action, Recipe recipe) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putParcelable("RECIPE_ITEM", Parcels.wrap(recipe));

        if (listener == null) {
            return;
        }

        listener.onFragmentInteraction(bundle);
    }

    /**
     * Online: fetch from Firebase. Offline on first run: nothing is cached yet, so only the empty
     * text is shown. Offline later: read the locally synced Firebase copy. This runs from both
     * onCreateView and onResume, so it runs twice when the fragment is first shown; only the
     * later listener stays.
     */
    private void connectionCheck() {

        Helper.getInstance().init(getActivity());
        isConnected = Helper.getInstance().isConnected();

        if (isConnected) {
            // Get recipe data from firebase
            getRecipeData();

        } else if (FirstRunPref.with(getActivity()).getIsFirstRun()) {
            // The views are looked up here because setUI has not run on this path.
            noPlanerText = view.findViewById(R.id.text_view_no_planer);
            progressBar = view.findViewById(R.id.progressBar);

            progressBar.setVisibility(View.GONE);
            noPlanerText.setVisibility(View.VISIBLE);

        } else {
            queryCashedData();
        }
    }

    /**
     * Recipes are matched by name only. A favourite with no match keeps what the database stored.
     * With duplicate names in compareList, the last match sets the ingredients.
     */
    private void setIngredients() {

        // Get fav recipes from database
        favRecipeList = database.daoAccess().readAllFavourites();

        // Then check to see if a fav recipe matches a firebase recipe and then set recipe fav
        // and set ingredients list for the fav recipe.
        for (int i = 0; i < compareList.size(); i++) {
            for (int j = 0; j < favRecipeList.size(); j++) {
                if (compareList.get(i).getName().equals(favRecipeList.get(j).getName())) {
                    favRecipeList.get(j).setIngredients(compareList.get(i).getIngredients());
                    favRecipeList.get(j).setFav(true);
                }
            }
        }
    }

    private void setRecyclerView() {

        setIngredients();

        // Case 1: In the main list, recipes clicked open recipe detail.
        // Case 3: On the add to planer fragment, recipes clicked add the recipe to planer.
        adapter = planerId == 0 // this is case 1
                ? new FavouritesAdapter(
                getActivity(),
                favRecipeList,
                false,

                // this is case 1
                (i, recipe) -> sendActionToActivity(ACTION_RECIPE_DETAILS, favRecipeList.get(i)),

                new OnFavouritesFavClick() {
                    @Override
                    public void OnItemClick(int size) {
                        if (size == 0) {
                            noPlanerText.setVisibility(View.VISIBLE);
                        }
                    }
                })
                : new FavouritesAdapter(
                getActivity(),
                favRecipeList,
                false,
                // This is case 3
                i -> sendActionToActivity(ACTION_RECIPE_ADDED, planerId),
                planerId,
                mealPeriod,
                day,
                new OnFavouritesFavClick() {
                    @Override
                    public void OnItemClick(int size) {
                        if (size == 0) {
                            noPlanerText.setVisibility(View.VISIBLE);
                        }
                    }
                });

        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    private void setUI() {

        // The views are looked up again on each call because setUI runs from the data callbacks.
        noPlanerText = view.findViewById(R.id.text_view_no_planer);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recycler_view);
        setRecyclerView();

        // This must come after setRecyclerView, which refills favRecipeList.
        noPlanerText.setVisibility(favRecipeList.size() != 0 ? View.GONE : View.VISIBLE);
    }

    private void getRecipeData() {

        // Clearing lists before use
        compareList.clear();

        // The check runs from onCreateView and again from onResume, so the earlier listener is
        // removed before a new one is kept.
        if (postListener != null) {
            fireBase.removeEventListener(postListener);
        }

        // Firebase realtime database connection
        fireBase = FirebaseDatabase.getInstance().getReference().child(RECIPE_REFERENCE);
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Get all values from firebase database and add to list
                final long[] count = {dataSnapshot.getChildrenCount()};

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Recipe post = postSnapshot.getValue(Recipe.class);
                    compareList.add(post);
                    count[0]--;
                    if (count[0] == 0) {
                        setUI();
                    }
                }
                // With no recipes at all the countdown never ends, so the list is shown here.
                if (dataSnapshot.getChildrenCount() == 0) {
                    setUI();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // The listener fires with the current data and again on every change. It is stored so
        // onStop, or the next check, can remove it.
        fireBase.addValueEventListener(valueEventListener);
        this.postListener = valueEventListener;

        // set is frist run to false
        FirstRunPref.with(getActivity()).setIsFirstRun(false);
    }

    private void queryCashedData() {

        compareList.clear();

        if (casheListener != null) {
            casheReference.removeEventListener(casheListener);
        }

        // Same node as root.child(RECIPE_REFERENCE) in getRecipeData.
        casheReference = FirebaseDatabase.getInstance().getReference(RECIPE_REFERENCE);
        ValueEventListener cashedValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                final long[] count = {dataSnapshot.getChildrenCount()};

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Recipe post = postSnapshot.getValue(Recipe.class);
                    compareList.add(post);
                    count[0]--;
                    if (count[0] == 0) {

                        setUI();
                    }
                }
                if (dataSnapshot.getChildrenCount() == 0) {
                    setUI();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // Keeps this node's local copy synced, so later offline reads can be served from the
        // cache.
        casheReference.keepSynced(true);
        casheReference.addValueEventListener(cashedValueEventListener);
        this.casheListener = cashedValueEventListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here so it is ready before onCreateView leads to setUI.
        database = Database.getAppDatabase(getContext());
    }

    //Create options menu fro fragment
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        //Set menu options visible or invisible for the fragment
        menu.findItem(R.id.action_share).setVisible(false);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        MenuItem item = menu.findItem(R.id.action_search);

        searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Offline on the first run no adapter is made, so there is nothing to filter.
                if (adapter != null) {
                    adapter.filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    adapter.filter(newText);
                }
                return false;
            }
        });

        // Returning false keeps the default close behaviour, which clears and collapses the search
        // view.
        searchView.setOnCloseListener(() -> false);

        // Select menu option starts the multi select action mode
        MenuItem selectAll = menu.findItem(R.id.action_select);

        selectAll.setOnMenuItemClickListener(menuItem -> {

            // The adapter is switched to select mode before the action mode starts.
            adapter.setCabStarted(true);
            adapter.notifyDataSetChanged();

            // Starts the action mode menu
            actionMode = getActivity().startActionMode(new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

                    // Inflate a menu resource providing context menu items
                    actionMode.getMenuInflater().inflate(R.menu.menu_cab_fav, menu);

                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

                    actionMode.setTitle("Select");

                    // Returning false reports that the action mode menu was not changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

                    // No action item is handled, so every click falls through.
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {

                    // Resets the boolean flags for the custom adapter
                    adapter.setCabStarted(false);
                    adapter.notifyDataSetChanged();
                }
            });

            return true;
        });

        // Hidden after its listener is attached, so the listener only runs if the item is shown
        // again.
        selectAll.setVisible(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_favourites, container, false);

        // Both factories set arguments; keys that were not put read as 0.
        if (getArguments() != null) {
            planerId = getArguments().getInt("PLANER_ID");
            mealPeriod = getArguments().getInt("MEAL_PERIOD");
            day = getArguments().getInt("MEAL_DAY");
        }

        // Check user connection, and get or query cashed recipe data
        connectionCheck();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the connection check on every resume.
        connectionCheck();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Each listener is set only on its own branch, and neither is set on the offline first-run
        // path, so both can be null.
        if (postListener != null) {
            fireBase.removeEventListener(postListener);
        }
        if (casheListener != null) {
            casheReference.removeEventListener(casheListener);
        }
    }
}
