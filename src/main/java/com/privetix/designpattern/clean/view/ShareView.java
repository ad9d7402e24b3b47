package com.privetix.designpattern.clean.view;

/** A screen that a presenter fills. */
public interface ShareView {
}
