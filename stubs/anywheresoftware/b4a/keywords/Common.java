// Stand-in for the B4A runtime's keywords.Common: the core keywords that the subs call, on
// Android's own API.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final String CRLF = "\n";
	public static float Density = 1;
	private static final java.util.Random random = new java.util.Random();

	public static class Colors {
		public static final int Transparent = 0;
		public static final int White = 0xFFFFFFFF;
		public static final int Blue = 0xFF0000FF;
		public static final int Black = 0xFF000000;

		public static int RGB(int red, int green, int blue) {
			return android.graphics.Color.rgb(red, green, blue);
		}
	}

	public static class Gravity {
		public static final int CENTER = android.view.Gravity.CENTER;
	}

	public static class Typeface {
		public static final android.graphics.Typeface DEFAULT_BOLD = android.graphics.Typeface.DEFAULT_BOLD;
	}

	/** Files in a folder, or in the app's assets when the folder is getDirAssets(). */
	public static class File {
		public static String getDirAssets() {
			return "AssetsDir";
		}

		public static String getDirInternal() {
			return BA.applicationContext.getFilesDir().toString();
		}

		public static InputStream OpenInput(String dir, String fileName) throws IOException {
			if (dir.equals(getDirAssets()))
				return BA.applicationContext.getAssets().open(fileName);
			return new java.io.FileInputStream(new java.io.File(dir, fileName));
		}

		/** The file's lines, empty ones kept; a missing file throws. */
		public static anywheresoftware.b4a.objects.collections.List ReadList(String dir, String fileName) throws IOException {
			anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
			list.Initialize();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(OpenInput(dir, fileName), StandardCharsets.UTF_8))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine())
					list.Add(line);
			}
			return list;
		}

		public static void WriteList(String dir, String fileName, anywheresoftware.b4a.objects.collections.List list) throws IOException {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < list.getSize(); i++)
				text.append(list.Get(i)).append(CRLF);
			java.nio.file.Files.write(new java.io.File(dir, fileName).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A whole number from min up to but not including max. */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static long Round(double number) {
		return Math.round(number);
	}

	public static double SinD(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	public static double CosD(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getWidth() * percentage / 100);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getHeight() * percentage / 100);
	}

	public static int DipToCurrent(int length) {
		return (int) (length * Density);
	}

	public static anywheresoftware.b4a.objects.collections.List ArrayToList(Object[] items) {
		anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
		list.setObject(new java.util.ArrayList<Object>(java.util.Arrays.asList(items)));
		return list;
	}

	/** Takes an activity class or a module's name in the BA's package. */
	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		Class<?> target = activity instanceof Class ? (Class<?>) activity
				: Class.forName(ba.packageName + "." + String.valueOf(activity).toLowerCase(BA.cul));
		ba.context.startActivity(new android.content.Intent(ba.context, target));
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		android.widget.Toast.makeText(BA.applicationContext, message,
				longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void Msgbox(String message, String title, BA ba) {
		// Returns at once while the dialog stays open, unlike B4A's Msgbox, which waits until the
		// dialog is closed.
		anywheresoftware.b4a.Msgbox.show(ba.context, message, title);
	}

	/** The view whose event is running. */
	public static Object Sender(BA ba) {
		return ba.sharedProcessBA.sender;
	}

	/** Android has no public call that runs one queued message, so queued UI work runs once the sub returns. */
	public static void DoEvents() {
		Thread.yield();
	}

	public static void Log(String message) {
		BA.LogInfo(message);
	}
}
