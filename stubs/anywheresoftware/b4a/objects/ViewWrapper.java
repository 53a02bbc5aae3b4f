// Stand-in for the B4A runtime's ViewWrapper: a view placed in a BALayout. Its place is kept in
// its LayoutParams, so that it reads back at once, before any layout pass.
package anywheresoftware.b4a.objects;

import android.view.View;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends anywheresoftware.b4a.AbsObjectWrapper<T> {
	public static int lastId;

	/** A view raises <eventName>_click when tapped, if the module has that sub. */
	protected void innerInitialize(final BA ba, String eventName, T view) {
		setObject(view);
		final String click = eventName.toLowerCase(BA.cul) + "_click";
		if (ba.subExists(click)) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(v, click);
				}
			});
		}
	}

	private BALayout.LayoutParams place() {
		return (BALayout.LayoutParams) getObject().getLayoutParams();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void SetBackgroundImage(android.graphics.Bitmap bitmap) {
		getObject().setBackground(new android.graphics.drawable.BitmapDrawable(getObject().getResources(), bitmap));
	}

	public int getLeft() {
		return place().left;
	}

	public int getTop() {
		return place().top;
	}

	public int getWidth() {
		return place().width;
	}

	public int getHeight() {
		return place().height;
	}

	public void setLeft(int left) {
		place().left = left;
		getObject().requestLayout();
	}

	public void setWidth(int width) {
		place().width = width;
		getObject().requestLayout();
	}

	public void SetLayout(int left, int top, int width, int height) {
		BALayout.LayoutParams place = place();
		place.left = left;
		place.top = top;
		place.width = width;
		place.height = height;
		getObject().requestLayout();
	}

	/** Takes the new place at once and slides the view there from where it showed. */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		View view = getObject();
		view.setTranslationX(view.getTranslationX() + getLeft() - left);
		view.setTranslationY(view.getTranslationY() + getTop() - top);
		SetLayout(left, top, width, height);
		view.animate().translationX(0).translationY(0).setDuration(duration);
	}

	public void SetVisibleAnimated(int duration, final boolean visible) {
		final View view = getObject();
		view.setVisibility(View.VISIBLE);
		view.animate().alpha(visible ? 1 : 0).setDuration(duration).withEndAction(new Runnable() {
			public void run() {
				view.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void BringToFront() {
		getObject().bringToFront();
	}

	public void Invalidate() {
		getObject().invalidate();
	}
}
