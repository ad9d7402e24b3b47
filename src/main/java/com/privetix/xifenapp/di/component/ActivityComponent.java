package com.privetix.xifenapp.di.component;

/** The objects that live as long as one Xifen screen. */
public interface ActivityComponent extends com.privetix.universaltemplate.di.component.ActivityComponent {
}
