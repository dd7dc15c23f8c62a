/*
 * Displays one planner's meals grouped into seven expandable day sections and routes user actions
 * back to the host activity as Bundles. onCreate opens the database and reads the planner id, and
 * onCreateView then uses both to set the action bar title to the planner name and build the list,
 * so that order must hold. The floating button asks to add a meal, tapping a meal asks to edit it,
 * and tapping a recipe asks for its details; each path goes through an overload of
 * sendActionToActivity with its own payload. The list is rebuilt from a fresh database read each
 * time the view is created.
 */
package com.lanrolin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.interfaces.OnMealItemEditClick;
import com.lanrolin.interfaces.OnMealRecipeClick;
import com.lanrolin.rest.model.ItemModel;
import com.lanrolin.rest.model.Meal;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.adapter.ExpandableRecylerAdapter;
import com.github.aakira.expandablelayout.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class PlanerDetailsFragment extends BaseFragment {
    //constants
    public static final String ACTION_ADD_MEAL = AddMealFragment.class.getName() + "ADD";
    public static final String ACTION_EDIT_MEAL = AddMealFragment.class.getName() + "EDIT";
    public static final String ACTION_RECIPE_DETAILS = "recipe_details";
    /**
     * Stays 0 when no arguments are supplied, since Bundle.getInt returns 0 for a missing key.
     */
    private int planerId;
    //UI
    private Button button;
    private FloatingActionButton fab;
    private View view;
    //DB
    private Database database;

    public PlanerDetailsFragment() {
        // Required empty public constructor
    }

    public static PlanerDetailsFragment newInstance(int planerId) {
        PlanerDetailsFragment fragment = new PlanerDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("PLANER_ID", planerId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method for sending action to main activity
     *
     * @param action    action of user
     * @param planerId  planer id
     */
    private void sendActionToActivity(String action, int planerId) {
        // Without a listener the request is dropped with no effect.
        if (listener == null) return;

        Bundle message = new Bundle();
        message.putString("action", action);
        message.putInt("PLANER_ID", planerId);
        listener.onFragmentInteraction(message);
    }

    /**
     * Method for sending action to main activity
     *
     * @param action    action of user
     * @param planerId  planer id
     * @param meal      meal to edit
     */
    private void sendActionToActivity(String action, int planerId, Meal meal) {
        if (listener == null) return;

        Bundle message = new Bundle();
        message.putString("action", action);
        message.putInt("PLANER_ID", planerId);
        // putSerializable requires Meal to be Serializable; the receiver gets the meal under MEAL
        // together with the planner id.
        message.putSerializable("MEAL", meal);
        listener.onFragmentInteraction(message);
    }

    /**
     * Method for sending action to main activity
     *
     * @param action    action of user
     * @param recipe    selected recipe
     */
    private void sendActionToActivity(String action, Recipe recipe) {
        if (listener == null) return;

        Bundle message = new Bundle();
        message.putString("action", action);
        // Parcels.wrap turns the Recipe into a Parcelable so it can travel in the Bundle; the
        // receiver has to unwrap it from the RECIPE_ITEM key with Parcels.unwrap.
        message.putParcelable("RECIPE_ITEM", Parcels.wrap(recipe));
        listener.onFragmentInteraction(message);
    }

    private void setUI() {
        fab = view.findViewById(R.id.fab);
        // The lambda parameter is the clicked button, while planerId is the field read in
        // onCreate.
        fab.setOnClickListener(view -> {
            sendActionToActivity(ACTION_ADD_MEAL, planerId);
        });

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // DividerItemDecoration draws dividers between items along the given orientation, here
        // that of the vertical list of days.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // One bucket per weekday, filled from the planner's meal list below.
        List<Meal> monday = new ArrayList<>();
        List<Meal> tuesday = new ArrayList<>();
        List<Meal> wednesday = new ArrayList<>();
        List<Meal> thursday = new ArrayList<>();
        List<Meal> friday = new ArrayList<>();
        List<Meal> saturday = new ArrayList<>();
        List<Meal> sunday = new ArrayList<>();

        // Day numbers 0 to 6 map Monday to Sunday; a meal with any other day value matches no case
        // and appears in no section. Example: a meal with day 2 lands under Wednesday.
        for (Meal meal : database.daoPlaner().readSinglePlaner(planerId).getMealList()) {
            switch (meal.getDay()) {
                case 0: monday.add(meal); break;
                case 1: tuesday.add(meal); break;
                case 2: wednesday.add(meal); break;
                case 3: thursday.add(meal); break;
                case 4: friday.add(meal); break;
                case 5: saturday.add(meal); break;
                case 6: sunday.add(meal); break;
            }
        }

        // Sections are added Monday to Sunday, so adapter position 0 is Monday and 6 is Sunday;
        // all seven share the same colors and interpolator and differ only in title and meals.
        List<ItemModel> items = new ArrayList<>();
        items.add(new ItemModel(
                getString(R.string.title_monday),
                R.color.material_pink_400,
                R.color.white,
                Utils.createInterpolator(5),
                monday));
        items.add(new ItemModel(
                getString(R.string.title_tuesday),
                R.color.material_pink_400,
                R.color.white,
                Utils.createInterpolator(5),
                tuesday));
        items.add(new ItemModel(
                getString(R.string.title_wednesday),
                R.color.material_pink_400,
                R.color.white,
                Utils.createInterpolator(5),
                wednesday));
        items.add(new ItemModel(
                getString(R.string.title_thursday),
                R.color.material_pink_400,
                R.color.white,
                Utils.createInterpolator(5),
                thursday));
        items.add(new ItemModel(
                getString(R.string.title_friday),
                R.color.material_pink_400,
                R.color.white,
                Utils.createInterpolator(5),
                friday));
        items.add(new ItemModel(
                getString(R.string.title_saturday),
                R.color.material_pink_400,
                R.color.white,
                Utils.createInterpolator(5),
                saturday));
        items.add(new ItemModel(
                getString(R.string.title_sunday),
                R.color.material_pink_400,
                R.color.white,
                Utils.createInterpolator(5),
                sunday));

        // The adapter also receives the planner id, which it hands back through the edit callback.
        recyclerView.setAdapter(new ExpandableRecylerAdapter(items, planerId,
                new OnMealItemEditClick() {
                    @Override
                    public void OnItemClick(int planerId, Meal meal) {
                        // A null meal is ignored, so no edit request is sent for it.
                        if (meal != null) {
                            sendActionToActivity(ACTION_EDIT_MEAL, planerId, meal);
                        }
                    }
                },
                new OnMealRecipeClick() {
                    @Override
                    public void OnItemClick(Recipe recipe) {
                        sendActionToActivity(ACTION_RECIPE_DETAILS, recipe);
                    }
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database and planerId must be ready here, because onCreateView reads the planner
        // before building any view.
        database = Database.getAppDatabase(getContext());
        if (getArguments() != null) {
            planerId = getArguments().getInt("PLANER_ID");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides search, select and share from the options menu on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_planer_details, container, false);
        // Reads the same planner that setUI reads again for its meals; here only the name is used,
        // as the action bar title.
        String title = database.daoPlaner().readSinglePlaner(planerId).getName();
        // A null activity or action bar ends in a NullPointerException, which is logged and leaves
        // the title unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        // setUI looks up its views through the view assigned above, so it must come after the
        // inflate.
        setUI();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
