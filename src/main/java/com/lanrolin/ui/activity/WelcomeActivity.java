/*
 * Launcher activity. It shows five welcome pages in a ViewPager until WelcomePref records that
 * they were shown, and after that it forwards straight to DrawerActivity.
 */
package com.lanrolin.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrolin.R;
import com.lanrolin.data.preferences.WelcomePref;
import com.lanrolin.ui.fragment.dialog.WelcomeFragment;

/**
 * The launcher: the welcome pages on a fresh install, the main screen once they were shown.
 */
public class WelcomeActivity extends BaseActivity {

    private static final int PAGE_COUNT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish removes this activity from the task, so Back from the main screen does not come
        // back here. The return skips building the pager.
        if (WelcomePref.with(this).getIsWelcomeShown()) {
            startActivity(new Intent(this, DrawerActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The pager asks getItem only for pages it has not yet built. Each page gets its index, 0
        // to 4 for PAGE_COUNT 5.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return WelcomeFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });
    }
}
