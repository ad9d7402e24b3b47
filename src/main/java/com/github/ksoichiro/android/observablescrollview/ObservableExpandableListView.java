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
	private int a;
	private int b = -1;
	private int c;
	private int d;
	private int e;
	private SparseIntArray f;
	private ScrollState g;
	private boolean h;
	private boolean i;
	private boolean j;
	private MotionEvent k;
	private ViewGroup l;
	AbsListView.OnScrollListener m;
	private OnScrollListener o = new b(this);
	private List<ObservableScrollViewCallbacks> n;

	static class a extends BaseSavedState {
		public static final Parcelable.Creator<a> CREATOR = new d();
		int a;
		int b = -1;
		int c;
		int d;
		int e;
		SparseIntArray f;

		a(Parcelable parcelable) {
			super(parcelable);
		}

		a(Parcel parcel) {
			super(parcel);
			this.a = parcel.readInt();
			this.b = parcel.readInt();
			this.c = parcel.readInt();
			this.d = parcel.readInt();
			this.e = parcel.readInt();
			this.f = new SparseIntArray();
			int readInt = parcel.readInt();
			if (readInt > 0) {
				for (int i = 0; i < readInt; i++) {
					int readInt2 = parcel.readInt();
					int readInt3 = parcel.readInt();
					this.f.put(readInt2, readInt3);
				}
			}
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			int size;
			super.writeToParcel(parcel, i);
			parcel.writeInt(this.a);
			parcel.writeInt(this.b);
			parcel.writeInt(this.c);
			parcel.writeInt(this.d);
			parcel.writeInt(this.e);
			if (this.f == null) {
				size = 0;
			} else {
				size = this.f.size();
			}
			parcel.writeInt(size);
			if (size > 0) {
				for (int i2 = 0; i2 < size; i2++) {
					parcel.writeInt(this.f.keyAt(i2));
					parcel.writeInt(this.f.valueAt(i2));
				}
			}
		}
	}

	public ObservableExpandableListView(Context context) {
		super(context);
		c();
	}

	public ObservableExpandableListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		c();
	}

	public ObservableExpandableListView(Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
		c();
	}

	public ObservableExpandableListView(Context context, AttributeSet attributeSet, int i, int i2) {
		super(context, attributeSet, i, i2);
		c();
	}

	public void addScrollViewCallbacks(ObservableScrollViewCallbacks oVar) {
		if (this.n == null) {
			this.n = new ArrayList();
		}
		this.n.add(oVar);
	}

	public void removeScrollViewCallbacks(ObservableScrollViewCallbacks oVar) {
		if (this.n != null) {
			this.n.remove(oVar);
		}
	}

	public void clearScrollViewCallbacks() {
		if (this.n != null) {
			this.n.clear();
		}
	}

	private void a(int i, boolean z, boolean z2) {
		if (this.n != null) {
			for (ObservableScrollViewCallbacks oVar : this.n) {
				if (oVar != null) {
					oVar.onScrollChanged(i, z, z2);
				}
			}
		}
	}

	private void b() {
		if (this.n != null) {
			for (ObservableScrollViewCallbacks oVar : this.n) {
				if (oVar != null) {
					oVar.onDownMotionEvent();
				}
			}
		}
	}

	private void a(ScrollState pVar) {
		if (this.n != null) {
			for (ObservableScrollViewCallbacks oVar : this.n) {
				if (oVar != null) {
					oVar.onUpOrCancelMotionEvent(pVar);
				}
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable parcelable) {
		a aVar = (a) parcelable;
		this.a = aVar.a;
		this.b = aVar.b;
		this.c = aVar.c;
		this.d = aVar.d;
		this.e = aVar.e;
		this.f = aVar.f;
		super.onRestoreInstanceState(aVar.getSuperState());
	}

	@Override
	public Parcelable onSaveInstanceState() {
		a aVar = new a(super.onSaveInstanceState());
		aVar.a = this.a;
		aVar.b = this.b;
		aVar.c = this.c;
		aVar.d = this.d;
		aVar.e = this.e;
		aVar.f = this.f;
		return aVar;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		if (this.n != null) {
			switch (motionEvent.getActionMasked()) {
				case 0:
					this.i = true;
					this.h = true;
					b();
					break;
				default:
					break;
			}
		}
		return super.onInterceptTouchEvent(motionEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		float f3 = 0.0f;
		if (this.n != null) {
			switch (motionEvent.getActionMasked()) {
				case 1:
				case 3:
					this.j = false;
					this.i = false;
					a(this.g);
					break;
				case 2: {
					if (this.k == null) {
						this.k = motionEvent;
					}
					float f4 = motionEvent.getY() - this.k.getY();
					this.k = MotionEvent.obtainNoHistory(motionEvent);
					if (getCurrentScrollY() - f4 <= 0.0f) {
						if (this.j) {
							return false;
						}
						// hand the gesture to the intercepting parent, with coordinates translated into it
						ViewGroup viewGroup = this.l == null ? (ViewGroup) getParent() : this.l;
						View view = this;
						float f = 0.0f;
						while (view != null && view != viewGroup) {
							f += (float) (view.getLeft() - view.getScrollX());
							f3 += (float) (view.getTop() - view.getScrollY());
							try {
								view = (View) view.getParent();
							} catch (ClassCastException e) {
								break;
							}
						}
						MotionEvent obtainNoHistory = MotionEvent.obtainNoHistory(motionEvent);
						obtainNoHistory.offsetLocation(f, f3);
						if (viewGroup.onInterceptTouchEvent(obtainNoHistory)) {
							this.j = true;
							obtainNoHistory.setAction(0);
							post(new c(this, viewGroup, obtainNoHistory));
							return false;
						}
						return super.onTouchEvent(motionEvent);
					}
					break;
				}
				default:
					break;
			}
		}
		return super.onTouchEvent(motionEvent);
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.m = onScrollListener;
	}

	@Override
	public void setScrollViewCallbacks(ObservableScrollViewCallbacks oVar) {
		addScrollViewCallbacks(oVar);
	}

	@Override
	public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
		this.l = viewGroup;
	}

	@Override
	public void scrollVerticallyTo(int i) {
		View childAt = getChildAt(0);
		if (childAt != null) {
			setSelection(i / childAt.getHeight());
		}
	}

	@Override
	public int getCurrentScrollY() {
		return this.e;
	}

	private void c() {
		this.f = new SparseIntArray();
		super.setOnScrollListener(this.o);
	}

	// recomputes the scroll offset from the cached heights of the rows scrolled past
	final void d() {
		if (this.n != null && getChildCount() > 0) {
			int i2;
			int i3;
			int firstVisiblePosition = getFirstVisiblePosition();
			int firstVisiblePosition2 = getFirstVisiblePosition();
			int i4 = 0;
			while (firstVisiblePosition2 <= getLastVisiblePosition()) {
				if (this.f.indexOfKey(firstVisiblePosition2) < 0 || getChildAt(i4).getHeight() != this.f.get(firstVisiblePosition2)) {
					this.f.put(firstVisiblePosition2, getChildAt(i4).getHeight());
				}
				firstVisiblePosition2++;
				i4++;
			}
			View childAt = getChildAt(0);
			if (childAt != null) {
				int i5;
				if (this.a < firstVisiblePosition) {
					i4 = 0;
					if (firstVisiblePosition - this.a != 1) {
						for (i2 = firstVisiblePosition - 1; i2 > this.a; i2--) {
							if (this.f.indexOfKey(i2) > 0) {
								i3 = i4 + this.f.get(i2);
							} else {
								i3 = i4 + childAt.getHeight();
							}
							i4 = i3;
						}
					}
					this.c += this.b + i4;
					this.b = childAt.getHeight();
				} else if (firstVisiblePosition >= this.a) {
					if (firstVisiblePosition == 0) {
						this.b = childAt.getHeight();
						this.c = 0;
					}
				} else {
					i4 = 0;
					if (this.a - firstVisiblePosition != 1) {
						i2 = this.a - 1;
						while (i2 > firstVisiblePosition) {
							if (this.f.indexOfKey(i2) > 0) {
								i5 = i4 + this.f.get(i2);
							} else {
								i5 = i4 + childAt.getHeight();
							}
							i2--;
							i4 = i5;
						}
					}
					this.c -= i4 + childAt.getHeight();
					this.b = childAt.getHeight();
				}
				if (this.b < 0) {
					this.b = 0;
				}
				this.e = this.c - childAt.getTop();
				this.a = firstVisiblePosition;
				a(this.e, this.h, this.i);
				if (this.h) {
					this.h = false;
				}
				if (this.d < this.e) {
					this.g = ScrollState.UP;
				} else if (this.e < this.d) {
					this.g = ScrollState.DOWN;
				} else {
					this.g = ScrollState.STOP;
				}
				this.d = this.e;
			}
		}
	}
}
