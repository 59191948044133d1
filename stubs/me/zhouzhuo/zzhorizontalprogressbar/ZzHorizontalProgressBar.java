// Replacement for the ZzHorizontalProgressBar library: a view that fills its width with the background colour and progress/max of it with the progress colour.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ZzHorizontalProgressBar extends View {
	private int max = 100, progress;
	private final Paint bg = new Paint(), bar = new Paint();

	public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressColor(int color) {
		bar.setColor(color);
		invalidate();
	}

	public void setBgColor(int color) {
		bg.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), bg);
		canvas.drawRect(0, 0, getWidth() * (float) Math.min(progress, max) / max, getHeight(), bar);
	}
}
