/*
 * Named meal plan stored by Room in table "planer", with all of its meals held in one column,
 * meal_l, converted by DataConverter. isChecked is @Ignore, so the selection state is never
 * persisted.
 */
package com.lanrolin.rest.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.lanrolin.data.DataConverter;
import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@IgnoreExtraProperties
@Entity(tableName = "planer")
public class Planer implements Serializable {

    /**
     * With autoGenerate, an id of 0 lets Room assign the next id on insert.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    private final int id;
    private String name;
    @ColumnInfo(name = "meal_l")
    @TypeConverters(DataConverter.class)
    private List<Meal> mealList;

    @Ignore
    private boolean isChecked;

    public Planer(int id, String name, List<Meal> mealList) {
        this.id = id;
        this.name = name;
        this.mealList = mealList;
    }

    public int getId() {
        return id;
    }

    /**
     * Never returns null. A missing list is replaced by an empty ArrayList kept in the field, so
     * items added to the returned list stay on this object.
     */
    public List<Meal> getMealList() {
        if (mealList == null) {
            mealList = new ArrayList<>();
            return mealList;
        } else {
            return mealList;
        }
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setMealList(List<Meal> mealList) {
        this.mealList = mealList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
