package com.privetix.xifenapp.data.wall.entity;

/** One exchange of coins for a prize: the server's answer to it, and a row of the exchange records. */
public class PrizeResultInfo {
    private String prizeName;
    private int price;
    /** Seconds since 1970. */
    private long time;
    /** The coins left after it. */
    private int coinCount;

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrice() {
        return price;
    }

    public long getTime() {
        return time;
    }

    public int getCoinCount() {
        return coinCount;
    }
}
