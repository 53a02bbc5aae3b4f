// Stand-in for the B4A runtime's keywords.DateTime: the wall clock.
package anywheresoftware.b4a.keywords;

public class DateTime {
	public static long getNow() {
		return System.currentTimeMillis();
	}
}
