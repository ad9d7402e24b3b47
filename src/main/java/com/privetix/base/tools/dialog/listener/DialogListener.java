package com.privetix.base.tools.dialog.listener;

/** The answer to a two-button dialog. */
public interface DialogListener {
    void onClickLeft();

    void onClickRight();
}
