/*
 * Holds the parsed parts of a video or user row as nested objects named after the server's JSON
 * keys; any of them missing from the row stays null. Only the avatar side can be changed after
 * parsing.
 */
package com.privetix.universaltemplate.domain.model.itemview;

/** A video card with its author: the video rows (hot, production, prominent, zone) and the prominent user row. */
public class UTUserVideoViewModel extends UTViewModel {
    private Thumb cardThumb;
    private Thumb userThumb;
    private Card card;
    private User user;
    private UserScore userScore;
    /**
     * Comes from a "right" key if the row has one; otherwise it is false until setRight is called.
     */
    private boolean right;

    public Thumb getCardThumb() {
        return cardThumb;
    }

    public Thumb getUserThumb() {
        return userThumb;
    }

    public Card getCard() {
        return card;
    }

    public User getUser() {
        return user;
    }

    public UserScore getUserScore() {
        return userScore;
    }

    /** Whether the author's avatar goes on the right of the card. */
    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public static class Thumb {
        private String thumb;

        public String getThumb() {
            return thumb;
        }
    }

    /**
     * Its click is separate from the row's click inherited from UTViewModel, which UTNavigator
     * splits to get the video id.
     */
    public static class Card {
        /** The play count, as shown. */
        private String click;
        private String title;

        public String getClick() {
            return click;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class User {
        private String bid;
        private String nickname;
        /**
         * type and status are plain numbers from the server; this class reads no meaning into
         * them.
         */
        private int type;
        private int status;

        public String getBid() {
            return bid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class UserScore {
        private String score;

        public String getScore() {
            return score;
        }
    }
}
