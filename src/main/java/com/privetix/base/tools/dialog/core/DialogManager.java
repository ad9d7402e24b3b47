package com.privetix.base.tools.dialog.core;

/** Shows the app's dialogs. */
public class DialogManager {
}
