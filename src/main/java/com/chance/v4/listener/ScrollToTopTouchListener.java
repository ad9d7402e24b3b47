package com.chance.v4.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.origamilabs.library.views.StaggeredGridView;

/** Shows the grid's scroll-to-top button once the grid is scrolled past its first row; the button goes back up. */
public class ScrollToTopTouchListener implements View.OnTouchListener, View.OnClickListener {
	private final ImageButton button;
	private final StaggeredGridView grid;

	public ScrollToTopTouchListener(Context context, ImageButton button, StaggeredGridView grid) {
		this.button = button;
		this.grid = grid;
		button.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setVisibility(grid.getFirstVisiblePosition() > 0 ? View.VISIBLE : View.GONE);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		grid.setSelection(0);
		button.setVisibility(View.GONE);
	}
}
