package com.privetix.base.clean.domain.core;

/** The clean-architecture domain layer of the base library. */
public class CleanDomain {
}
