/*
 * Robolectric base for the app tests. Before each test it points Firebase at a test JSON file and
 * uses reflection to drop the cached singletons of Database, WelcomePref and FirstRunPref, so each
 * test builds them anew. The helpers start DrawerActivity, drive the drawer, find the shown
 * fragment, lay out lists, click views, press dialog buttons and read started intents. Most of
 * them idle the main looper after acting, so queued work such as fragment transactions is done
 * before a test checks the result.
 */
package com.lanrolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.lanrolin.data.Database;
import com.lanrolin.data.preferences.FirstRunPref;
import com.lanrolin.data.preferences.WelcomePref;
import com.lanrolin.ui.activity.DrawerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Each test starts as a fresh install: its own database, preferences and Firebase file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshInstall() throws Exception {
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "src/test/resources/firebase-test.json");
        // The old database is closed so that its connection is released before the next
        // getAppDatabase builds a fresh one.
        Database database = (Database) clearStatic(Database.class);
        if (database != null) {
            database.close();
        }
        clearStatic(WelcomePref.class);
        clearStatic(FirstRunPref.class);
    }

    /**
     * Each class must declare a static field named "instance", or getDeclaredField throws. The old
     * value is returned so the caller can close it.
     */
    private static Object clearStatic(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including posted fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Database db() {
        return Database.getAppDatabase(RuntimeEnvironment.getApplication());
    }

    protected static DrawerActivity startDrawer() {
        return start(new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class));
    }

    protected static DrawerActivity start(Intent intent) {
        // setup takes the activity through create, start and resume to a visible window, and idle
        // then lets onCreate's fragment transactions finish.
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static void navigate(DrawerActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Fires the item as if tapped, which reaches onNavigationItemSelected.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected static Fragment shown(FragmentActivity activity) {
        // The fragment in the container is the top of DrawerActivity's navigation.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static Menu toolbarMenu(Activity activity) {
        // Idling first lets pending fragment changes reach the toolbar's menu before it is read.
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    protected static SearchView searchView(Activity activity) {
        return (SearchView) toolbarMenu(activity).findItem(R.id.action_search).getActionView();
    }

    /**
     * Lays the list out so that its rows exist, and returns the row at position.
     */
    protected static View row(RecyclerView recyclerView, int position) {
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        // Measuring and laying out at 1080 by 20000 px makes RecyclerView bind rows. A position
        // outside the laid-out rows gives a null holder and throws.
        recyclerView.measure(width, height);
        recyclerView.layout(0, 0, 1080, 20000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    protected static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses a button of the newest dialog, an app AlertDialog or a DialogSheet.
     */
    protected static void press(int which) {
        Dialog dialog = latestDialog();
        // which is a DialogInterface button constant such as BUTTON_POSITIVE. A dialog that is
        // neither AlertDialog type fails the cast.
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    protected static Intent nextStarted() {
        // Each call returns the next queued started intent and removes it, or returns null when
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
