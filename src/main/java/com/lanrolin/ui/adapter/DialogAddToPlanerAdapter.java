/*
 * Shows planers in a dialog as a single-choice list. selectedPosition holds the chosen row, and
 * every bind sets both the checkbox and the planer's checked flag from it. Tapping the checked row
 * clears the choice. Tapping another row moves the choice there, and notifyDataSetChanged then
 * redraws all shown rows to match.
 */
package com.lanrolin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.Database;
import com.lanrolin.rest.model.Planer;

import java.util.List;

public class DialogAddToPlanerAdapter extends RecyclerView.Adapter<DialogAddToPlanerAdapter.ViewHolder> {

    private Context context;

    /**
     * Index into planerList of the chosen planer, or -1 when none is chosen; it starts at -1, so
     * nothing is checked at first.
     */
    private int selectedPosition = -1;

    /**
     * The caller's list object; the checked flags set here are left on its items.
     */
    private List<Planer> planerList;
    private Database database;

    public DialogAddToPlanerAdapter(Context context, List<Planer> planerList) {
        this.context = context;
        this.planerList = planerList;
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
        return position;
    }

    /**
     * bind planer; only the selected position stays checked
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Bind overwrites both the box and the item's flag from selectedPosition. With
        // selectedPosition 2, binding row 2 checks it and binding row 0 clears it.
        holder.textViewPlaner.setText(planerList.get(position).getName());

        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(position == selectedPosition ? true : false);
        planerList.get(position).setChecked(position == selectedPosition ? true : false);

        holder.layoutPlaner.setOnClickListener(view -> {
            // The box state matches position == selectedPosition because bind sets it that way, so
            // it tells whether this row is the current choice.
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                planerList.get(position).setChecked(false);
                // Unchecking the chosen row leaves no choice at all.
                selectedPosition = -1;
            } else {
                // The previous choice is cleared here too, as a row scrolled out of view is not
                // rebound.
                if (selectedPosition != -1) {
                    planerList.get(selectedPosition).setChecked(false);
                }
                holder.checkBox.setChecked(true);
                planerList.get(position).setChecked(true);
                // The new row becomes the only choice, and later binds check only this position.
                selectedPosition = position;
            }
            // A full rebind unchecks the previously selected row where it is shown, because its
            // bind now sees a different selectedPosition.
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public DialogAddToPlanerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_add_to_planer_list, viewGroup, false);
        database = Database.getAppDatabase(context);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private CardView cardView;
        private RelativeLayout layoutPlaner;
        private TextView textViewPlaner;
        private AppCompatCheckBox checkBox;

        public ViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.card_thumbnail_image);
            cardView = view.findViewById(R.id.card_view);
            layoutPlaner = view.findViewById(R.id.layout_planer);
            textViewPlaner = view.findViewById(R.id.text_view_planer);
            checkBox = view.findViewById(R.id.checkbox_planer);
        }
    }
}
