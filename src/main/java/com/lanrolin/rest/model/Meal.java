/*
 * Meal entry stored by Room in table "meal". It is also kept inside Planer's meal_l column through
 * DataConverter. Being Serializable lets it travel in Intents and bundles.
 */
package com.lanrolin.rest.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
@Entity(tableName = "meal")
public class Meal implements Serializable {

    private int mealPeriod;
    private String name;
    private String recipeId;
    private int day;

    /**
     * id is final and set only by the constructor. With autoGenerate, Room treats 0 as unset and
     * assigns a new id on insert.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    private final int id;

    private boolean isCustom;


    public Meal(int id) {
        this.id = id;
    }

    public int getDay() {
        return day;
    }

    @NonNull
    public int getId() {
        return id;
    }

    public int getMealPeriod() {
        return mealPeriod;
    }

    public String getName() {
        return name;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMealPeriod(int mealPeriod) {
        this.mealPeriod = mealPeriod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }
}
