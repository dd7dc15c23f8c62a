/*
 * The grid tab. It reuses CardViewFragment's Firebase loading, arguments and search menu, and
 * swaps in a two-column GridLayoutManager and RecipeListGridAdapter over the same static
 * adapterList.
 */
package com.lanrolin.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.ui.adapter.RecipeListGridAdapter;

/**
 * The grid tab of RecipesListFragment: the same recipes as the card tab, in two columns.
 */
public class GridViewFragment extends CardViewFragment {

    private static final int COLUMN_COUNT = 2;
    /**
     * A separate field from CardViewFragment's private adapter, so filter is overridden to reach
     * it.
     */
    private RecipeListGridAdapter adapter;

    public static GridViewFragment newInstance(String month) {
        return newInstance(month, 0, 0, 0);
    }

    public static GridViewFragment newInstance(String month, int planerId, int mealPeriod, int day) {
        GridViewFragment fragment = new GridViewFragment();
        fragment.setArguments(arguments(month, planerId, mealPeriod, day));
        return fragment;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), COLUMN_COUNT);
    }

    /**
     * The same browse and planner callbacks as the card tab, bound to the grid adapter. The
     * parent's refresh loop calls this override for the grid tab.
     */
    @Override
    protected void setAdapter() {
        adapter = planerId == 0
                ? new RecipeListGridAdapter(getActivity(), adapterList,
                (position, recipe) -> sendActionToActivity(FavouritesFragment.ACTION_RECIPE_DETAILS, recipe), false)
                : new RecipeListGridAdapter(getActivity(), adapterList,
                position -> sendActionToActivity(FavouritesFragment.ACTION_RECIPE_ADDED, adapterList.get(position)),
                false, planerId, mealPeriod, day);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void filter(String text) {
        if (adapter != null) {
            adapter.filter(text);
        }
    }
}
