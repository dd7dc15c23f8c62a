/*
 * Supplies the fragments for a two-page ViewPager: page 0 is a CardViewFragment and page 1 is a
 * GridViewFragment, each built for the given month. When a non-zero planerId is passed, both pages
 * get planerId, mealPeriod and day as well, so a tapped recipe is written into that planner. The
 * page count is fixed from the title list size at construction.
 */
package com.lanrolin.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanrolin.ui.fragment.CardViewFragment;
import com.lanrolin.ui.fragment.GridViewFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private int mNumOfTabs;
    private String month;
    private int planerId;
    private int mealPeriod;
    private int day;

    private final List<String> mTabTitles;

    public ViewPagerAdapter(FragmentManager fragmentManager, List<String> tabTitles, String month) {
        super(fragmentManager);
        this.mTabTitles = tabTitles;
        // Later addTitle calls append to the list but leave this count unchanged, so the number of
        // pages stays at the constructor-time size.
        this.mNumOfTabs = tabTitles.size();
        this.month = month;
    }

    public ViewPagerAdapter(FragmentManager fragmentManager, List<String> tabTitles, String month, int planerId, int mealPeriod, int day) {
        super(fragmentManager);
        this.mTabTitles = tabTitles;
        this.mNumOfTabs = tabTitles.size();
        this.month = month;
        this.planerId = planerId;
        this.mealPeriod = mealPeriod;
        this.day = day;
    }

    public void addTitle(String title) {
        mTabTitles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Always returns an empty string, so no title text comes from this adapter.
        return "";
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the card view and 1 the grid view; any other position returns null, so
        // getCount must not exceed 2.
        switch (position) {
            case 0:
                if (planerId == 0){
                    return CardViewFragment.newInstance(month);
                } else {
                    return CardViewFragment.newInstance(month, planerId, mealPeriod, day);
                }

            case 1:
                if (planerId == 0){
                    return GridViewFragment.newInstance(month);
                } else {
                    return GridViewFragment.newInstance(month, planerId, mealPeriod, day);
                }

            default:
                return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    private void reloadData(final int position) {
    }
}
