/*
 * Shows the basket of ingredients from the local database, lets the user add ingredients through a
 * dialog, and shares the checked ones as plain text. onCreateView gets the database and calls
 * setUI, which finds the views and calls setRecyclerView. setRecyclerView reloads ingredientsList
 * from the basket DAO, builds a new BasketAdapter over it and toggles the empty-list text. The
 * options menu hides search, shows share and wires a select-all toggle whose state lives in
 * isChecked. Both sharing and select-all work on the ingredient objects in ingredientsList, which
 * the adapter was given.
 */
package com.lanrolin.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.rest.model.Ingredients;
import com.lanrolin.ui.adapter.BasketAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class BasketFragment extends BaseFragment {

    private static final String ARG_PARAM = "param";
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private TextView noPlanerText;
    /**
     * Replaced on each reload; the menu listeners read this field at click time, so they use the
     * latest list.
     */
    private List<Ingredients> ingredientsList = new ArrayList<>();

    private View view;
    /**
     * Rebuilt on every reload; select-all notifies whichever adapter is current.
     */
    private BasketAdapter adapter;
    private Database database;
    // Boolean for checkbox, initialize to false
    private boolean isChecked = false;

    public BasketFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the platform line separator before each item, so the result starts with a separator and
     * has none at the end. For example, eggs and milk give separator, eggs, separator, milk, and
     * an empty input gives an empty string.
     */
    public static String concatStrings(Iterable<String> list) {
        StringBuilder str = new StringBuilder();

        for (String s : list) {
            str.append(System.getProperty("line.separator")).append(s);
        }
        return str.toString();
    }

    /**
     * The arguments are an empty Bundle, and nothing in this class reads from them.
     */
    public static BasketFragment newInstance() {
        BasketFragment fragment = new BasketFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setIngredientsList() {

        // clear empties the old list object before the field takes the DAO result, so an earlier
        // adapter still holding that object sees no items.
        ingredientsList.clear();

        //Populate list from database
        ingredientsList = database.daoBasket().getAllIngredients();
    }

    private void setRecyclerView() {

        setIngredientsList();

        // The callback ignores its argument and shows the empty text whenever the adapter calls
        // it; nothing hides the text again until the next reload.
        adapter = new BasketAdapter(
                getActivity(),
                ingredientsList,
                // Check to see is list is empty
                i -> noPlanerText.setVisibility(View.VISIBLE));

        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Item changes don't resize the RecyclerView itself. Below, any ingredient hides the empty
        // text and an empty list shows it.
        recyclerView.setHasFixedSize(true);

        // Show/hide empty list warning
        noPlanerText.setVisibility(ingredientsList.size() != 0 ? View.GONE : View.VISIBLE);
    }

    private void setUI() {
        // setUI needs view to be inflated first, and it must find noPlanerText and recyclerView
        // before setRecyclerView uses them.
        noPlanerText = view.findViewById(R.id.text_view_no_planer);

        //Click listener for the FAB to open add ingredient dialog
        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new FabClick());

        recyclerView = view.findViewById(R.id.recycler_view);

        //Populate recycler view
        setRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //Create options menu fro fragment
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        //Set menu options visible or invisible for the fragment
        menu.findItem(R.id.action_search).setVisible(false);

        MenuItem selectAllItem = menu.findItem(R.id.action_select);
        selectAllItem.setVisible(false);

        MenuItem shareItem = menu.findItem(R.id.action_share);
        // Share is the only one of these three items left visible here.
        shareItem.setVisible(true);

        // Clicking on the toolbar select option will select or deselect all check boxes
        selectAllItem.setOnMenuItemClickListener(menuItem -> {

            // isChecked records whether the last toggle checked everything, so the first click
            // checks all and the next unchecks all. It is set only inside the loops, so with an
            // empty list it stays as it was.
            if (isChecked) {
                for (Ingredients ingredient : ingredientsList) {
                    ingredient.setChecked(false);
                    isChecked = false;
                }
            } else {
                for (Ingredients ingredient : ingredientsList) {
                    ingredient.setChecked(true);
                    isChecked = true;
                }
            }
            //Notify adapter data set changed
            adapter.notifyDataSetChanged();

            // True marks the click as handled.
            return true;
        });

        // Clicking on the toolbar share option will iterate the list and send the checked items to
        // the share intent
        shareItem.setOnMenuItemClickListener(menuItem -> {

            // Collects the text of each checked ingredient in list order.
            ArrayList<String> checkedList = new ArrayList<>();

            for (Ingredients ingredient : ingredientsList) {

                if (ingredient.isChecked()) {
                    checkedList.add(ingredient.getIngredient());
                }
            }

            // With nothing checked, no intent is sent and the click is still reported as handled.
            if (checkedList.size() != 0) {
                String checkedIngredients = concatStrings(checkedList);

                // For example, with eggs and milk checked the text is the app name and a colon, a
                // blank line, the ingredients title, then a blank line (from concatStrings'
                // leading separator), eggs and milk on their own lines.
                String shareBody = getString(R.string.app_name) + ":\n\n"
                + getString(R.string.title_recipe_ingredients) + "\n" + checkedIngredients;

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent.setType("text/*");
                startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
            }

            return true;
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_basket, container, false);

        // get database instance
        database = Database.getAppDatabase(getContext());

        // setUI uses view and database, so both are set before it runs.
        setUI();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds and shows the add-ingredient dialog; only the positive button writes to the database.
     */
    class FabClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Create alert dialog builder
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View subView = inflater.inflate(R.layout.dialog_add_ingredient, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MyDialogTheme));
            builder.setView(subView);
            // The input is looked up by this id inside the ingredient dialog layout.
            EditText editText = subView.findViewById(R.id.input_planer);

            // Not cancelable, so only the add or cancel button closes it.
            builder.setCancelable(false)
                    .setPositiveButton(R.string.action_add_no_caps, (dialogInterface, i) -> {
                        // Create new ingredient from the entered text
                        Ingredients ingredients = new Ingredients();
                        // Only the ingredient text is set; other fields keep whatever the
                        // no-argument constructor gives them.
                        ingredients.setIngredient(editText.getText().toString());
                        // Add ingredient to database
                        database.daoBasket().insertSingleIngredient(ingredients);

                        // Clear list and re populate
                        ingredientsList.clear();
                        // Rerunning setRecyclerView picks up the inserted row from the DAO and
                        // recomputes the empty text.
                        setRecyclerView();
                    })
                    .setNegativeButton(R.string.action_cancel, (dialogInterface, i) -> dialogInterface.cancel());

            // create dialog alert box
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
