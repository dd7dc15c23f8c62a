/*
 * Tests of the first start and of drawer navigation. On a fresh install, WelcomeActivity shows
 * five pages, and the close image on the visible last page sets WelcomePref and starts
 * DrawerActivity. Once that flag is set, WelcomeActivity finishes at once and starts
 * DrawerActivity straight away. The drawer tests walk each nav item and check the fragment shown,
 * the action bar title and which toolbar menu items are visible. The image item opens a dialog,
 * and the months screen holds a banner view and seven month cards.
 */
package com.lanrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanrolin.data.preferences.WelcomePref;
import com.lanrolin.ui.activity.DrawerActivity;
import com.lanrolin.ui.activity.WelcomeActivity;
import com.lanrolin.ui.fragment.AddPlanerFragment;
import com.lanrolin.ui.fragment.BasketFragment;
import com.lanrolin.ui.fragment.FavouritesFragment;
import com.lanrolin.ui.fragment.MonthsFragment;
import com.lanrolin.ui.fragment.SupplementMonthsFragment;
import com.lanrolin.ui.fragment.dialog.ImageDialogFragment;
import com.lanrolin.ui.fragment.dialog.WelcomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartAndNavigationTest extends AppTestCase {

    @Test
    public void freshInstallShowsFiveWelcomePagesAndTheLastOneOpensTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Page indexes start at 0, so 4 is the last of the 5 pages.
        pager.setCurrentItem(4);
        idle();

        View close = null;
        // The ViewPager keeps several WelcomeFragments alive at once, so the loop keeps the close
        // image that is visible rather than the first one found. If none is visible, close stays
        // null and the click throws.
        for (Fragment fragment : welcome.getSupportFragmentManager().getFragments()) {
            View candidate = fragment instanceof WelcomeFragment ? fragment.getView().findViewById(R.id.image_close) : null;
            if (candidate != null && candidate.getVisibility() == View.VISIBLE) {
                close = candidate;
            }
        }
        close.performClick();

        assertTrue(WelcomePref.with(welcome).getIsWelcomeShown());
        assertEquals(DrawerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        // The flag is set before the activity is built, so its start-up code already sees it.
        WelcomePref.with(RuntimeEnvironment.getApplication()).setIsWelcomeShown(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // isFinishing() is true because the activity ends itself after starting DrawerActivity.
        assertTrue(welcome.isFinishing());
        assertEquals(DrawerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void drawerOpensEachSectionWithItsTitleAndMenu() {
        DrawerActivity activity = startDrawer();
        assertTrue(shown(activity) instanceof MonthsFragment);
        assertEquals(activity.getString(R.string.title_baby_cook), activity.getSupportActionBar().getTitle());
        // Search is hidden on the months screen. On favourites, search shows and share is hidden,
        // while the basket screen shows share.
        assertFalse(toolbarMenu(activity).findItem(R.id.action_search).isVisible());

        navigate(activity, R.id.nav_favourites);
        assertTrue(shown(activity) instanceof FavouritesFragment);
        assertEquals(activity.getString(R.string.title_favourites), activity.getSupportActionBar().getTitle());
        Menu menu = toolbarMenu(activity);
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.action_share).isVisible());

        navigate(activity, R.id.nav_planers);
        assertTrue(shown(activity) instanceof AddPlanerFragment);
        assertEquals(activity.getString(R.string.title_planer), activity.getSupportActionBar().getTitle());

        navigate(activity, R.id.nav_basket);
        assertTrue(shown(activity) instanceof BasketFragment);
        assertTrue(toolbarMenu(activity).findItem(R.id.action_share).isVisible());

        navigate(activity, R.id.nav_supplements);
        assertTrue(shown(activity) instanceof SupplementMonthsFragment);
        assertEquals(activity.getString(R.string.title_table), activity.getSupportActionBar().getTitle());

        navigate(activity, R.id.nav_months);
        assertTrue(shown(activity) instanceof MonthsFragment);
    }

    @Test
    public void imageItemShowsTheFullImageDialog() {
        DrawerActivity activity = startDrawer();
        navigate(activity, R.id.nav_image);

        // The dialog is looked up by the tag equal to its class name, so that tag must be used
        // when it is shown.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImageDialogFragment.class.getName());
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertNotNull(dialog.getView());
    }

    @Test
    public void monthsScreenHoldsTheBannerOfTheAdsStandIn() {
        DrawerActivity activity = startDrawer();
        View banner = shown(activity).getView().findViewById(R.id.banner);
        // Only the banner's visibility is checked, not its size or content.
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The months screen lists 7 month cards, the same count SupplementsTest expects on the
        // supplements screen.
        assertEquals(7, list(shown(activity)).getAdapter().getItemCount());
    }
}
