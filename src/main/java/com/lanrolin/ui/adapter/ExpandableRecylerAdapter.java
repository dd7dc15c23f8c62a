/*
 * Shows one expandable card per ItemModel row in a RecyclerView, each listing five meal slots
 * (periods 0 to 4) with buttons to delete, edit or open the meal in each slot. onCreateViewHolder
 * captures the parent's context and the Database, and onBindViewHolder then fills the slot labels
 * from the row's mealList and wires every handler, so binding relies on RecyclerView creating a
 * holder first. Each slot handler reads the stored planner by planerId and finds its meal by three
 * things: the label's text, the row position as the day, and the slot's period. Deletes rewrite
 * both the row's list and the stored planner, and edits hand the meal to OnMealItemEditClick.
 * Opening a non-custom meal fetches recipes from Firebase and passes each one whose name matches
 * to OnMealRecipeClick. The open or closed state of each position lives in expandState, so the
 * arrow's rotation survives a rebind.
 */
package com.lanrolin.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.interfaces.OnMealItemEditClick;
import com.lanrolin.interfaces.OnMealRecipeClick;
import com.lanrolin.rest.model.ItemModel;
import com.lanrolin.rest.model.Meal;
import com.lanrolin.rest.model.Planer;
import com.lanrolin.rest.model.Recipe;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.marcoscg.dialogsheet.DialogSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * The row position doubles as the planner day when meals are matched, so rows must be ordered by
 * the day numbers stored in each Meal. For example, a stored meal with day 3 is found only by the
 * handlers bound to position 3.
 */
public class ExpandableRecylerAdapter extends RecyclerView.Adapter<ExpandableRecylerAdapter.ViewHolder> {

    /**
     * Holds the caller's list object, so removals the delete handlers make on a row's mealList
     * also change the ItemModel objects the caller holds. Its size fixes getItemCount and the keys
     * seeded into expandState.
     */
    private final List<ItemModel> data;
    /**
     * Stays null until onCreateViewHolder runs; every slot handler reads the planner through it,
     * and the delete handlers also write the planner through it.
     */
    private Database database;
    /**
     * Key of the stored planner that every slot handler loads with readSinglePlaner; it is also
     * the id handed to OnMealItemEditClick along with the chosen meal.
     */
    private int planerId;
    /**
     * Taken from the RecyclerView parent in onCreateViewHolder and used for resources, colours,
     * dialogs and inflation; onBindViewHolder dereferences it without a check.
     */
    private Context context;

    /**
     * Receives the planner id and the stored Meal when an edit button is tapped on a slot that
     * currently shows a meal name.
     */
    private OnMealItemEditClick onMealItemEditClick;

    /**
     * Receives each Recipe fetched from Firebase whose name equals the tapped non-custom meal's
     * name; with several equal names it is called once per match.
     */
    private OnMealRecipeClick onMealRecipeClick;

    /**
     * Points at the recipes child of the Firebase root. Each non-custom slot tap overwrites it
     * before registering a listener, and that listener reads this field again when it unregisters
     * itself.
     */
    private DatabaseReference fireBase;

    /**
     * Assigned by the slot-tap handlers right after a listener is registered.
     */
    private ValueEventListener postListener;


    /**
     * ViewHolder class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the row's ItemModel.description.
         */
        TextView title;

        /**
         * Label for meal period 0. Its text is either a meal name or the breakfast title followed
         * by a colon, and every breakfast handler decides whether the slot is empty from that text
         * alone.
         */
        private final TextView textViewBreakfast;

        /**
         * Label for meal period 1, with the same text rules as the breakfast label.
         */
        private final TextView textViewSnackOne;

        /**
         * Label for meal period 2, with the same text rules.
         */
        private final TextView textViewLunch;

        /**
         * Label for meal period 3, with the same text rules.
         */
        private final TextView textViewSnackTwo;

        /**
         * Label for meal period 4, with the same text rules.
         */
        private final TextView textViewDinner;


        /**
         * Arrow view, rotated between 0 and 180 degrees by the expand listener and set again from
         * expandState on each bind.
         */
        RelativeLayout expandButton;

        /**
         * Tap target that toggles expandableLayout through onClickButton.
         */
        RelativeLayout itemClickHolder;

        /**
         * Collapsible area holding the five slots; its pre-open and pre-close callbacks keep
         * expandState and the arrow in step.
         */
        public ExpandableLinearLayout expandableLayout;

        CardView cardViewBreakfast;

        /**
         * Delete and edit buttons come in pairs, one pair per period from 0 to 4, and each acts
         * only on its own slot's label and period.
         */
        private final ImageButton deleteBreakfast;

        private final ImageButton editBreakfast;

        private final ImageButton deleteSnackOne;

        private final ImageButton editSnackOne;

        private final ImageButton deleteLunch;

        private final ImageButton editLunch;

