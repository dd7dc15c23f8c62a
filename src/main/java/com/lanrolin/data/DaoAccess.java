/*
 * Room DAO for the favourites table: look up one recipe by name, read all favourites, insert one
 * or delete one.
 */
package com.lanrolin.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.lanrolin.rest.model.Recipe;

import java.util.List;

/**
 * Favourite recipes, table "recipe".
 */
@Dao
public interface DaoAccess {

    /**
     * Returns null when no favourite has this name; CardViewFragment uses that null to set each
     * recipe's heart.
     */
    @Query("SELECT * FROM recipe WHERE name = :name")
    Recipe readSingleRecipe(String name);

    @Query("SELECT * FROM recipe")
    List<Recipe> readAllFavourites();

    @Insert
    void insertSingleRecipe(Recipe recipe);

    @Delete
    void deleteRecipe(Recipe recipe);
}
