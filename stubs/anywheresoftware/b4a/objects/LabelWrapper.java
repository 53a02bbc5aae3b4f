// Stand-in for the B4A runtime's LabelWrapper: a TextView.
package anywheresoftware.b4a.objects;

import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class LabelWrapper extends ViewWrapper<TextView> {
	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName, new TextView(ba.context));
	}

	public void setText(Object text) {
		getObject().setText(String.valueOf(text));
	}

	public String getText() {
		return getObject().getText().toString();
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}

	public void setGravity(int gravity) {
		getObject().setGravity(gravity);
	}

	public void setTypeface(android.graphics.Typeface typeface) {
		getObject().setTypeface(typeface);
	}

	public android.graphics.Typeface getTypeface() {
		return getObject().getTypeface();
	}

	/** Text sizes are in dips, as CanvasWrapper measures them. */
	public void setTextSize(float size) {
		// B4A's Label takes sizes in scaled pixels, so the user's font scale applies there but not
		// here.
		getObject().setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size * Common.Density);
	}

	public float getTextSize() {
		return getObject().getTextSize() / Common.Density;
	}
}
