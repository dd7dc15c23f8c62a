/*
 * Ingredient model shared by Room (table "ingredients", keyed by the name), Firebase reads and
 * Parceler. isChecked is @Ignore, so Room never stores it and it lives only in memory or in a
 * parcel.
 */
package com.lanrolin.rest.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.firebase.database.IgnoreExtraProperties;

import org.parceler.Parcel;

@IgnoreExtraProperties
@Parcel
@Entity(tableName = "ingredients")
public class Ingredients {

    /**
     * Ingredients$$Parcelable reaches these fields by their string names, so renaming a field
     * means changing those strings too.
     */
    @NonNull
    @PrimaryKey
    private String ingredient;

    @Nullable
    @Ignore
    private boolean isChecked;

    public Ingredients() {
    }

    public Ingredients(String name) {
        this.ingredient = name;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    @Nullable
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(@Nullable boolean checked) {
        isChecked = checked;
    }
}
