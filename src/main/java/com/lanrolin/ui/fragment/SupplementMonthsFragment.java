/*
 * Lists the month labels from the months string array and, when one is tapped, sends the host a
 * Bundle naming the details screen and the chosen label. onCreateView sets the toolbar title and
 * builds the list through setUI, setRecyclerView and setMonthsList; setMonthsList also fills the
 * months array that click handling indexes. The Bundle carries the label under "MONTH", the same
 * key SupplementDetailsListFragment.newInstance stores its argument under.
 */
package com.lanrolin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.ui.adapter.SuplementsMonthsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupplementMonthsFragment extends BaseFragment {

    /**
     * The action value is the details fragment's class name, so the Bundle names that fragment's
     * class.
     */
    public static final String ACTION_SUPPLEMENT_DETAILS = SupplementDetailsListFragment.class
            .getName();

    private SuplementsMonthsAdapter adapter;
    private View view;
    private RecyclerView recyclerView;
    private List<String> monthsList = new ArrayList<>();
    private String[] months;


    // Constructor
    public SupplementMonthsFragment() {
        // Required empty public constructor
    }

    // Creating new fragment instance
    public static SupplementMonthsFragment newInstance() {

        SupplementMonthsFragment fragment = new SupplementMonthsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Init menu items
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_supplement_months, container, false);

        String toolbarTitle = getString(R.string.title_table);

        try {
            (((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(toolbarTitle);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        setUI();
        return view;
    }

    /**
     * Send data to host.
     */
    private void sendActionToActivity(String action, int position) {

        // listener is not declared in this class; with none set the tap is dropped.
        if (listener == null) {
            return;
        }

        // position indexes months, which has the same order as monthsList shown by the adapter, so
        // tapping row 0 sends months[0].
        String positionName = months[position];

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("MONTH", positionName);

        listener.onFragmentInteraction(bundle);
    }

    private void setRecyclerView() {
        setMonthsList();
        // The adapter passes the tapped row's position to this callback.
        adapter = new SuplementsMonthsAdapter(getActivity(), monthsList,
                position -> sendActionToActivity(ACTION_SUPPLEMENT_DETAILS, position));

        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    private void setMonthsList() {

        // Cleared first because the field outlives the view; without it, recreating the view would
        // add every label a second time.
        monthsList.clear();
        months = getResources().getStringArray(R.array.months);
        monthsList.addAll(Arrays.asList(months));

    }

    private void setUI() {
        recyclerView = view.findViewById(R.id.recycler_view);
        setRecyclerView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