        private final ImageButton deleteSnackTwo;

        private final ImageButton editSnackTwo;

        private final ImageButton deleteDinner;

        private final ImageButton editDinner;


        /**
         * The five slot rows act as tap targets that open the slot's meal, either as a Firebase
         * recipe or as a custom-meal dialog.
         */
        private RelativeLayout layoutBreakfast;

        private RelativeLayout layoutFirstSnack;

        private RelativeLayout layoutLunch;

        private RelativeLayout layoutSecondSnack;

        private RelativeLayout layoutDinner;


        /**
         * Looks each view up once by id in the inflated row. findViewById returns null for an id
         * absent from item_expandable_recycler, and onBindViewHolder uses the fields it needs
         * without null checks, so those ids must exist.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.textView);

            textViewBreakfast = itemView.findViewById(R.id.text_view_breakfast);

            textViewSnackOne = itemView.findViewById(R.id.text_view_snack_one);

            textViewLunch = itemView.findViewById(R.id.text_view_lunch);

            textViewSnackTwo = itemView.findViewById(R.id.text_view_snack_two);

            textViewDinner = itemView.findViewById(R.id.text_view_dinner);


            this.expandButton = itemView.findViewById(R.id.button);

            this.itemClickHolder = itemView.findViewById(R.id.item_click_holder);

            this.expandableLayout = itemView.findViewById(R.id.expandableLayout);

            this.cardViewBreakfast = itemView.findViewById(R.id.card_view_breakfast);

            deleteBreakfast = itemView.findViewById(R.id.item_delete_breakfast);

            editBreakfast = itemView.findViewById(R.id.item_edit_breakfast);

            deleteSnackOne = itemView.findViewById(R.id.item_delete_snack_one);

            editSnackOne = itemView.findViewById(R.id.item_edit_snack_one);

            deleteLunch = itemView.findViewById(R.id.item_delete_lunch);

            editLunch = itemView.findViewById(R.id.item_edit_lunch);

            deleteSnackTwo = itemView.findViewById(R.id.item_delete_snack_two);

            editSnackTwo = itemView.findViewById(R.id.item_edit_snack_two);

            deleteDinner = itemView.findViewById(R.id.item_delete_dinner);

            editDinner = itemView.findViewById(R.id.item_edit_dinner);

            layoutBreakfast = itemView.findViewById(R.id.layout_breakfast);

            layoutFirstSnack = itemView.findViewById(R.id.layout_snack_one);

            layoutLunch = itemView.findViewById(R.id.layout_lunch);

            layoutSecondSnack = itemView.findViewById(R.id.layout_snack_two);

            layoutDinner = itemView.findViewById(R.id.layout_dinner);

        }
    }

    /**
     * Open flag per adapter position, read on each bind to set the arrow's rotation and written by
     * the expand listener. SparseBooleanArray.get returns false for a key never stored, so
     * positions outside the seeded range count as closed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    /**
     * Child key under the Firebase root from which recipes are read; each child there is mapped
     * onto Recipe.
     */
    public static final String RECIPE_REFERENCE = "recipes";


    /**
     * Constructor. We pass the data to this constructor and initializing {@link ExpandableRecylerAdapter#data}
     * and setting all Boolean values inside the {@link SparseBooleanArray} to false.
     *
     * @param data the data to display
     */
    public ExpandableRecylerAdapter(List<ItemModel> data, int planerId, OnMealItemEditClick action,OnMealRecipeClick recipeClick) {
        // The list is kept by reference, not copied, so later changes on either side are seen by
        // both.
        this.data = data;
        // Seeds one closed entry per row: three rows give keys 0, 1 and 2, all false. append suits
        // keys that arrive in ascending order, as they do here.
        for (int i = 0; i < data.size(); i++) {
            expandState.append(i, false);
        }
        this.planerId = planerId;
        this.onMealItemEditClick = action;
        this.onMealRecipeClick = recipeClick;
    }

