/*
 * Room DAO for the planer table: read all planers or one by id, and insert, update or delete one.
 */
package com.lanrolin.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.lanrolin.rest.model.Planer;

import java.util.List;

/**
 * Planers with their meals, table "planer".
 */
@Dao
public interface DaoPlaner {

    @Query("SELECT * FROM planer")
    List<Planer> getAllPlaners();

    /**
     * Returns null when no planer has this id.
     */
    @Query("SELECT * FROM planer WHERE id = :id")
    Planer readSinglePlaner(int id);

    @Insert
    void insertSinglePlaner(Planer planer);

    /**
     * Room matches the row to change by the planer's primary key.
     */
    @Update
    void updatePlaner(Planer planer);

    @Delete
    void deletePlaner(Planer planer);
}
