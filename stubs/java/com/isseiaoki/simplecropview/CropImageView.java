// Stand-in for SimpleCropView's CropImageView (not served from any registry here): a small
// replacement written from CropActivity's calls. It is an ImageView that outlines the crop area in
// the frame colour, and getCroppedBitmap returns the largest centred part of the image in the
// chosen ratio (the whole image when no ratio is chosen). Handles and guides are not drawn.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

	public enum CropMode {
		RATIO_16_9(16, 9), RATIO_9_16(9, 16);

		final int width;
		final int height;

		CropMode(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public enum ShowMode {
		SHOW_ALWAYS, SHOW_ON_TOUCH
	}

	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CropMode cropMode;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setCropMode(CropMode cropMode) {
		this.cropMode = cropMode;
		invalidate();
	}

	public void setHandleShowMode(ShowMode mode) {
		// No handles are drawn.
	}

	public void setGuideShowMode(ShowMode mode) {
		// No guides are drawn.
	}

	public void setFrameColor(int color) {
		framePaint.setColor(color);
		invalidate();
	}

	public void setHandleColor(int color) {
		// No handles are drawn.
	}

	public void setGuideColor(int color) {
		// No guides are drawn.
	}

	private Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/** The crop area in the image's pixels: the largest centred rectangle of the chosen ratio. */
	private Rect cropRect(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (cropMode != null) {
			if ((long) width * cropMode.height > (long) height * cropMode.width) {
				width = Math.max(1, Math.round(height * cropMode.width / (float) cropMode.height));
			} else {
				height = Math.max(1, Math.round(width * cropMode.height / (float) cropMode.width));
			}
		}
		int left = (bitmap.getWidth() - width) / 2;
		int top = (bitmap.getHeight() - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}

	/** The image cut to the crop area, or null when no image is shown. */
	public Bitmap getCroppedBitmap() {
		Bitmap bitmap = getBitmap();
		if (bitmap == null) {
			return null;
		}
		Rect rect = cropRect(bitmap);
		return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitmap = getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF frame = new RectF(cropRect(bitmap));
		getImageMatrix().mapRect(frame);
		frame.offset(getPaddingLeft(), getPaddingTop());
		canvas.drawRect(frame, framePaint);
	}
}
