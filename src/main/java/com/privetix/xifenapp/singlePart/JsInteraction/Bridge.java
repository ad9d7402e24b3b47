package com.privetix.xifenapp.singlePart.JsInteraction;

/** The bridge between the app's web pages and the app; start-up readies it, and it keeps no state yet. */
public class Bridge {
    public void init() {
    }
}
