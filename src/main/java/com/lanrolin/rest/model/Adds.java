/*
 * Plain holder for an image address, a link and a month period. addLink has a getter but no
 * setter.
 */
package com.lanrolin.rest.model;

public class Adds {
    private String imageUrl;
    private String addLink;
    private int monthPeriod;

    public String getAddLink() {
        return addLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMonthPeriod() {
        return monthPeriod;
    }

    public void setMonthPeriod(int monthPeriod) {
        this.monthPeriod = monthPeriod;
    }
}
