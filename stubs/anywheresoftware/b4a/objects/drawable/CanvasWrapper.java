// Stand-in for the B4A runtime's CanvasWrapper: draws on a bitmap that backs a view, and measures
// text.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import anywheresoftware.b4a.keywords.Common;

public class CanvasWrapper {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Canvas canvas;
	private View target;

	/** Backs the view with a bitmap of the size it was given, so that what is drawn shows on it. */
	public void Initialize(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getLayoutParams().width),
				Math.max(1, view.getLayoutParams().height), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		target = view;
		view.setBackground(new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
	}

	/** Fills the whole bitmap, replacing what was there. */
	public void DrawColor(int color) {
		canvas.drawColor(color, android.graphics.PorterDuff.Mode.SRC);
		target.invalidate();
	}

	public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
		paint.setColor(color);
		paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(x, y, radius, paint);
		target.invalidate();
	}

	private Paint textPaint(android.graphics.Typeface typeface, float textSize) {
		paint.setTypeface(typeface);
		paint.setTextSize(textSize * Common.Density);
		return paint;
	}

	public float MeasureStringWidth(String text, android.graphics.Typeface typeface, float textSize) {
		return textPaint(typeface, textSize).measureText(text);
	}

	public float MeasureStringHeight(String text, android.graphics.Typeface typeface, float textSize) {
		Rect bounds = new Rect();
		textPaint(typeface, textSize).getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}

	public static class BitmapWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Bitmap> {
		/** Loads an image from a folder or, with File.getDirAssets(), from the assets. */
		public void Initialize(String dir, String fileName) throws java.io.IOException {
			try (java.io.InputStream in = Common.File.OpenInput(dir, fileName)) {
				setObject(android.graphics.BitmapFactory.decodeStream(in));
			}
		}
	}
}
