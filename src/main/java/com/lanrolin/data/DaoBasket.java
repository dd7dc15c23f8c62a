package com.lanrolin.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanrolin.rest.model.Ingredients;

import java.util.List;

/**
 * Basket ingredients, table "ingredients", keyed by name.
 */
@Dao
public interface DaoBasket {

    @Query("SELECT * FROM ingredients")
    List<Ingredients> getAllIngredients();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSingleIngredient(Ingredients ingredients);

    /**
     * The name is the key, so a renamed ingredient is written as its own row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateIngredient(Ingredients ingredients);

    @Delete
    void deleteIngredient(Ingredients ingredients);
}
