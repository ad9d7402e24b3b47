package com.privetix.universaltemplate.domain.model.itemview;

/** A row of text (template view id "item_text"). */
public class UTTextViewModel extends UTViewModel {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
