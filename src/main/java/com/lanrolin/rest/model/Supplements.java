/*
 * Data holder for one supplement record read from Firebase: its month, type and supplement text.
 * It sorts by its type alone.
 */
package com.lanrolin.rest.model;

import androidx.annotation.NonNull;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * One supplement of the "supplement_list" node. Sorting orders by type, so one type stands
 * together.
 */
@IgnoreExtraProperties
public class Supplements implements Comparable<Supplements> {

    private int month;
    private String type;
    private String supplement;

    /**
     * Firebase needs a no-argument constructor to build the object.
     */
    public Supplements() {
    }

    public int getMonth() {
        return month;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    /**
     * Only the type is compared, so a sort brings equal types together and leaves their order
     * inside a group to the sort. Both objects must have a non-null type.
     */
    @Override
    public int compareTo(@NonNull Supplements other) {
        return type.compareTo(other.type);
    }
}
