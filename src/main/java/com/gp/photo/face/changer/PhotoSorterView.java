package com.gp.photo.face.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Draws one widget bitmap, at the view's centre when it is set. One finger drags it, two fingers
 * pinch it larger or smaller.
 */
public class PhotoSorterView extends View {

	Bitmap widget;
	// The widget's offset from the view's centre, and its scale.
	float dx, dy, scale = 1f;
	private float lastX, lastY;
	private final ScaleGestureDetector scaleDetector;

	public PhotoSorterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {

					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						scale *= detector.getScaleFactor();
						invalidate();
						return true;
					}
				});
	}

	public void setPinchWidget(Bitmap bitmap) {
		widget = bitmap;
		dx = dy = 0;
		scale = 1f;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (widget == null)
			return;
		canvas.save();
		canvas.translate(getWidth() / 2f + dx, getHeight() / 2f + dy);
		canvas.scale(scale, scale);
		canvas.drawBitmap(widget, -widget.getWidth() / 2f, -widget.getHeight() / 2f, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// After a pinch, the finger that stays down carries on the drag.
		int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
				&& event.getActionIndex() == 0 ? 1 : 0;
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			dx += event.getX() - lastX;
			dy += event.getY() - lastY;
			invalidate();
		}
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}
}
