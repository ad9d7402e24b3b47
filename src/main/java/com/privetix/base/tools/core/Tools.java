package com.privetix.base.tools.core;

/** The base library's tool set. */
public class Tools {
}
