package com.privetix.xifenapp.show.view.wall;

import com.privetix.designpattern.clean.view.ShareView;

/** The credits wall screen. */
public interface CreditsWallView extends ShareView {
}
