package com.lanrolin.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanrolin.rest.model.Ingredients;
import com.lanrolin.rest.model.Planer;
import com.lanrolin.rest.model.Recipe;

/**
 * The local Room database: favourite recipes, basket ingredients and planers. Callers query it on
 * the UI thread, so main-thread queries are allowed.
 */
@androidx.room.Database(entities = {Recipe.class, Ingredients.class, Planer.class}, version = 1, exportSchema = false)
public abstract class Database extends RoomDatabase {

    private static final String DATABASE_NAME = "baby_cook_db";
    private static Database instance;

    public abstract DaoAccess daoAccess();

    public abstract DaoBasket daoBasket();

    public abstract DaoPlaner daoPlaner();

    public static synchronized Database getAppDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), Database.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
