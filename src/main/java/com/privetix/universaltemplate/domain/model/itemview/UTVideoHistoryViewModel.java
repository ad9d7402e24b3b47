package com.privetix.universaltemplate.domain.model.itemview;

/** A video the user played, with whether it is the one marked. */
public class UTVideoHistoryViewModel extends UTViewModel {
    private UTUserVideoViewModel.Thumb cardThumb;
    private UTUserVideoViewModel.Card card;
    private boolean show;

    public UTUserVideoViewModel.Thumb getCardThumb() {
        return cardThumb;
    }

    public UTUserVideoViewModel.Card getCard() {
        return card;
    }

    public boolean isShow() {
        return show;
    }
}
