package com.chalk.kit.core;

/** The kit: the helpers a screen uses. */
public class Kit {
}
