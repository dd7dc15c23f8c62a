/*
 * Lists planer names and lets the user open, rename or delete each one. Rows are read from
 * planerList, while planerFilteredList keeps its own copy of all planers, which filter uses to
 * refill the list held by AddPlanerFragment. Renames and deletes are written through the planer
 * DAO of the database fetched in onCreateViewHolder, and the whole list is then redrawn. A row tap
 * sends the planer id to OnPlanerItemClick, and deleting the last row reports true to
 * OnPlanerDeleteClick.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.interfaces.OnPlanerDeleteClick;
import com.lanrolin.interfaces.OnPlanerItemClick;
import com.lanrolin.rest.model.Planer;
import com.lanrolin.ui.fragment.AddPlanerFragment;
import com.marcoscg.dialogsheet.DialogSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddPlanerAdapter extends RecyclerView.Adapter<AddPlanerAdapter.ViewHolder> {

    private Context context;
    private Bitmap bitmap;
    /**
     * Rows shown and counted by the adapter; the caller's list object is stored as is, so a
     * removal made here also changes the caller's list.
     */
    private List<Planer> planerList;
    /**
     * Copy of every planer taken at construction; filter rebuilds from it, so a narrowed search
     * can be widened again, and delete also removes from it so a deleted planer does not come back
     * on the next search.
     */
    private List<Planer> planerFilteredList = new ArrayList<>();

    /**
     * Null until the first row is created in onCreateViewHolder, which always happens before any
     * row can be clicked.
     */
    private Database database;
    private OnPlanerItemClick onItemClick;
    private OnPlanerDeleteClick onPlanerDeleteClick;

    public AddPlanerAdapter(Context context, List<Planer> planerList, OnPlanerItemClick onItemClick,
                            OnPlanerDeleteClick onPlanerDeleteClick) {
        this.context = context;
        this.planerList = planerList;
        this.onItemClick = onItemClick;
        this.onPlanerDeleteClick = onPlanerDeleteClick;

        // The snapshot is copied element by element, so later removals from planerList alone do
        // not shrink it.
        planerFilteredList.addAll(planerList);
    }

    /**
     * filter needed for search view and show only planer
     */
    public void filter(String text) {
        // Query and names are both lower-cased in the default locale, so matching ignores case:
        // "PAS" becomes "pas" and matches "Weekly Pasta" through contains.
        text = text.toLowerCase(Locale.getDefault());
        // The fragment's list is emptied first and then refilled, so an empty query brings back
        // every planer from the snapshot.
        AddPlanerFragment.planerList.clear();

        if (text.length() == 0) {
            AddPlanerFragment.planerList.addAll(planerFilteredList);
        } else {
            for (Planer planer : planerFilteredList) {
                if (planer.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    AddPlanerFragment.planerList.add(planer);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @return planer at the given position
     */
    public Planer getItem(int position) {
        return planerList.get(position);
    }

    @Override
    public int getItemCount() {
        return planerList.size();
    }

    /**
     * @return position
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a deletion and do not follow a planer.
        return position;
    }

    /**
     * bind planer name, open, edit and delete actions
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.textView.setText(planerList.get(position).getName());

        // The listener gets the planer's id, not its row position.
        viewHolder.cardView.setOnClickListener(view -> {
            onItemClick.OnItemClick(planerList.get(position).getId());
        });

        // edit item
        viewHolder.imageViewEdit.setOnClickListener(view -> {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
            View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_edit_planer, null);

            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.MyDialogTheme);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
            alertDialogBuilder.setView(dialogView);

            EditText input = dialogView.findViewById(R.id.input_planer);

            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(R.string.planer_positiv_button_change_name,
                            (dialogBox, id) -> {
                                // The planer is read from the list when the button is pressed,
                                // using the position captured at bind time.
                                Planer planer = planerList.get(position);
                                String editIngredients = input.getText().toString();

                                // Only an empty string or a single space is refused with a toast;
                                // any other text, such as two spaces, is saved as the new name.
                                if (editIngredients.equals("") || editIngredients.equals(" ")) {
                                    Toast.makeText(context,
                                            R.string.planer_toast_no_name,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    planer.setName(input.getText().toString());
                                    // The planer is changed in place and then written through the
                                    // DAO, so the list and the database hold the same name.
                                    database.daoPlaner().updatePlaner(planer);

                                }
                                // The list is redrawn in both branches, so the edited row shows
                                // its current name.
                                notifyDataSetChanged();
                            })
                    .setNegativeButton(R.string.action_cancel,
                            (dialogBox, id) -> dialogBox.cancel());

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        });

        // delete item
        viewHolder.imageViewDelete.setOnClickListener(view -> {

            DialogSheet dialogSheet = new DialogSheet(context);
            dialogSheet.setTitle(R.string.action_title_warning)
                    .setMessage(R.string.planer_delete_message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, view12 -> {
                        Planer planer = planerList.get(position);
                        // The planer is deleted from the database first, then dropped from both
                        // lists, so neither the current rows nor a later search still shows it.
                        database.daoPlaner().deletePlaner(planer);
                        planerList.remove(position);
                        planerFilteredList.remove(planer);
                        notifyDataSetChanged();
                        // The listener is told only when the last planer is gone, with true.
                        if (planerList.size() == 0) {
                            onPlanerDeleteClick.OnItemClick(true);
                        }
                    })
                    .setNegativeButton(R.string.action_cancel, view1 -> {
                    })
                    .setBackgroundColor(context.getResources().getColor(R.color.material_pink_400))
                    .setButtonsColorRes(R.color.material_blue_200)
                    .show();
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_add_planer, viewGroup, false);
        // getAppDatabase is called again for every new row holder, and the result replaces the
        // field each time.
        database = Database.getAppDatabase(context);
        return new ViewHolder(view);
    }

    /**
     * Finds the row's views once per inflated layout, so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView textView;
        private ImageButton imageViewEdit;
        private ImageButton imageViewDelete;

        public ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            textView = view.findViewById(R.id.text_view_planer_name);
            imageViewEdit = view.findViewById(R.id.item_edit);
            imageViewDelete = view.findViewById(R.id.item_delete);

        }
    }

}
