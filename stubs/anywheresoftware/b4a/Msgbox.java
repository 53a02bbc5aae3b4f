// Stand-in for the B4A runtime's Msgbox: keeps the message dialog that is showing, so that a
// pausing activity can close it.
package anywheresoftware.b4a;

import android.app.AlertDialog;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog showing;

	public static void show(android.content.Context context, String message, String title) {
		showing = new AlertDialog.Builder(context).setMessage(message).setTitle(title).setPositiveButton("OK", null).show();
	}

	public static void dismiss(boolean closing) {
		if (showing != null)
			showing.dismiss();
		showing = null;
	}
}