    /**
     * Creates {@link ObjectAnimator} for view rotation.
     *
     * @param target the View that need to be rotated
     * @param from   start rotation in degrees
     * @param to     end rotation in degrees
     * @return instance of the {@link ObjectAnimator}
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        // Animates the view's rotation property between the two angles; the arrow uses 0 to 180
        // when opening and 180 to 0 when closing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        // The library's Utils helper builds the interpolator from the type code passed in.
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * toggle opens a closed layout and closes an open one; the listener set in onBindViewHolder
     * then rotates the arrow and updates expandState.
     */
    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }


    @Override
    public int getItemCount() {
        // One row per ItemModel; deleting a meal shortens a row's mealList but never removes the
        // row.
        return data.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ItemModel item = data.get(position);

        // Keeps RecyclerView from reusing this holder for another row, so the position captured by
        // the listeners below and the label text set here stay with this row's views.
        holder.setIsRecyclable(false);

        holder.title.setText(item.description);

        // colorId1 and colorId2 are colour resource ids, resolved through ContextCompat against
        // the context captured in onCreateViewHolder.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, item.colorId1));

        holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.corner_background));

        holder.expandableLayout.setInRecyclerView(true);

        holder.expandableLayout.setBackgroundColor(ContextCompat.getColor(context,item.colorId2));

        // Each row can carry its own interpolator for the expand animation.
        holder.expandableLayout.setInterpolator(item.interpolator);

        // Replaces any listener left from an earlier bind of this holder. position is captured
        // here, so both callbacks write the flag for the position this bind was given.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(holder.expandButton, 0f, 180f).start();
                expandState.put(position, true);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(holder.expandButton, 180f, 0f).start();
                expandState.put(position, false);
            }
        });

        // Sets the arrow without animating it: after notifyDataSetChanged, a row flagged open
        // shows 180 degrees and any other row shows 0.
        holder.expandButton.setRotation(expandState.get(position) ? 180F : 0F);

        // The lambda's view argument is unused; a tap anywhere on the holder area toggles only
        // this row's layout.
        holder.itemClickHolder.setOnClickListener(bb -> onClickButton(holder.expandableLayout));

        // When mealList is null the loop is skipped, and the label swap below still gives all five
        // slots their labels, so every handler treats them as empty.
        if(data.get(position).mealList != null) {
            // Routes each meal to the label for its period, 0 to 4; meals with any other period
            // are ignored. A later meal of the same period overwrites an earlier one: [period 2
            // "Soup", period 2 "Salad"] leaves the lunch label showing "Salad".
            for (Meal meal : data.get(position).mealList) {
                // Null entries in the list are skipped.
                if (meal != null) {
                    // A null or blank name never appears as a meal name. The slot gets the
                    // breakfast title plus a colon, the same text the breakfast handlers below
                    // read as an empty slot.
                    if (meal.getMealPeriod() == 0) {
                        if (meal.getName() != null) {
                            // Only the empty string and a single space count as blank; a name of
                            // two spaces is shown as it is and treated by the handlers as a real
                            // meal.
                            if (!meal.getName().equals("") && !meal.getName().equals(" ")) {
                                holder.textViewBreakfast.setText(meal.getName());
                            }
                            else {
                                holder.textViewBreakfast.setText(context.getResources().getString(R.string.title_breakfast)+ ":");
                            }
                        } else {
                            holder.textViewBreakfast.setText(context.getResources().getString(R.string.title_breakfast)+ ":");
                        }
                    }
                    // Period 1 fills the first snack label by the same three-way rule.
                    if (meal.getMealPeriod() == 1) {
                        if (meal.getName() != null) {
                            if (!meal.getName().equals("") && !meal.getName().equals(" ")) {
                                holder.textViewSnackOne.setText(meal.getName());
                            } else {
                                holder.textViewSnackOne.setText(context.getResources().getString(R.string.title_first_snack)+ ":");
                            }
                        } else {
                            holder.textViewSnackOne.setText(context.getResources().getString(R.string.title_first_snack)+ ":");
                        }
                    }
                    // Period 2 fills the lunch label by the same rule.
                    if (meal.getMealPeriod() == 2) {
                        if (meal.getName() != null) {
                            if (!meal.getName().equals("") && !meal.getName().equals(" ")) {
                                holder.textViewLunch.setText(meal.getName());
                            }
                            else {
                                holder.textViewLunch.setText(context.getResources().getString(R.string.title_lunch)+ ":");
                            }
                        } else {
                            holder.textViewLunch.setText(context.getResources().getString(R.string.title_lunch)+ ":");
                        }
                    }
                    // Period 3 fills the second snack label by the same rule.
                    if (meal.getMealPeriod() == 3) {
                        if (meal.getName() != null) {
                            if (!meal.getName().equals("") && !meal.getName().equals(" ")) {
                                holder.textViewSnackTwo.setText(meal.getName());
                            } else {
                                holder.textViewSnackTwo.setText(context.getResources().getString(R.string.title_second_snack)+ ":");
                            }
                        } else {
                            holder.textViewSnackTwo.setText(context.getResources().getString(R.string.title_second_snack)+ ":");
                        }
                    }
                    // Period 4 fills the dinner label by the same rule.
                    if (meal.getMealPeriod() == 4) {
                        if (meal.getName() != null) {
                            if (!meal.getName().equals("") && !meal.getName().equals(" ")) {
                                holder.textViewDinner.setText(meal.getName());
                            }
                            else {
                                holder.textViewDinner.setText(context.getResources().getString(R.string.title_dinner)+ ":");
                            }
                        } else {
                            holder.textViewDinner.setText(context.getResources().getString(R.string.title_dinner)+ ":");
                        }
                    }
                }
            }
        }

        // The check compares text: a label whose text equals R.string.placeholder gets its title
        // plus a colon, and a label showing any other text is left as it is.
        if(holder.textViewBreakfast.getText().equals(context.getResources().getString(R.string.placeholder))){
            holder.textViewBreakfast.setText(context.getResources().getString(R.string.title_breakfast) + ":");
        }
        if(holder.textViewSnackOne.getText().equals(context.getResources().getString(R.string.placeholder))){
            holder.textViewSnackOne.setText(context.getResources().getString(R.string.title_first_snack)+ ":");
        }
        if(holder.textViewLunch.getText().equals(context.getResources().getString(R.string.placeholder))){
            holder.textViewLunch.setText(context.getResources().getString(R.string.title_lunch)+ ":");
        }
        if(holder.textViewSnackTwo.getText().equals(context.getResources().getString(R.string.placeholder))){
            holder.textViewSnackTwo.setText(context.getResources().getString(R.string.title_second_snack)+ ":");
        }
        if(holder.textViewDinner.getText().equals(context.getResources().getString(R.string.placeholder))){
            holder.textViewDinner.setText(context.getResources().getString(R.string.title_dinner)+ ":");
        }

        // Deletes the breakfast meal after confirmation. A tap on a slot showing only its title
        // label does nothing, because the text check below fails.
        holder.deleteBreakfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewBreakfast.getText().equals(context.getResources().getString(R.string.title_breakfast) + ":")) {
                    // The sheet cannot be dismissed by back or an outside tap. Only the positive
                    // button changes data; the negative button's handler does nothing further.
                    new DialogSheet(context)
                            .setTitle("Внимание")
                            .setMessage("Дали сте сигурни дека сакате да го избришете оброкот?")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both indexes start at 0 and stay 0 when no entry matches, so
                                    // in that case entry 0 of the matching list is the one
                                    // removed.
                                    int index = 0;
                                    int rowIndex = 0;
                                    // Meals are identified by the name shown in the slot, the
                                    // row's day (its position) and the slot's period. The stored
                                    // planner is searched first, and the last match wins.
                                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                                    // mealList is the list the planner returns, while mealLists is
                                    // a copy that is searched and shortened. The copy is later
                                    // written back into mealList, so the planner's own list object
                                    // is the one saved.
                                    List<Meal> mealList = planer.getMealList();
                                    List<Meal> mealLists = new ArrayList<>(mealList);
                                    for (int i = 0; i < mealLists.size(); i++) {
                                        // getName is called on every stored entry before any other
                                        // test, so each stored meal must have a non-null name.
                                        if (mealLists.get(i).getName().contentEquals(holder.textViewBreakfast.getText())
                                                && mealLists.get(i).getDay() == position && mealLists.get(i).getMealPeriod() == 0) {
                                            index = i;
                                        }
                                    }
                                    // The row's own meal list is a separate list from the stored
                                    // planner's. The same meal is located again there by name and
                                    // period, and the last match wins.
                                    for (int i = 0; i < data.get(position).mealList.size(); i++) {
                                        // The name comes from the stored entry found above, not
                                        // from the label. Day is not compared, since the search
                                        // runs only over this row's own list.
                                        if (data.get(position).mealList.get(i).getName().equals(mealLists.get(index).getName())
                                                && data.get(position).mealList.get(i).getMealPeriod() == 0) {
                                            rowIndex = i;
                                        }
                                    }
                                    // rowIndex is an int, so this is remove(int), which removes by
                                    // index rather than by object. notifyDataSetChanged then asks
                                    // RecyclerView to rebind every row from data.
                                    data.get(position).mealList.remove(rowIndex);
                                    notifyDataSetChanged();
                                    // For example, stored [A day 0 period 0, B day 0 period 1, C
                                    // day 1 period 0] with breakfast delete on row 1 showing C
                                    // gives index 2. The copy becomes [A, B], mealList is cleared
                                    // and refilled with A and B, and updatePlaner stores that
                                    // planner.
                                    mealLists.remove(index);
                                    mealList.clear();
                                    mealList.addAll(mealLists);
                                    planer.setMealList(mealList);
                                    database.daoPlaner().updatePlaner(planer);
                                }
                            })
                            .setNegativeButton("Откажи", view -> {

                            })
                            .setBackgroundColor(context.getResources().getColor(R.color.material_pink_400))
                            .setButtonsColorRes(R.color.material_blue_200)
                            .show();
                }
            }
        });

        // Same two-list deletion as breakfast, for period 1, gated on the first snack label not
        // showing its title.
        holder.deleteSnackOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewSnackOne.getText().equals(context.getResources().getString(R.string.title_first_snack)+ ":")) {
                    new DialogSheet(context)
                            .setTitle("Внимание")
                            .setMessage("Дали сте сигурни дека сакате да го избришете оброкот?")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = 0;
                                    int rowIndex = 0;
                                    // The planner is read fresh on each confirmation, so deletes
                                    // made from other rows since binding are already in it.
                                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                                    List<Meal> mealList = planer.getMealList();
                                    List<Meal> mealLists = new ArrayList<>(mealList);
                                    for (int i = 0; i < mealLists.size(); i++) {
                                        if (mealLists.get(i).getName().contentEquals(holder.textViewSnackOne.getText())
                                                && mealLists.get(i).getDay() == position && mealLists.get(i).getMealPeriod() == 1) {
                                            index = i;
                                        }
                                    }
                                    // This row's list is searched by the stored entry's name and
                                    // period 1, and the last match wins.
                                    for (int i = 0; i < data.get(position).mealList.size(); i++) {
                                        if (data.get(position).mealList.get(i).getName().equals(mealLists.get(index).getName())
                                                && data.get(position).mealList.get(i).getMealPeriod() == 1) {
                                            rowIndex = i;
                                        }
                                    }
                                    data.get(position).mealList.remove(rowIndex);
                                    notifyDataSetChanged();
                                    mealLists.remove(index);
                                    mealList.clear();
                                    mealList.addAll(mealLists);
                                    planer.setMealList(mealList);
                                    database.daoPlaner().updatePlaner(planer);
                                }
                            })
                            .setNegativeButton("Откажи", view -> {

                            })
                            .setBackgroundColor(context.getResources().getColor(R.color.material_pink_400))
                            .setButtonsColorRes(R.color.material_blue_200)
                            .show();
                }
            }
        });

        // Same deletion for period 2, gated on the lunch label.
        holder.deleteLunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewLunch.getText().equals(context.getResources().getString(R.string.title_lunch)+ ":")) {
                    new DialogSheet(context)
                            .setTitle("Внимание")
                            .setMessage("Дали сте сигурни дека сакате да го избришете оброкот?")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = 0;
                                    int rowIndex = 0;
                                    // Fresh read of the stored planner, searched by lunch label
                                    // text, this row's day and period 2.
                                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                                    List<Meal> mealList = planer.getMealList();
                                    List<Meal> mealLists = new ArrayList<>(mealList);
                                    for (int i = 0; i < mealLists.size(); i++) {
                                        if (mealLists.get(i).getName().contentEquals(holder.textViewLunch.getText())
                                                && mealLists.get(i).getDay() == position && mealLists.get(i).getMealPeriod() == 2) {
                                            index = i;
                                        }
                                    }
                                    for (int i = 0; i < data.get(position).mealList.size(); i++) {
                                        if (data.get(position).mealList.get(i).getName().equals(mealLists.get(index).getName())
                                                && data.get(position).mealList.get(i).getMealPeriod() == 2) {
                                            rowIndex = i;
                                        }
                                    }
                                    data.get(position).mealList.remove(rowIndex);
                                    notifyDataSetChanged();
                                    mealLists.remove(index);
                                    mealList.clear();
                                    mealList.addAll(mealLists);
                                    planer.setMealList(mealList);
                                    database.daoPlaner().updatePlaner(planer);
                                }
                            })
                            .setNegativeButton("Откажи", view -> {

                            })
                            .setBackgroundColor(context.getResources().getColor(R.color.material_pink_400))
                            .setButtonsColorRes(R.color.material_blue_200)
                            .show();
                }
            }
        });

        // Same deletion for period 3, gated on the second snack label.
        holder.deleteSnackTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewSnackTwo.getText().equals(context.getResources().getString(R.string.title_second_snack)+ ":")) {
                    new DialogSheet(context)
                            .setTitle("Внимание")
                            .setMessage("Дали сте сигурни дека сакате да го избришете оброкот?")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = 0;
                                    int rowIndex = 0;
                                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                                    List<Meal> mealList = planer.getMealList();
                                    List<Meal> mealLists = new ArrayList<>(mealList);
                                    for (int i = 0; i < mealLists.size(); i++) {
                                        if (mealLists.get(i).getName().contentEquals(holder.textViewSnackTwo.getText())
                                                && mealLists.get(i).getDay() == position && mealLists.get(i).getMealPeriod() == 3) {
                                            index = i;
                                        }
                                    }
                                    // Row-list match uses the stored name and period 3; day is not
                                    // compared, as in the other delete handlers.
                                    for (int i = 0; i < data.get(position).mealList.size(); i++) {
                                        if (data.get(position).mealList.get(i).getName().equals(mealLists.get(index).getName())
                                                && data.get(position).mealList.get(i).getMealPeriod() == 3) {
                                            rowIndex = i;
                                        }
                                    }
                                    data.get(position).mealList.remove(rowIndex);
                                    notifyDataSetChanged();
                                    mealLists.remove(index);
                                    mealList.clear();
                                    mealList.addAll(mealLists);
                                    planer.setMealList(mealList);
                                    database.daoPlaner().updatePlaner(planer);
                                }
                            })
                            .setNegativeButton("Откажи", view -> {

                            })
                            .setBackgroundColor(context.getResources().getColor(R.color.material_pink_400))
                            .setButtonsColorRes(R.color.material_blue_200)
                            .show();
                }
            }
        });

        // Same deletion for period 4, gated on the dinner label.
        holder.deleteDinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewDinner.getText().equals(context.getResources().getString(R.string.title_dinner)+ ":")) {
                    new DialogSheet(context)
                            .setTitle("Внимание")
                            .setMessage("Дали сте сигурни дека сакате да го избришете оброкот?")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = 0;
                                    int rowIndex = 0;
                                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                                    List<Meal> mealList = planer.getMealList();
                                    List<Meal> mealLists = new ArrayList<>(mealList);
                                    for (int i = 0; i < mealLists.size(); i++) {
                                        if (mealLists.get(i).getName().contentEquals(holder.textViewDinner.getText())
                                                && mealLists.get(i).getDay() == position && mealLists.get(i).getMealPeriod() == 4) {
                                            index = i;
                                        }
                                    }
                                    for (int i = 0; i < data.get(position).mealList.size(); i++) {
                                        if (data.get(position).mealList.get(i).getName().equals(mealLists.get(index).getName())
                                                && data.get(position).mealList.get(i).getMealPeriod() == 4) {
                                            rowIndex = i;
                                        }
                                    }
                                    // The row list is changed and rebound first; the stored
                                    // planner is then rewritten from the shortened copy, as in the
                                    // breakfast handler.
                                    data.get(position).mealList.remove(rowIndex);
                                    notifyDataSetChanged();
                                    mealLists.remove(index);
                                    mealList.clear();
                                    mealList.addAll(mealLists);
                                    planer.setMealList(mealList);
                                    database.daoPlaner().updatePlaner(planer);
                                }
                            })
                            .setNegativeButton("Откажи", view -> {

                            })
                            .setBackgroundColor(context.getResources().getColor(R.color.material_pink_400))
                            .setButtonsColorRes(R.color.material_blue_200)
                            .show();
                }
            }
        });


        // Edit only reads: it finds the stored breakfast meal for this day and passes it with
        // planerId to OnMealItemEditClick, and it does not change the planner.
        holder.editBreakfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewBreakfast.getText().equals(context.getResources().getString(R.string.title_breakfast) + ":")){
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        // getText returns a CharSequence, and contentEquals compares characters
                        // whatever its concrete type. The last meal of this day and period with
                        // a matching name is the one passed on.
                        if (mealList.get(i).getName().contentEquals(holder.textViewBreakfast.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 0) {
                            index = i;
                        }
                    }
                    // If no stored meal matched, index is still 0, so the first stored meal is the
                    // one passed on.
                    Meal meal = mealList.get(index);
                    onMealItemEditClick.OnItemClick(planerId, meal);
                }

            }
        });

        // Edit for period 1: the first snack label's text, this row's day and period 1 select the
        // stored meal.
        holder.editSnackOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewSnackOne.getText().equals(context.getResources().getString(R.string.title_first_snack)+ ":")) {
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        if (mealList.get(i).getName().contentEquals(holder.textViewSnackOne.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 1) {
                            index = i;
                        }
                    }
                    Meal meal = mealList.get(index);
                    onMealItemEditClick.OnItemClick(planerId, meal);
                }
            }
        });

        // Edit for period 2, matched by the lunch label's text and this row's day.
        holder.editLunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewLunch.getText().equals(context.getResources().getString(R.string.title_lunch)+ ":")) {
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        if (mealList.get(i).getName().contentEquals(holder.textViewLunch.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 2) {
                            index = i;
                        }
                    }
                    Meal meal = mealList.get(index);
                    onMealItemEditClick.OnItemClick(planerId, meal);
                }
            }
        });

        // Edit for period 3, matched by the second snack label's text and this row's day.
        holder.editSnackTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewSnackTwo.getText().equals(context.getResources().getString(R.string.title_second_snack)+ ":")) {
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        if (mealList.get(i).getName().contentEquals(holder.textViewSnackTwo.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 3) {
                            index = i;
                        }
                    }
                    Meal meal = mealList.get(index);
                    onMealItemEditClick.OnItemClick(planerId, meal);
                }
            }
        });

        // Edit for period 4, matched by the dinner label's text and this row's day.
        holder.editDinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewDinner.getText().equals(context.getResources().getString(R.string.title_dinner)+ ":")) {
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        if (mealList.get(i).getName().contentEquals(holder.textViewDinner.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 4) {
                            index = i;
                        }
                    }
                    Meal meal = mealList.get(index);
                    onMealItemEditClick.OnItemClick(planerId, meal);
                }
            }
        });

        // Opens the breakfast meal. A non-custom meal is looked up by name among the Firebase
        // recipes and handed to OnMealRecipeClick; a custom one is shown in a local dialog with
        // its name.
        holder.layoutBreakfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.textViewBreakfast.getText().equals(context.getResources().getString(R.string.title_breakfast) + ":")) {
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        if (mealList.get(i).getName().contentEquals(holder.textViewBreakfast.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 0) {
                            index = i;
                        }
                    }
                    // The stored entry's isCustom flag picks the branch; the label's text only
                    // locates the entry.
                    if(!mealList.get(index).isCustom()) {
                        // Overwrites the shared field, so the listener's removeEventListener call
                        // goes through whatever reference the latest tap stored.
                        fireBase = FirebaseDatabase.getInstance().getReference().child(RECIPE_REFERENCE);
                        // index is reassigned inside the loop, so the anonymous listener cannot
                        // capture it; finalIndex is effectively final and can be captured.
                        int finalIndex = index;
                        ValueEventListener postListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // One lookup a tap: the listener leaves at once, so a later change
                                // under recipes does not open the recipe again.
                                fireBase.removeEventListener(this);
                                // Each child under recipes is mapped onto Recipe and compared to
                                // the meal by exact name. Every equal name triggers the callback,
                                // so two recipes with the meal's name open twice.
                                for (DataSnapshot data : snapshot.getChildren()) {
                                    Recipe recipe = data.getValue(Recipe.class);
                                    if (recipe.getName().equals(mealList.get(finalIndex).getName())) {
                                        onMealRecipeClick.OnItemClick(recipe);
                                    }
                                }
                            }
                            // A cancelled read delivers no recipe and shows nothing to the user.
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        };
                        // addValueEventListener delivers the current data and stays registered
                        // until it is removed, which onDataChange does after its one lookup. The
                        // field keeps only the listener from the latest tap.
                        fireBase.addValueEventListener(postListener);
                        ExpandableRecylerAdapter.this.postListener = postListener;
                    }
                    else {
                        // A custom meal needs no Firebase lookup; the dialog only repeats the
                        // slot's text.
                        AlertDialog.Builder builder;
                        // Inflating with a null parent applies none of the XML root's layout
                        // parameters; the dialog decides the view's size.
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_open_custom_recipe, null);
                        // The builder takes MyDialogTheme through a ContextThemeWrapper around the
                        // row's context.
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyDialogTheme));
                        builder.setView(dialogView);
                        TextView name = dialogView.findViewById(R.id.title_custom_recipe);
                        name.setText(holder.textViewBreakfast.getText());
                        // The dialog ignores back and outside taps; its single button cancels it.
                        builder.setCancelable(false)
                                .setNegativeButton("ОK", (dialog, id) -> dialog.cancel());

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        });

        // Open for period 1, with the same two branches as breakfast; the custom dialog shows the
        // first snack label's text.
        holder.layoutFirstSnack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewSnackOne.getText().equals(context.getResources().getString(R.string.title_first_snack)+ ":")) {
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        if (mealList.get(i).getName().contentEquals(holder.textViewSnackOne.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 1) {
                            index = i;
                        }
                    }
                    // The stored first snack entry decides between the Firebase lookup and the
                    // custom dialog.
                    if(!mealList.get(index).isCustom()) {
                        fireBase = FirebaseDatabase.getInstance().getReference().child(RECIPE_REFERENCE);
                        int finalIndex = index;
                        ValueEventListener postListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                fireBase.removeEventListener(this);
                                for (DataSnapshot data : snapshot.getChildren()) {
                                    Recipe recipe = data.getValue(Recipe.class);
                                    if (recipe.getName().equals(mealList.get(finalIndex).getName())) {
                                        onMealRecipeClick.OnItemClick(recipe);
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        };
                        fireBase.addValueEventListener(postListener);
                        ExpandableRecylerAdapter.this.postListener = postListener;
                    }
                    else {
                        AlertDialog.Builder builder;
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_open_custom_recipe, null);
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyDialogTheme));
                        builder.setView(dialogView);
                        TextView name = dialogView.findViewById(R.id.title_custom_recipe);
                        name.setText(holder.textViewSnackOne.getText());
                        builder.setCancelable(false)
                                .setNegativeButton("ОK", (dialog, id) -> dialog.cancel());

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        });

        // Open for period 2, with the same two branches; the custom dialog shows the lunch label's
        // text.
        holder.layoutLunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewLunch.getText().equals(context.getResources().getString(R.string.title_lunch)+ ":")) {
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        if (mealList.get(i).getName().contentEquals(holder.textViewLunch.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 2) {
                            index = i;
                        }
                    }
                    if(!mealList.get(index).isCustom()) {
                        fireBase = FirebaseDatabase.getInstance().getReference().child(RECIPE_REFERENCE);
                        // Effectively final copy of index for capture by the listener below.
                        int finalIndex = index;
                        ValueEventListener postListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                fireBase.removeEventListener(this);
                                for (DataSnapshot data : snapshot.getChildren()) {
                                    Recipe recipe = data.getValue(Recipe.class);
                                    if (recipe.getName().equals(mealList.get(finalIndex).getName())) {
                                        onMealRecipeClick.OnItemClick(recipe);
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        };
                        fireBase.addValueEventListener(postListener);
                        ExpandableRecylerAdapter.this.postListener = postListener;
                    }
                    else {
                        AlertDialog.Builder builder;
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_open_custom_recipe, null);
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyDialogTheme));
                        builder.setView(dialogView);
                        TextView name = dialogView.findViewById(R.id.title_custom_recipe);
                        name.setText(holder.textViewLunch.getText());
                        builder.setCancelable(false)
                                .setNegativeButton("ОK", (dialog, id) -> dialog.cancel());

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        });

        // Open for period 3, with the same two branches; the custom dialog shows the second snack
        // label's text.
        holder.layoutSecondSnack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewSnackTwo.getText().equals(context.getResources().getString(R.string.title_second_snack)+ ":")) {
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        if (mealList.get(i).getName().contentEquals(holder.textViewSnackTwo.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 3) {
                            index = i;
                        }
                    }
                    // Branch chosen by the stored second snack entry's isCustom flag.
                    if(!mealList.get(index).isCustom()) {
                        fireBase = FirebaseDatabase.getInstance().getReference().child(RECIPE_REFERENCE);
                        int finalIndex = index;
                        ValueEventListener postListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                fireBase.removeEventListener(this);
                                for (DataSnapshot data : snapshot.getChildren()) {
                                    Recipe recipe = data.getValue(Recipe.class);
                                    if (recipe.getName().equals(mealList.get(finalIndex).getName())) {
                                        onMealRecipeClick.OnItemClick(recipe);
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        };
                        fireBase.addValueEventListener(postListener);
                        ExpandableRecylerAdapter.this.postListener = postListener;
                    }
                    else {
                        AlertDialog.Builder builder;
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_open_custom_recipe, null);
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyDialogTheme));
                        builder.setView(dialogView);
                        TextView name = dialogView.findViewById(R.id.title_custom_recipe);
                        name.setText(holder.textViewSnackTwo.getText());
                        builder.setCancelable(false)
                                .setNegativeButton("ОK", (dialog, id) -> dialog.cancel());

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        });

        // Open for period 4, with the same two branches; the custom dialog shows the dinner
        // label's text.
        holder.layoutDinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.textViewDinner.getText().equals(context.getResources().getString(R.string.title_dinner)+ ":")) {
                    int index = 0;
                    Planer planer = database.daoPlaner().readSinglePlaner(planerId);
                    List<Meal> mealList = planer.getMealList();
                    for (int i = 0; i < mealList.size(); i++) {
                        if (mealList.get(i).getName().contentEquals(holder.textViewDinner.getText())
                                && mealList.get(i).getDay() == position && mealList.get(i).getMealPeriod() == 4) {
                            index = i;
                        }
                    }
                    if(!mealList.get(index).isCustom()) {
                        fireBase = FirebaseDatabase.getInstance().getReference().child(RECIPE_REFERENCE);
                        int finalIndex = index;
                        ValueEventListener postListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // Unregisters before iterating, so at most one snapshot is handled
                                // per tap.
                                fireBase.removeEventListener(this);
                                for (DataSnapshot data : snapshot.getChildren()) {
                                    Recipe recipe = data.getValue(Recipe.class);
                                    if (recipe.getName().equals(mealList.get(finalIndex).getName())) {
                                        onMealRecipeClick.OnItemClick(recipe);
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        };
                        fireBase.addValueEventListener(postListener);
                        ExpandableRecylerAdapter.this.postListener = postListener;
                    }
                    else {
                        AlertDialog.Builder builder;
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_open_custom_recipe, null);
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyDialogTheme));
                        builder.setView(dialogView);
                        TextView name = dialogView.findViewById(R.id.title_custom_recipe);
                        name.setText(holder.textViewDinner.getText());
                        builder.setCancelable(false)
                                .setNegativeButton("ОK", (dialog, id) -> dialog.cancel());

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        });

    }



    /**
     * RecyclerView calls this before it binds any holder, and this call is what sets context and
     * database for onBindViewHolder and the handlers.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwritten on every call. All holders share the most recent parent's context, which for
        // a single RecyclerView is always the same one.
        this.context = parent.getContext();
        // Database.getAppDatabase is called once per created holder, and the result replaces the
        // field each time.
        database = Database.getAppDatabase(context);
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's XML layout parameters apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_expandable_recycler, parent, false));
    }
}
