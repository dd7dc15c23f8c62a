/*
 * Recipe model used in three ways. Room stores it in table "recipe" keyed by name, Firebase
 * getValue builds it from children of the "recipes" node, and Parceler copies its fields through
 * Recipe$$Parcelable. The ingredient list is @Ignore for Room, so a recipe loaded from the
 * database has null ingredients unless they are set separately.
 */
package com.lanrolin.rest.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;

import org.parceler.Parcel;

@IgnoreExtraProperties
@Parcel
@Entity(tableName = "recipe")
public class Recipe {

    private String imageUrl;
    private int month;
    private int timeOfCook;
    private int timeOfPreparation;
    /**
     * name is the Room primary key, so two recipes with the same name cannot be stored as separate
     * rows.
     */
    @NonNull
    @PrimaryKey
    private String name;
    private String preparation;
    private boolean isFav;
    @Ignore
    private List<Ingredients> ingredients;
    private String objectId;
    private boolean isFreez;

    /**
     * Parceler's read creates instances through this no-argument constructor before filling the
     * fields, and Firebase getValue also needs one.
     */
    public Recipe() {
    }

    /**
     * Takes its parameters in alphabetical order. isFav is not among them, so it starts false.
     */
    public Recipe(String imageUrl, List<Ingredients> ingredients, boolean isFreez,
                  int month, String name, String objectId, String preparation, int timeOfCook,
                  int timeOfPreparation) {
        this.imageUrl = imageUrl;
        this.ingredients = ingredients;
        this.isFreez = isFreez;
        this.month = month;
        this.name = name;
        this.objectId = objectId;
        this.preparation = preparation;
        this.timeOfCook = timeOfCook;
        this.timeOfPreparation = timeOfPreparation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Ignore
    public List<Ingredients> getIngredients() {
        return ingredients;
    }

    @Ignore
    public void setIngredients(List<Ingredients> ingredients) {
        this.ingredients = ingredients;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getPreparation() {
        return preparation;
    }

    public void setPreparation(String preparation) {
        this.preparation = preparation;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public boolean isFreez() {
        return isFreez;
    }

    public void setFreez(boolean freez) {
        isFreez = freez;
    }

    public int getTimeOfCook() {
        return timeOfCook;
    }

    public void setTimeOfCook(int timeOfCook) {
        this.timeOfCook = timeOfCook;
    }

    public int getTimeOfPreparation() {
        return timeOfPreparation;
    }

    public void setTimeOfPreparation(int timeOfPreparation) {
        this.timeOfPreparation = timeOfPreparation;
    }
}
