/*
 * Shows the month names from the months string-array resource in a list, loads a banner ad, and
 * reports a tapped month to the host through the listener inherited from BaseFragment. Planner
 * values passed to newInstance are read in onCreateView and, when the planner id is nonzero,
 * forwarded with the chosen month, so the same screen serves plain browsing and choosing a recipe
 * for a planner meal. onCreateView must run before onViewCreated, because the banner and list
 * setup look up their views through the view field it assigns.
 */
package com.lanrolin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.ui.adapter.MonthsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonthsFragment extends BaseFragment {
    //constants
    public static final String ACTION_RECIPE_LIST = RecipesListFragment.class.getName();
    /**
     * months and monthsList hold the same entries in the same order, so an adapter position
     * indexes months directly in sendActionToActivity.
     */
    private String[] months;
    private List<String> monthsList = new ArrayList<>();
    private View view;
    /**
     * Zero, the Bundle default for a missing key, means the fragment was opened without a planner.
     */
    private int planerId;
    private int mealPeriod;
    private int day;
    //UI
    private AdView banner;
    private RecyclerView recyclerView;
    private MonthsAdapter adapter;

    private InterstitialAd mInterstitialAd;

    /**
     * Looks up the banner through the stored root view, so it can only be called after
     * onCreateView has assigned view.
     */
    private void initializeBanner() {
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        banner = view.findViewById(R.id.banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
        banner.setVisibility(View.VISIBLE);
    }

    public MonthsFragment() {
        // Required empty public constructor
    }

    /**
     * The argument Bundle is empty, so onCreateView reads 0 for all three planner values and taps
     * send only the month.
     */
    public static MonthsFragment newInstance() {
        MonthsFragment fragment = new MonthsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static MonthsFragment newInstance(int planerId, int mealPeriod, int day) {
        MonthsFragment fragment = new MonthsFragment();
        Bundle args = new Bundle();
        args.putInt("PLANER_ID", planerId);
        args.putInt("MEAL_PERIOD", mealPeriod);
        args.putInt("MEAL_DAY", day);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method for sending action to main activity
     */
    private void sendActionToActivity(String action, int position) {
        // With no listener attached the tap is dropped and nothing is sent.
        if (listener == null) return;

        // The position comes from the adapter built over monthsList, which is filled from this
        // same array, so the two line up.
        String month = months[position];

        Bundle message = new Bundle();
        message.putString("action", action);
        message.putString("MONTH", month);
        // Example: opened through newInstance(3, 1, 2), the Bundle gets MONTH plus PLANER_ID 3,
        // MEAL_PERIOD 1 and MEAL_DAY 2; opened through newInstance(), it carries only action and
        // MONTH.
        if (planerId != 0) {
            message.putInt("PLANER_ID", planerId);
            message.putInt("MEAL_PERIOD", mealPeriod);
            message.putInt("MEAL_DAY", day);
        }
        listener.onFragmentInteraction(message);
    }

    private void setMonthsList() {
        // Clearing first keeps a repeated call from appending a second copy of the months, which
        // would shift the position-to-month mapping.
        monthsList.clear();
        months = getResources().getStringArray(R.array.months);
        monthsList.addAll(Arrays.asList(months));
    }

    private void setRecyclerView() {
        setMonthsList();
        adapter = new MonthsAdapter(getActivity(), monthsList,
                position -> {
                    sendActionToActivity(ACTION_RECIPE_LIST, position);
                });
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * inner UI design
     */
    private void setUI() {
        recyclerView = view.findViewById(R.id.recycler_view);
        setRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the select, search and share actions from the options menu while this list is
        // shown.
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_months, container, false);
        String title = getString(R.string.title_baby_cook);
        // A null activity or action bar ends in a NullPointerException, which is logged and leaves
        // the title unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        // Reading the planner values here still happens before any tap, because the list is only
        // built later in onViewCreated.
        if (getArguments() != null) {
            planerId = getArguments().getInt("PLANER_ID");
            mealPeriod = getArguments().getInt("MEAL_PERIOD");
            day = getArguments().getInt("MEAL_DAY");
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Banner first, then the list; both depend on the view assigned in onCreateView.
        initializeBanner();
        setUI();
    }
}
