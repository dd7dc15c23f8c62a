/*
 * Room type converters that turn a planer's meal list into one JSON string with Gson and back
 * again; null passes through both ways as null.
 */
package com.lanrolin.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolin.rest.model.Meal;

import java.util.List;

/**
 * Stores a planer's meals as one JSON text column.
 */
public class DataConverter {

    @TypeConverter
    public String fromMealList(List<Meal> mealList) {
        return mealList == null ? null : new Gson().toJson(mealList);
    }

    @TypeConverter
    public List<Meal> toMealList(String mealList) {
        // The TypeToken carries the element type, so Gson builds Meal objects rather than generic
        // maps.
        return mealList == null ? null : new Gson().fromJson(mealList, new TypeToken<List<Meal>>() {}.getType());
    }
}
