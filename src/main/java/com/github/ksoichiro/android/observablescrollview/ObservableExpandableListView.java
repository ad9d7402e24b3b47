/*
 * Extends ExpandableListView to report a vertical scroll offset in pixels to registered callbacks.
 * onScrollChanged caches each visible row's height by adapter position and keeps a running sum of
 * the heights of rows scrolled past, giving scrollY as that sum minus the first child's top, then
 * dispatches it with a direction. Touch handlers report down and up/cancel events; on a move at
 * the top with the finger going down, they offer the gesture to a parent ViewGroup. The scroll
 * bookkeeping is saved and restored through SavedState. init installs the internal scroll
 * listener, and setOnScrollListener only stores the caller's listener.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ObservableExpandableListView extends ExpandableListView implements Scrollable {
	private int prevFirstVisiblePosition;
	/**
	 * -1 until the first forward step; onScrollChanged clamps negatives to 0.
	 */
	private int prevFirstVisibleChildHeight = -1;
	/**
	 * Sum of the heights of the rows above the first visible row.
	 */
	private int prevScrolledChildrenHeight;
	private int prevScrollY;
	private int scrollY;
	private SparseIntArray childrenHeights;
	private ScrollState scrollState;
	private boolean firstScroll;
	private boolean dragging;
	private boolean intercepted;
	/**
	 * Last move event, used to work out the vertical distance of each move.
	 */
	private MotionEvent prevMoveEvent;
	private ViewGroup touchInterceptionViewGroup;
	/**
	 * Caller's listener, stored by setOnScrollListener instead of replacing the internal one.
	 */
	AbsListView.OnScrollListener originalScrollListener;
	private OnScrollListener scrollListener = new ExpandableListScrollListener(this);
	private List<ObservableScrollViewCallbacks> callbacks;

	/**
	 * Parcel layout: five ints, a count, then that many position/height pairs; the constructor
	 * must read in the same order writeToParcel writes.
	 */
	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		int prevFirstVisiblePosition;
		int prevFirstVisibleChildHeight = -1;
		int prevScrolledChildrenHeight;
		int prevScrollY;
		int scrollY;
		SparseIntArray childrenHeights;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel parcel) {
			super(parcel);
			this.prevFirstVisiblePosition = parcel.readInt();
			this.prevFirstVisibleChildHeight = parcel.readInt();
			this.prevScrolledChildrenHeight = parcel.readInt();
			this.prevScrollY = parcel.readInt();
			this.scrollY = parcel.readInt();
			this.childrenHeights = new SparseIntArray();
			// Pairs follow the count; a count of 0 leaves an empty map.
			int size = parcel.readInt();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					int position = parcel.readInt();
					int height = parcel.readInt();
					this.childrenHeights.put(position, height);
				}
			}
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			int size;
			super.writeToParcel(parcel, flags);
			parcel.writeInt(this.prevFirstVisiblePosition);
			parcel.writeInt(this.prevFirstVisibleChildHeight);
			parcel.writeInt(this.prevScrolledChildrenHeight);
			parcel.writeInt(this.prevScrollY);
			parcel.writeInt(this.scrollY);
			// A null map is written as count 0 and read back as an empty map.
			if (this.childrenHeights == null) {
				size = 0;
			} else {
				size = this.childrenHeights.size();
			}
			parcel.writeInt(size);
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					parcel.writeInt(this.childrenHeights.keyAt(i));
					parcel.writeInt(this.childrenHeights.valueAt(i));
				}
			}
		}
	}

	public ObservableExpandableListView(Context context) {
		super(context);
		init();
	}

	public ObservableExpandableListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	public ObservableExpandableListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		init();
	}

	public ObservableExpandableListView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
		super(context, attributeSet, defStyleAttr, defStyleRes);
		init();
	}

	public void addScrollViewCallbacks(ObservableScrollViewCallbacks callback) {
		if (this.callbacks == null) {
			this.callbacks = new ArrayList();
		}
		this.callbacks.add(callback);
	}

	public void removeScrollViewCallbacks(ObservableScrollViewCallbacks callback) {
		if (this.callbacks != null) {
			this.callbacks.remove(callback);
		}
	}

	public void clearScrollViewCallbacks() {
		if (this.callbacks != null) {
			this.callbacks.clear();
		}
	}

	private void dispatchOnScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		if (this.callbacks != null) {
			for (ObservableScrollViewCallbacks callback : this.callbacks) {
				if (callback != null) {
					callback.onScrollChanged(scrollY, firstScroll, dragging);
				}
			}
		}
	}

	private void dispatchOnDownMotionEvent() {
		if (this.callbacks != null) {
			for (ObservableScrollViewCallbacks callback : this.callbacks) {
				if (callback != null) {
					callback.onDownMotionEvent();
				}
			}
		}
	}

	private void dispatchOnUpOrCancelMotionEvent(ScrollState scrollState) {
		if (this.callbacks != null) {
			for (ObservableScrollViewCallbacks callback : this.callbacks) {
				if (callback != null) {
					callback.onUpOrCancelMotionEvent(scrollState);
				}
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState.
		SavedState savedState = (SavedState) state;
		this.prevFirstVisiblePosition = savedState.prevFirstVisiblePosition;
		this.prevFirstVisibleChildHeight = savedState.prevFirstVisibleChildHeight;
		this.prevScrolledChildrenHeight = savedState.prevScrolledChildrenHeight;
		this.prevScrollY = savedState.prevScrollY;
		this.scrollY = savedState.scrollY;
		// Restores the map object held in the saved state, without copying it.
		this.childrenHeights = savedState.childrenHeights;
		super.onRestoreInstanceState(savedState.getSuperState());
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.prevFirstVisiblePosition = this.prevFirstVisiblePosition;
		savedState.prevFirstVisibleChildHeight = this.prevFirstVisibleChildHeight;
		savedState.prevScrolledChildrenHeight = this.prevScrolledChildrenHeight;
		savedState.prevScrollY = this.prevScrollY;
		savedState.scrollY = this.scrollY;
		savedState.childrenHeights = this.childrenHeights;
		return savedState;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.callbacks != null) {
			switch (event.getActionMasked()) {
				// ACTION_DOWN starts a drag and marks the next scroll dispatch as the first; this
				// happens only when callbacks exist.
				case 0:
					this.dragging = true;
					this.firstScroll = true;
					dispatchOnDownMotionEvent();
					break;
				default:
					break;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float offsetY = 0.0f;
		if (this.callbacks != null) {
			switch (event.getActionMasked()) {
				// ACTION_UP and ACTION_CANCEL end the drag and clear the interception so later
				// gestures can be handed up again.
				case 1:
				case 3:
					this.intercepted = false;
					this.dragging = false;
					dispatchOnUpOrCancelMotionEvent(this.scrollState);
					break;
				// ACTION_MOVE.
				case 2: {
					if (this.prevMoveEvent == null) {
						// The first move is compared with itself, giving diffY 0.
						this.prevMoveEvent = event;
					}
					float diffY = event.getY() - this.prevMoveEvent.getY();
					// A copy is kept because the event passed in may be reused by the framework
					// after this call.
					this.prevMoveEvent = MotionEvent.obtainNoHistory(event);
					// True at the top while the finger moves down: scrollY 0 and diffY 5 give -5
					// <= 0.
					if (getCurrentScrollY() - diffY <= 0.0f) {
						// Once the parent has taken the gesture, further moves are refused until
						// up or cancel.
						if (this.intercepted) {
							return false;
						}
						// hand the gesture to the intercepting parent, with coordinates translated into it
						ViewGroup parent = this.touchInterceptionViewGroup == null ? (ViewGroup) getParent() : this.touchInterceptionViewGroup;
						View view = this;
						float offsetX = 0.0f;
						// Sums each view's left/top minus its scroll offset up to the parent; a
						// list at top 40 turns a touch at y 10 into 50.
						while (view != null && view != parent) {
							offsetX += (float) (view.getLeft() - view.getScrollX());
							offsetY += (float) (view.getTop() - view.getScrollY());
							try {
								view = (View) view.getParent();
							} catch (ClassCastException e) {
								break;
							}
						}
						MotionEvent parentEvent = MotionEvent.obtainNoHistory(event);
						parentEvent.offsetLocation(offsetX, offsetY);
						if (parent.onInterceptTouchEvent(parentEvent)) {
							this.intercepted = true;
							// Action 0 (down) makes the parent treat the forwarded event as the
							// start of a new gesture.
							parentEvent.setAction(0);
							post(new HandDragToParentRunnable(this, parent, parentEvent));
							return false;
						}
						return super.onTouchEvent(event);
					}
					break;
				}
				default:
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.originalScrollListener = onScrollListener;
	}

	@Override
	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callback) {
		addScrollViewCallbacks(callback);
	}

	@Override
	public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
		this.touchInterceptionViewGroup = viewGroup;
	}

	@Override
	public void scrollVerticallyTo(int y) {
		// Estimates the row from the first child's height: y 250 and height 100 select position 2.
		View firstVisibleChild = getChildAt(0);
		if (firstVisibleChild != null) {
			setSelection(y / firstVisibleChild.getHeight());
		}
	}

	@Override
	public int getCurrentScrollY() {
		return this.scrollY;
	}

	private void init() {
		this.childrenHeights = new SparseIntArray();
		// Calls super because the overridden setOnScrollListener only stores the listener.
		super.setOnScrollListener(this.scrollListener);
	}

	// recomputes the scroll offset from the cached heights of the rows scrolled past
	final void onScrollChanged() {
		// Does nothing without callbacks or visible children.
		if (this.callbacks != null && getChildCount() > 0) {
			int skippedPosition;
			int skippedHeightForward;
			int firstVisiblePosition = getFirstVisiblePosition();
			int visiblePosition = getFirstVisiblePosition();
			int childIndexOrSkippedHeight = 0;
			// Refreshes the cached height of each visible position from its child view.
			while (visiblePosition <= getLastVisiblePosition()) {
				if (this.childrenHeights.indexOfKey(visiblePosition) < 0 || getChildAt(childIndexOrSkippedHeight).getHeight() != this.childrenHeights.get(visiblePosition)) {
					this.childrenHeights.put(visiblePosition, getChildAt(childIndexOrSkippedHeight).getHeight());
				}
				visiblePosition++;
				childIndexOrSkippedHeight++;
			}
			View firstVisibleChild = getChildAt(0);
			if (firstVisibleChild != null) {
				int skippedHeightBackward;
				// Scrolled forward: adds the old first row's height plus any skipped rows, using
				// the current first child's height for rows not cached. Old first 3 (height 100),
				// new first 6, rows 5 and 4 cached at 80 and 90: adds 270.
				if (this.prevFirstVisiblePosition < firstVisiblePosition) {
					childIndexOrSkippedHeight = 0;
					if (firstVisiblePosition - this.prevFirstVisiblePosition != 1) {
						for (skippedPosition = firstVisiblePosition - 1; skippedPosition > this.prevFirstVisiblePosition; skippedPosition--) {
							if (this.childrenHeights.indexOfKey(skippedPosition) > 0) {
								skippedHeightForward = childIndexOrSkippedHeight + this.childrenHeights.get(skippedPosition);
							} else {
								skippedHeightForward = childIndexOrSkippedHeight + firstVisibleChild.getHeight();
							}
							childIndexOrSkippedHeight = skippedHeightForward;
						}
					}
					this.prevScrolledChildrenHeight += this.prevFirstVisibleChildHeight + childIndexOrSkippedHeight;
					this.prevFirstVisibleChildHeight = firstVisibleChild.getHeight();
				} else if (firstVisiblePosition >= this.prevFirstVisiblePosition) {
					if (firstVisiblePosition == 0) {
						this.prevFirstVisibleChildHeight = firstVisibleChild.getHeight();
						this.prevScrolledChildrenHeight = 0;
					}
				} else {
					// Scrolled back: subtracts the skipped rows plus the new first row's height.
					childIndexOrSkippedHeight = 0;
					if (this.prevFirstVisiblePosition - firstVisiblePosition != 1) {
						skippedPosition = this.prevFirstVisiblePosition - 1;
						while (skippedPosition > firstVisiblePosition) {
							if (this.childrenHeights.indexOfKey(skippedPosition) > 0) {
								skippedHeightBackward = childIndexOrSkippedHeight + this.childrenHeights.get(skippedPosition);
							} else {
								skippedHeightBackward = childIndexOrSkippedHeight + firstVisibleChild.getHeight();
							}
							skippedPosition--;
							childIndexOrSkippedHeight = skippedHeightBackward;
						}
					}
					this.prevScrolledChildrenHeight -= childIndexOrSkippedHeight + firstVisibleChild.getHeight();
					this.prevFirstVisibleChildHeight = firstVisibleChild.getHeight();
				}
				if (this.prevFirstVisibleChildHeight < 0) {
					this.prevFirstVisibleChildHeight = 0;
				}
				// The first child's top is negative when partly scrolled off: 270 - (-30) = 300.
				this.scrollY = this.prevScrolledChildrenHeight - firstVisibleChild.getTop();
				this.prevFirstVisiblePosition = firstVisiblePosition;
				dispatchOnScrollChanged(this.scrollY, this.firstScroll, this.dragging);
				// firstScroll is true only for the first dispatch after a down event.
				if (this.firstScroll) {
					this.firstScroll = false;
				}
				// UP means the offset grew, i.e. the content moved up.
				if (this.prevScrollY < this.scrollY) {
					this.scrollState = ScrollState.UP;
				} else if (this.scrollY < this.prevScrollY) {
					this.scrollState = ScrollState.DOWN;
				} else {
					this.scrollState = ScrollState.STOP;
				}
				this.prevScrollY = this.scrollY;
			}
		}
	}
}
