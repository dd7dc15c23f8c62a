/*
 * Shows the stored planers in a searchable list and lets the user add one by name. onCreateView
 * inflates the layout, gets the database and calls setUI. setUI finds the views, wires the
 * floating button and calls setRecyclerView. setRecyclerView reloads the shared static planerList
 * from the planer DAO, builds a new AddPlanerAdapter over it and shows the empty-list text when
 * there are no rows. The add dialog inserts a planer and then reruns setRecyclerView, item clicks
 * reach the host through sendActionToActivity, and the options menu feeds search text to the
 * adapter's filter.
 */
package com.lanrolin.ui.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.rest.model.Planer;
import com.lanrolin.ui.adapter.AddPlanerAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * AddPlanerFragment is the fragment where the user add a new planer with a name.
 */

public class AddPlanerFragment extends BaseFragment {

    private AddPlanerAdapter adapter;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private TextView noPlanerText;

    private View view;
    private Database database;
    private ActionMode actionMode;

    /**
     * The action string the host receives on an item click is the fully qualified class name of
     * PlanerDetailsFragment.
     */
    public static final String ACTION_PLANER_DETAILS = PlanerDetailsFragment.class.getName();

    /**
     * Static, so every instance of this fragment shares it and it outlives any single view;
     * setMealList replaces it on each reload.
     */
    public static List<Planer> planerList = new ArrayList<>();

    /**
     * The arguments are an empty Bundle, and nothing in this class reads from them.
     */
    public static AddPlanerFragment newInstance() {
        AddPlanerFragment fragment = new AddPlanerFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle carries the action and the planer id under "action" and "PLANER_ID"; if listener
     * is null it is built and then dropped.
     */
    private void sendActionToActivity(String action, int itemId) {

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putInt("PLANER_ID", itemId);

        if (listener == null) {
            return;
        }

        listener.onFragmentInteraction(bundle);
    }

    private void setMealList() {
        // clear empties the list object the previous adapter was built on before the field is
        // pointed at the new query result, so an older adapter still holding that object sees no
        // items.
        planerList.clear();

        //Populate list from database
        planerList = database.daoPlaner().getAllPlaners();
    }

    private void setRecyclerView() {

        setMealList();

        // A new adapter is made on every call. The first callback sends the clicked planer id to
        // the host as a details action. The second ignores its argument and only reveals the empty
        // text when the adapter calls it.
        adapter = new AddPlanerAdapter(
                getActivity(),
                planerList,
                // On Planer item click send the planer id to the activity
                i -> sendActionToActivity(ACTION_PLANER_DETAILS, i),
                // Check to see is list is empty
                i -> noPlanerText.setVisibility(View.VISIBLE));

        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Item changes don't resize the RecyclerView itself, so it can skip a full relayout.
        // Below, three planers hide the empty text and zero planers show it.
        recyclerView.setHasFixedSize(true);

        // Show/hide empty planer warning
        noPlanerText.setVisibility(planerList.size() != 0 ? View.GONE : View.VISIBLE);
    }

    private void setUI() {
        // setUI needs view to be inflated first, and it must find noPlanerText and recyclerView
        // before setRecyclerView uses them.
        noPlanerText = view.findViewById(R.id.text_view_no_planer);

        //Click listener for the FAB to open add planer dialog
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
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);

        // The searchable info comes from the host activity's component, so submitted queries
        // follow that activity's searchable setup.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        MenuItem item = menu.findItem(R.id.action_search);

        searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Lets the expanded search field use the full toolbar width instead of the default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query);
                // Returning false leaves the SearchView's own submit handling in place; the
                // adapter has already been filtered with the text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                return false;
            }
        });

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_planers_list, container, false);

        // get database instance
        database = Database.getAppDatabase(getContext());

        //Set toolbar title
        String title = getString(R.string.title_planer);

        // If the host has no support action bar, setTitle throws a NullPointerException, which is
        // caught and printed so the view is still built.
        try {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        setUI();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search item is consumed here because its SearchView action view handles
            // expansion; other items go to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds and shows the add-planer dialog; only the positive button writes to the database.
     */
    class FabClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Create alert dialog builder
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with no parent, because setView attaches it to the dialog.
            View subView = inflater.inflate(R.layout.dialog_add_planer, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MyDialogTheme));
            builder.setView(subView);
            EditText editText = subView.findViewById(R.id.input_planer);

            // Not cancelable, so back or an outside tap won't dismiss it; the user must press add
            // or cancel.
            builder.setCancelable(false)
                    .setPositiveButton(R.string.action_add_no_caps, (dialogInterface, i) -> {
                        // Create new empty planer
                        Planer planer = new Planer(0, editText.getText().toString(), null);
                        // Ad planer to database
                        database.daoPlaner().insertSinglePlaner(planer);

                        // Clear list and re populate
                        planerList.clear();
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
