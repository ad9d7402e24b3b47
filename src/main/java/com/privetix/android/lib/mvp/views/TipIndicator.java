package com.privetix.android.lib.mvp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** The small triangle that points from a tip text to the field it is about. */
public class TipIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public TipIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFFE0A0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.moveTo(getWidth() / 2f, 0);
		path.lineTo(getWidth(), getHeight());
		path.lineTo(0, getHeight());
		path.close();
		canvas.drawPath(path, paint);
	}
}
