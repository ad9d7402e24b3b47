/*
 * View model type that adds no state or behaviour of its own to UTViewModel.
 */
package com.privetix.universaltemplate.domain.model.itemview;

import android.os.Parcelable;

public class UTUnknownViewModel extends UTViewModel implements Parcelable{
}
