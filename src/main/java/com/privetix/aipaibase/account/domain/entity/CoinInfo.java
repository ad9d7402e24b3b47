package com.privetix.aipaibase.account.domain.entity;

/** The user's coins on the credits wall: how many, and the title the wall gives them. */
public class CoinInfo {
    public int coinCount;
    public String title;
}
