/*
 * Hosts a two-tab pager for one month, with tabs labeled Card and Grid and given icons, and titles
 * the action bar with the app title followed by the month. Arguments read in onCreate decide which
 * ViewPagerAdapter constructor setTabs uses: with a nonzero planner id the month, planner id, meal
 * period and day all go to the adapter, otherwise only the month. The pages are managed by the
 * child fragment manager, so they belong to this fragment rather than the activity.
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
import androidx.viewpager.widget.ViewPager;

import com.lanrolin.R;
import com.lanrolin.ui.adapter.ViewPagerAdapter;
import com.lanrolin.ui.assets.NonSwipableViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RecipesListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    //constants
    public static final String ACTION_RECIPE_LIST_BACK = RecipesListFragment.class.getName() + "recipe_list_back";
    /**
     * Null when the fragment was created without arguments or without a MONTH entry.
     */
    private String month;
    /**
     * Zero selects the adapter constructor without planner values in setTabs.
     */
    private int planerId;
    private int mealPeriod;
    private int day;
    private View view;
    private TabLayout tabs;
    private List<String> tabTitles;
    private NonSwipableViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private Button button;

    public RecipesListFragment() {
        // Required empty public constructor
    }

    public static RecipesListFragment newInstance(String month) {
        RecipesListFragment fragment = new RecipesListFragment();
        Bundle args = new Bundle();
        args.putString("MONTH", month);
        fragment.setArguments(args);
        return fragment;
    }

    public static RecipesListFragment newInstance(String month, int planerId, int mealPeriod, int day) {
        RecipesListFragment fragment = new RecipesListFragment();
        Bundle args = new Bundle();
        args.putString("MONTH", month);
        args.putInt("PLANER_ID", planerId);
        args.putInt("MEAL_PERIOD", mealPeriod);
        args.putInt("MEAL_DAY", day);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method for sending action to main activity
     */
    private void sendActionToActivity(String action) {
        // Sends only the action key, with no month or planner values.
        if (listener == null) return;

        Bundle message = new Bundle();
        message.putString("action", action);
        listener.onFragmentInteraction(message);
    }

    private void setTabs() {
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setTabMode(TabLayout.MODE_FIXED);

        // Example: newInstance("May") leaves planerId at 0 and uses the three-argument
        // constructor; newInstance("May", 4, 1, 2) passes 4, 1 and 2 on to the adapter.
        if (planerId == 0) {
            viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), tabTitles, month);
        } else {
            viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), tabTitles, month, planerId, mealPeriod, day);
        }
        // The adapter has to be set before setupWithViewPager, which builds the tabs from the
        // adapter's pages and titles.
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabs.setupWithViewPager(viewPager);

        // Icons are assigned only after setupWithViewPager has created the tabs; only indexes 0
        // and 1 get one, so any further tab would have none.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            switch (i) {
                case 0:
                    tabs.getTabAt(i).setIcon(R.mipmap.ic_card_view);
                    break;
                case 1:
                    tabs.getTabAt(i).setIcon(R.mipmap.ic_grid_view);
                    break;
            }
        }
        tabs.setVisibility(View.VISIBLE);
    }

    /**
     * inner UI design
     */
    private void setUI() {
        tabs = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);

        setTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys leave month null and the three ints at 0.
        if (getArguments() != null) {
            month = getArguments().getString("MONTH");
        }
        if (getArguments() != null) {
            planerId = getArguments().getInt("PLANER_ID");
            mealPeriod = getArguments().getInt("MEAL_PERIOD");
            day = getArguments().getInt("MEAL_DAY");
        }
        // Two titles, in the same order as the tab icons assigned in setTabs.
        int count = 2;
        tabTitles = new ArrayList<>(count);
        tabTitles.add("Card");
        tabTitles.add("Grid");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recipes_list, container, false);
        // A null activity or action bar ends in a NullPointerException, which is logged and leaves
        // the title unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_baby_cook) + " " + month);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        // setUI depends on the view assigned above and on the month and planner values already
        // read in onCreate.
        setUI();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The page-change callbacks are empty, so registering this fragment as a listener in setTabs
     * triggers no extra behavior.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
