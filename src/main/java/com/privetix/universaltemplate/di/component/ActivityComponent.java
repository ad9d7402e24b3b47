package com.privetix.universaltemplate.di.component;

/** The objects that live as long as one template screen. */
public interface ActivityComponent {
}
