/*
 * Lets the user choose a weekday and a meal period, enter a meal name or receive one, and store it
 * in one planner's week of meals in the local database. The factory methods put a planner id in
 * the arguments, plus an existing meal or a recipe name if given. onCreate reads them back, and
 * setUI fills the day and period labels from the clock or the passed meal and wires up the click
 * handlers. The two labels' text is the state every handler shares: getDay and getMealPeriod turn
 * it back into a day 0-6 and a period 0-4. Saving either writes the planner directly or, for
 * recipe and favourite picks, passes the chosen slot to the hosting activity.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.rest.model.Meal;
import com.lanrolin.rest.model.Planer;
import com.google.android.material.textfield.TextInputLayout;
import com.marcoscg.dialogsheet.DialogSheet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AddMealFragment extends BaseFragment {

    /**
     * Argument keys. EPLANER_ID is also the key sendActionToActivity uses for the planner id in
     * the bundle it hands to the listener.
     */
    private static final String EMEAL = "MEAL";
    private static final String EPLANER_ID = "PLANER_ID";

    /**
     * Action names sent to the activity, each built from MonthsFragment's class name plus a
     * suffix. The activity's listener tells the two add flows apart by this value.
     */
    public static final String ACTION_ADD_MEAL_FROM_RECIPES = MonthsFragment.class.getName()
            + "FROM_RECIPE";
    private static final String ERECIPE_NAME = "RECIPE_NAME";

    public static final String ACTION_ADD_MEAL_FROM_FAV = MonthsFragment.class.getName()
            + "FROM_FAV";

    /**
     * Root of the inflated layout. setUI looks up every child view through it, so it must be set
     * before setUI runs.
     */
    private View view;
    private Database database;
    private Button buttonMonday;
    private Button buttonTuesday;
    private Button buttonWednesday;
    private Button buttonThursday;
    private Button buttonFriday;
    private Button buttonSaturday;
    private Button buttonSunday;
    /**
     * The text in these two labels is the selected slot. The save handlers read it back and map it
     * to numbers, so it must always equal one of the day or meal title strings.
     */
    private TextView textDay;
    private TextView textMeal;
    private LinearLayout layoutBreakfast;
    private LinearLayout layoutSnackOne;
    private LinearLayout layoutLunch;
    private LinearLayout layoutSnackTwo;
    private LinearLayout layoutDinner;
    private Button buttonAdd;
    private EditText editMeal;
    private TextInputLayout inputLayoutMeal;
    private Button buttonAddFromRecipes;
    private Button buttonAddFromFav;


    /**
     * Opens the form empty: only the planner id is stored, so meal and recipeName stay null after
     * onCreate.
     */
    public static AddMealFragment newInstance(int planerID) {
        AddMealFragment myFragment = new AddMealFragment();
        Bundle args = new Bundle();
        args.putInt(EPLANER_ID, planerID);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Opens the form to edit a meal. The meal is passed as a Serializable, so it arrives as a
     * separate object, not a reference to the one in the planner.
     */
    public static AddMealFragment newInstance(int planerID, Meal meal) {
        AddMealFragment myFragment = new AddMealFragment();
        Bundle args = new Bundle();
        args.putInt(EPLANER_ID, planerID);
        args.putSerializable(EMEAL, meal);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Opens the form with the name fixed to a recipe. setUI then locks the name field, and
     * AddClick saves the meal as non-custom.
     */
    public static AddMealFragment newInstance(int planerID, String recipeName) {
        AddMealFragment myFragment = new AddMealFragment();
        Bundle args = new Bundle();
        args.putInt(EPLANER_ID, planerID);
        args.putString(ERECIPE_NAME, recipeName);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Filled from the arguments in onCreate. meal and recipeName stay null when their keys are
     * absent, and planerId is 0 when there are no arguments at all.
     */
    private Meal meal;
    private int planerId;
    private String recipeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = Database.getAppDatabase(getContext());
        // A missing key gives null for the meal and the name. The null checks in setUI and
        // AddClick rely on this to pick the empty, edit or recipe mode.
        if (getArguments() != null) {
            planerId = getArguments().getInt(EPLANER_ID);
            meal = (Meal) getArguments().getSerializable(EMEAL);
            recipeName = getArguments().getString(ERECIPE_NAME);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search, select and share actions on this screen. findItem returning null for
        // any of these ids would throw here.
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        itemSearch.setVisible(false);
        MenuItem itemSelect = menu.findItem(R.id.action_select);
        itemSelect.setVisible(false);
        MenuItem itemShare = menu.findItem(R.id.action_share);
        itemShare.setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is stored before setUI runs, because setUI finds all its children
        // through the view field.
        view = inflater.inflate(R.layout.fragment_add_meal, container, false);
        setUI();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // English day name, matched against the day names in setUI()
    private String getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        return (sdf.format(c.getTime()));
    }

    // Hour of day in the range 1-24
    private String getCurrentTime() {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("k");
        return (sdf.format(c.getTime()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }


    private void setUI() {
        textDay = view.findViewById(R.id.text_day);
        textMeal = view.findViewById(R.id.text_meal);

        inputLayoutMeal = view.findViewById(R.id.input_layout_meal);
        editMeal = view.findViewById(R.id.edit_text_meal);
        // Picks a default meal period from the current hour (1-24). For example, hour 12 falls in
        // 10 < h <= 13, which gives the first snack, and hour 18 gives the second snack. Hours 1-4
        // take the else branch and hour 24 takes the last branch, so both give dinner.
        int currentTime = Integer.parseInt(getCurrentTime());

        if (currentTime > 4) {
            if (currentTime > 4 && currentTime <= 10) {
                textMeal.setText(getString(R.string.title_breakfast));
            } else if (currentTime > 10 && currentTime <= 13) {
                textMeal.setText(getString(R.string.title_first_snack));
            } else if (currentTime > 13 && currentTime <= 17) {
                textMeal.setText(getString(R.string.title_lunch));
            } else if (currentTime > 17 && currentTime <= 19) {
                textMeal.setText(getString(R.string.title_second_snack));
            } else if (currentTime > 19 && currentTime <= 24) {
                textMeal.setText(getString(R.string.title_dinner));
            }
        } else {
            textMeal.setText(getString(R.string.title_dinner));
        }


        // getCurrentDate formats with Locale.ENGLISH, so these English case labels match whatever
        // the device language is. If no case matches, the label keeps its text from the layout.
        switch (getCurrentDate()) {
            case "Monday":
                textDay.setText(getString(R.string.title_monday));
                break;
            case "Tuesday":
                textDay.setText(getString(R.string.title_tuesday));
                break;
            case "Wednesday":
                textDay.setText(getString(R.string.title_wednesday));
                break;
            case "Thursday":
                textDay.setText(getString(R.string.title_thursday));
                break;
            case "Friday":
                textDay.setText(getString(R.string.title_friday));
                break;
            case "Saturday":
                textDay.setText(getString(R.string.title_saturday));
                break;
            case "Sunday":
                textDay.setText(getString(R.string.title_sunday));
                break;
        }

        // When a meal is being edited, its stored slot replaces the defaults set from the clock.
        // Period codes 0-4 and day codes 0-6 mirror getMealPeriod and getDay, so an unchanged save
        // maps back to the same numbers.
        if (meal != null) {
            if (meal.getMealPeriod() == 0) {
                textMeal.setText(getString(R.string.title_breakfast));
            } else if (meal.getMealPeriod() == 1) {
                textMeal.setText(getString(R.string.title_first_snack));
            } else if (meal.getMealPeriod() == 2) {
                textMeal.setText(getString(R.string.title_lunch));
            } else if (meal.getMealPeriod() == 3) {
                textMeal.setText(getString(R.string.title_second_snack));
            } else if (meal.getMealPeriod() == 4) {
                textMeal.setText(getString(R.string.title_dinner));
            }
            if (meal.getDay() == 0) {
                textDay.setText(getString(R.string.title_monday));
            } else if (meal.getDay() == 1) {
                textDay.setText(getString(R.string.title_tuesday));
            } else if (meal.getDay() == 2) {
                textDay.setText(getString(R.string.title_wednesday));
            } else if (meal.getDay() == 3) {
                textDay.setText(getString(R.string.title_thursday));
            } else if (meal.getDay() == 4) {
                textDay.setText(getString(R.string.title_friday));
            } else if (meal.getDay() == 5) {
                textDay.setText(getString(R.string.title_saturday));
            } else if (meal.getDay() == 6) {
                textDay.setText(getString(R.string.title_sunday));
            }
            editMeal.setText(meal.getName());
        }

        // The day buttons and meal-period rows only rewrite the two labels. Nothing is saved until
        // one of the add buttons is pressed.
        buttonMonday = view.findViewById(R.id.button_monday);
        buttonMonday.setOnClickListener(new AddMealFragment.MondayClick());

        buttonTuesday = view.findViewById(R.id.button_tuesday);
        buttonWednesday = view.findViewById(R.id.button_wednesday);
        buttonThursday = view.findViewById(R.id.button_thursday);
        buttonFriday = view.findViewById(R.id.button_friday);
        buttonSaturday = view.findViewById(R.id.button_saturday);
        buttonSunday = view.findViewById(R.id.button_sunday);
        buttonMonday.setOnClickListener(new AddMealFragment.MondayClick());
        buttonTuesday.setOnClickListener(new AddMealFragment.TuesdayClick());
        buttonWednesday.setOnClickListener(new AddMealFragment.WednesdayClick());
        buttonThursday.setOnClickListener(new AddMealFragment.ThursdayClick());
        buttonFriday.setOnClickListener(new AddMealFragment.FridayClick());
        buttonSaturday.setOnClickListener(new AddMealFragment.SaturdayClick());
        buttonSunday.setOnClickListener(new AddMealFragment.SundayClick());

        layoutBreakfast = view.findViewById(R.id.layout_breakfast);
        layoutSnackOne = view.findViewById(R.id.layout_first_snack);
        layoutLunch = view.findViewById(R.id.layout_lunch);
        layoutSnackTwo = view.findViewById(R.id.layout_second_snack);
        layoutDinner = view.findViewById(R.id.layout_dinner);
        layoutBreakfast.setOnClickListener(new AddMealFragment.BreakfastClick());
        layoutSnackOne.setOnClickListener(new AddMealFragment.SnackOneClick());
        layoutLunch.setOnClickListener(new AddMealFragment.LunchClick());
        layoutSnackTwo.setOnClickListener(new AddMealFragment.SnackTwoClick());
        layoutDinner.setOnClickListener(new AddMealFragment.DinnerClick());

        buttonAdd = view.findViewById(R.id.button_add);
        buttonAddFromRecipes = view.findViewById(R.id.button_add_from_recipe);
        buttonAddFromFav = view.findViewById(R.id.button_add_from_fav);
        buttonAdd.setOnClickListener(new AddMealFragment.AddClick());
        buttonAddFromRecipes.setOnClickListener(new AddMealFragment.AddFromRecipeClick());
        buttonAddFromFav.setOnClickListener(new AddMealFragment.AddFromFavClick());

        // Recipe mode: the name is fixed and can't be focused, and the other two add paths are
        // hidden so that only AddClick can save. An empty recipe name is treated like no recipe.
        if (recipeName != null && recipeName.length() > 0) {
            editMeal.setText(recipeName);
            editMeal.setClickable(false);
            editMeal.setFocusable(false);
            buttonAddFromFav.setVisibility(View.GONE);
            buttonAddFromRecipes.setVisibility(View.GONE);
        }
    }

    /**
     * The seven day handlers each put one localized day title into textDay, and that text is later
     * mapped back by getDay.
     */
    class MondayClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textDay.setText(getString(R.string.title_monday));
        }
    }

    class TuesdayClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textDay.setText(getString(R.string.title_tuesday));
        }
    }

    class WednesdayClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textDay.setText(getString(R.string.title_wednesday));
        }
    }

    class ThursdayClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textDay.setText(getString(R.string.title_thursday));
        }
    }

    class FridayClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textDay.setText(getString(R.string.title_friday));
        }
    }

    class SaturdayClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textDay.setText(getString(R.string.title_saturday));
        }
    }

    class SundayClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textDay.setText(getString(R.string.title_sunday));
        }
    }

    /**
     * The five period handlers put one meal title into textMeal, and that text is later mapped
     * back by getMealPeriod.
     */
    class BreakfastClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textMeal.setText(getString(R.string.title_breakfast));
        }
    }

    class SnackOneClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textMeal.setText(getString(R.string.title_first_snack));
        }
    }

    class LunchClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textMeal.setText(getString(R.string.title_lunch));
        }
    }

    class SnackTwoClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textMeal.setText(getString(R.string.title_second_snack));
        }
    }

    class DinnerClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            textMeal.setText(getString(R.string.title_dinner));
        }
    }

    /**
     * Saves the typed name into the selected slot of the planner. If the slot already holds a
     * meal, it asks before replacing it. Either way, the planner is written back through the DAO
     * and the screen is closed.
     */
    class AddClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String mealPeriod = textMeal.getText().toString();
            String day = textDay.getText().toString();
            String name = editMeal.getText().toString();
            // An empty name stops here with an error on the input layout, and nothing is read or
            // written.
            if (name.length() > 0) {
                int period = getMealPeriod(mealPeriod);
                int meal_day = getDay(day);

                // Reads the planner fresh on every click, so the check below sees the meals as
                // they are currently stored.
                Planer planer = database.daoPlaner().readSinglePlaner(planerId);

                Meal newMeal = new Meal(0);
                newMeal.setDay(meal_day);
                newMeal.setName(name);
                // A meal that comes from a recipe is marked non-custom, and a typed meal is marked
                // custom.
                if (recipeName != null && recipeName.length() > 0) {
                    newMeal.setCustom(false);
                } else {
                    newMeal.setCustom(true);
                }
                newMeal.setMealPeriod(period);


                // Works on a copy. The stored list changes only when setMealList and updatePlaner
                // run below, and never if the dialog is cancelled.
                List<Meal> mealsList = new ArrayList<>(planer.getMealList());
                // An edited meal put into another slot leaves its own, found as the week finds
                // it: by name, day and period.
                if (meal != null && (meal.getDay() != meal_day || meal.getMealPeriod() != period)) {
                    // Walks backwards so that removing an entry doesn't shift the indexes still to
                    // be checked. Every entry matching the old name, day and period is dropped,
                    // duplicates included. If the edited meal keeps its slot, nothing is removed
                    // here and the replace dialog below handles it.
                    for (int i = mealsList.size() - 1; i >= 0; i--) {
                        if (mealsList.get(i).getName().equals(meal.getName()) && mealsList.get(i).getDay() == meal.getDay()
                                && mealsList.get(i).getMealPeriod() == meal.getMealPeriod()) {
                            mealsList.remove(i);
                        }
                    }
                }

                int positionToEdit = 0;

                // The slot counts as taken if any meal on the chosen day has the chosen period.
                // For example, with Tuesday (1) and lunch (2) and a stored meal with day 1 and
                // period 2, okToAdd becomes false.
                boolean okToAdd = true;
                List<Meal> currentMeals = new ArrayList<>();
                for (int i = 0; i < mealsList.size(); i++) {
                    if (mealsList.get(i).getDay() == meal_day) {
                        currentMeals.add(mealsList.get(i));
                    }
                }
                for (int i = 0; i < currentMeals.size(); i++) {
                    if (currentMeals.get(i).getMealPeriod() == period) {
                        okToAdd = false;
                    }
                }


                // Records the index in the whole list of the last meal in the chosen slot, and
                // that meal is the one replaced. It stays 0 when the slot is free, but it is only
                // used when the slot is taken.
                for (int i = 0; i < mealsList.size(); i++) {
                    if (mealsList.get(i).getMealPeriod() == period && mealsList.get(i).getDay() == meal_day) {
                        positionToEdit = i;
                    }
                }

                // Free slot: the new meal is appended, the planner is saved, and the user goes
                // back to the previous screen.
                if (okToAdd) {
                    mealsList.add(newMeal);
                    planer.setMealList(mealsList);
                    database.daoPlaner().updatePlaner(planer);
                    Toast.makeText(getContext(), R.string.action_meal_added, Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                } else {
                    // Copied into a variable that is never reassigned, so the lambda can capture
                    // it.
                    int actualPositionToEdit = positionToEdit;
                    new DialogSheet(getActivity())
                            .setTitle(R.string.action_title_warning)
                            .setMessage(R.string.add_meal_dialog_message)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, v -> {
                                // Replaces the meal in place, so it keeps its position in the
                                // list. mealsList, planer and newMeal are captured from this
                                // click, so the write uses the data read when the dialog opened.
                                mealsList.remove(actualPositionToEdit);
                                mealsList.add(actualPositionToEdit, newMeal);
                                planer.setMealList(mealsList);
                                database.daoPlaner().updatePlaner(planer);
                                Toast.makeText(getContext(), R.string.action_meal_changed, Toast.LENGTH_SHORT).show();
                                getActivity().onBackPressed();
                            })
                            .setNegativeButton(R.string.action_cancel, v -> {
                            })
                            .setBackgroundColor(getResources().getColor(R.color.material_pink_400))
                            .setButtonsColorRes(R.color.material_blue_200)
                            .show();
                }


            } else {
                inputLayoutMeal.setError(getString(R.string.dialog_erron_no_meal));
            }
        }
    }

    /**
     * Checks the selected slot the same way AddClick does, but writes nothing itself. The activity
     * gets the planner id, period and day and handles the recipe pick.
     */
    class AddFromRecipeClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Planer currentPlaner = database.daoPlaner().readSinglePlaner(planerId);

            List<Meal> mealsList = new ArrayList<>(currentPlaner.getMealList());

            boolean okToAdd = true;

            List<Meal> currentMeals = new ArrayList<>();

            String mealPeriod = textMeal.getText().toString();
            String day = textDay.getText().toString();

            int mealPosition = getMealPeriod(mealPeriod);
            int dayInt = getDay(day);

            for (int i = 0; i < mealsList.size(); i++) {
                if (mealsList.get(i).getDay() == dayInt) {
                    currentMeals.add(mealsList.get(i));
                }
            }
            for (int i = 0; i < currentMeals.size(); i++) {
                if (currentMeals.get(i).getMealPeriod() == mealPosition) {
                    okToAdd = false;
                }
            }

            if (okToAdd) {
                sendActionToActivity(ACTION_ADD_MEAL_FROM_RECIPES, planerId, mealPosition, dayInt);
            } else {
                // Slot already taken: OK sends the same action anyway, and the negative button
                // only closes the sheet.
                new DialogSheet(getActivity())
                        .setTitle("Внимание")
                        .setMessage("Веќе имате додадено оброк во зададениот период, дали сакате да го промените?")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, v -> {
                            sendActionToActivity(ACTION_ADD_MEAL_FROM_RECIPES, planerId, mealPosition, dayInt);
                        })
                        .setNegativeButton("Откажи", v -> {
                        })
                        .setBackgroundColor(getResources().getColor(R.color.material_pink_400))
                        .setButtonsColorRes(R.color.material_blue_200)
                        .show();
            }
        }
    }

    /**
     * Works like AddFromRecipeClick but sends the favourites action. The confirmation text comes
     * from string resources.
     */
    class AddFromFavClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Planer currentPlaner = database.daoPlaner().readSinglePlaner(planerId);

            List<Meal> mealsList = new ArrayList<>(currentPlaner.getMealList());

            boolean okToAdd = true;

            List<Meal> currentMeals = new ArrayList<>();

            String mealPeriod = textMeal.getText().toString();
            String day = textDay.getText().toString();

            int mealPosition = getMealPeriod(mealPeriod);
            int dayInt = getDay(day);

            for (int i = 0; i < mealsList.size(); i++) {
                if (mealsList.get(i).getDay() == dayInt) {
                    currentMeals.add(mealsList.get(i));
                }
            }
            for (int i = 0; i < currentMeals.size(); i++) {
                if (currentMeals.get(i).getMealPeriod() == mealPosition) {
                    okToAdd = false;
                }
            }

            if (okToAdd) {
                sendActionToActivity(ACTION_ADD_MEAL_FROM_FAV, planerId, mealPosition, dayInt);
            } else {
                new DialogSheet(getActivity())
                        .setTitle(R.string.action_title_warning)
                        .setMessage(R.string.add_meal_dialog_change_warning)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, v -> {
                            sendActionToActivity(ACTION_ADD_MEAL_FROM_FAV, planerId, mealPosition, dayInt);
                        })
                        .setNegativeButton(R.string.action_cancel, v -> {
                        })
                        .setBackgroundColor(getResources().getColor(R.color.material_pink_400))
                        .setButtonsColorRes(R.color.material_blue_200)
                        .show();
            }
        }
    }


    /**
     * Packs the action and slot into a bundle for the listener the fragment inherits. The keys are
     * "action", EPLANER_ID, "MEAL_PERIOD" and "MEAL_DAY". With no listener attached, the request
     * is silently dropped.
     */
    private void sendActionToActivity(String action, int id, int period, int day) {

        if (listener == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("action", action);
        args.putInt(EPLANER_ID, id);
        args.putInt("MEAL_PERIOD", period);
        args.putInt("MEAL_DAY", day);

        listener.onFragmentInteraction(args);
    }


    /**
     * Compares against the localized day titles, the same resources the labels are set from, so it
     * works in any language the resources provide. Text that matches none returns 0, the same as
     * Monday.
     */
    private int getDay(String day) {
        int days = 0;
        if (day.equals(getString(R.string.title_monday))) {
            days = 0;
        } else if (day.equals(getString(R.string.title_tuesday))) {
            days = 1;
        } else if (day.equals(getString(R.string.title_wednesday))) {
            days = 2;
        } else if (day.equals(getString(R.string.title_thursday))) {
            days = 3;
        } else if (day.equals(getString(R.string.title_friday))) {
            days = 4;
        } else if (day.equals(getString(R.string.title_saturday))) {
            days = 5;
        } else if (day.equals(getString(R.string.title_sunday))) {
            days = 6;
        }
        return days;

    }

    /**
     * Maps a meal title to its code: breakfast 0, first snack 1, lunch 2, second snack 3, dinner
     * 4. Text that matches none of them returns 0, the same as breakfast.
     */
    private int getMealPeriod(String mealPeriod) {
        int mealPosition = 0;
        if (mealPeriod.equals(getString(R.string.title_breakfast))) {
            mealPosition = 0;
        } else if (mealPeriod.equals(getString(R.string.title_first_snack))) {
            mealPosition = 1;
        } else if (mealPeriod.equals(getString(R.string.title_lunch))) {
            mealPosition = 2;
        } else if (mealPeriod.equals(getString(R.string.title_second_snack))) {
            mealPosition = 3;
        } else if (mealPeriod.equals(getString(R.string.title_dinner))) {
            mealPosition = 4;
        }
        return mealPosition;
    }


}
