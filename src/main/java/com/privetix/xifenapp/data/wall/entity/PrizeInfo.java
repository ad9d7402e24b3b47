package com.privetix.xifenapp.data.wall.entity;

/** A prize on the credits wall, as the coin server lists it: its price in coins and what is left. */
public class PrizeInfo {
    private int id;
    private String name;
    private String image;
    private int price;
    private int stock;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }
}
