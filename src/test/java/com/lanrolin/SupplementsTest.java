/*
 * Tests of the supplements section. openMonth starts the drawer, opens the supplements screen,
 * checks for 7 months, clicks one month card and returns the fragment then shown. texts reads the
 * title view of every row, headers included, so one list shows both headers and their order.
 */
package com.lanrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.data.preferences.FirstRunPref;
import com.lanrolin.ui.activity.DrawerActivity;
import com.lanrolin.ui.fragment.SupplementDetailsListFragment;
import com.lanrolin.ui.fragment.SupplementMonthsFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SupplementsTest extends AppTestCase {

    private DrawerActivity activity;

    /**
     * Calls startDrawer() on each use, so calling it twice, as the offline test does, builds a new
     * activity each time.
     */
    private Fragment openMonth(int position) {
        activity = startDrawer();
        navigate(activity, R.id.nav_supplements);
        RecyclerView months = list(shown(activity));
        assertEquals(7, months.getAdapter().getItemCount());
        click(row(months, position), R.id.card_view);
        return shown(activity);
    }

    private static List<String> texts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(rows, i).findViewById(R.id.text_view_supplement_title)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aMonthListsItsSupplementsSortedByTypeWithAHeaderBeforeEachType() {
        Fragment details = openMonth(0);
        assertTrue(details instanceof SupplementDetailsListFragment);
        assertEquals(activity.getString(R.string.title_table) + " 6 +", activity.getSupportActionBar().getTitle());

        // Each type gets an upper-case header row ahead of its items: fruit, then vegetables, then
        // grains.
        assertEquals(List.of("ОВОШЈЕ", "јаболко", "ЗЕЛЕНЧУК", "тиква", "морков", "ЖИТАРКИ", "ориз"), texts(list(details)));
    }

    @Test
    public void offlineOnTheFirstRunASheetLeadsBackAndLaterTheCachedCopyShows() {
        FavouritesTest.goOffline();
        openMonth(1);
        // Offline on the first run, the sheet's positive button returns to the months screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(activity) instanceof SupplementMonthsFragment);

        // With the first run marked done, the same month opens from the stored copy and lists
        // "МЕСО" and "пилешко".
        FirstRunPref.with(activity).setIsFirstRun(false);
        Fragment details = openMonth(1);
        assertEquals(List.of("МЕСО", "пилешко"), texts(list(details)));
    }
}
