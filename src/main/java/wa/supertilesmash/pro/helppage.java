/*
 * Shows one help line full screen and closes on a tap. onCreate builds the process-wide BA once
 * per process and a BALayout. WaitForLayout then polls every 5 ms until the layout has a width.
 * afterFirstLayout then builds the activity's BA and raises globals, activity_create and
 * activity_resume by name, and these land in the static underscore methods below. Those static
 * methods reach the live instance only through mostCurrent, which onCreate and onResume set and
 * onPause clears.
 */
package wa.supertilesmash.pro;

import android.app.Activity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

/**
 * The help screen: the line of help0.txt at main._helpindex, closed by a tap or Back.
 */
public class helppage extends Activity {
	/**
	 * The instance in front, or null while paused. The static event methods and WaitForLayout
	 * reach the activity only through it, and comparing this against it drops work meant for an
	 * instance that has since been replaced.
	 */
	public static helppage mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process, so processBA is built only once and
	 * activity_create gets true only that first time.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
public anywheresoftware.b4a.objects.LabelWrapper _helplabel = null;
    @Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (helppage.isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "wa.supertilesmash.pro", "wa.supertilesmash.pro.helppage");
            processBA.loadHtSubs(this.getClass());
        }
        mostCurrent = this;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		// Built only once the layout has its size, so the percent-of-screen sizes used in
		// activity_create come from the real screen.
		activityBA = new BA(this, layout, processBA, "wa.supertilesmash.pro", "wa.supertilesmash.pro.helppage");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        // globals must run before activity_create, because it creates the label that
        // activity_create initializes; in the other order _helplabel would still be null.
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (helppage) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        processBA.raiseEvent(null, "activity_resume");
	}
    public static Class<?> getObject() {
		return helppage.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        if (activityBA != null)
            processBA.setActivityPaused(false);
	}
    static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._helplabel = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * One label fills the screen, white on black.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._helplabel.Initialize(mostCurrent.activityBA,"HelpEvent");
mostCurrent._helplabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._helplabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._helplabel.setTextSize((float) (22));
// Starts 20 dip from the left and is 40 dip narrower than the screen, which leaves a 20 dip margin
// on each side. At 1080 px wide and 2 px per dip, the label is 1000 px wide from x = 40, at full
// height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._helplabel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
public static String  _activity_resume() throws Exception{
// main._helpindex must be a valid index into main._helplines. The text is set only when
// activity_resume is raised, which in this file happens only from afterFirstLayout.
mostCurrent._helplabel.setText(main._helplines.Get(main._helpindex));
return "";
}
public static String  _helpevent_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
}
