package com.chalk.kit.ui.core;

/** The UI part of the kit. */
public class UiKit {
}
