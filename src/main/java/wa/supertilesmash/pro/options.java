/*
 * Shows the settings menu and changes main's process globals in place when a row is tapped. Its
 * start-up follows the help screen: a polled first layout, then globals, activity_create and
 * activity_resume raised by name. Here each later onResume also posts a ResumeMessage, so
 * activity_resume, and with it _showsettings, runs again. A tap goes to _menuevent_click, which
 * reads the row from the label's tag, moves that setting on, raises main._needsreload and redraws
 * every row. The menu stores no settings of its own; every value lives in main.
 */
package wa.supertilesmash.pro;

import android.app.Activity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * The game's menu: one label per setting over main's process globals, each showing its value and
 * moving to the next one when tapped, then New game and Back.
 */
public class options extends Activity {
	public static options mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
public anywheresoftware.b4a.objects.LabelWrapper[] _menulabels = null;
    @Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (options.isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "wa.supertilesmash.pro", "wa.supertilesmash.pro.options");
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
		activityBA = new BA(this, layout, processBA, "wa.supertilesmash.pro", "wa.supertilesmash.pro.options");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (options) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (options) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
    public static Class<?> getObject() {
		return options.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        BA.LogInfo("** Activity (options) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // UserClosed is isFinishing: true when the menu is closing for good, false when it is only
        // covered by another activity.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posted, so activity_resume runs on a later pass of the main looper, after onResume
        	// has returned.
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			// Dropped when the menu has paused or a newer instance is in front, so a stale message
			// never resumes the wrong activity.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (options) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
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
// Allocates the ten LabelWrappers that activity_create then initializes; every row depends on this
// running first.
mostCurrent._menulabels = new anywheresoftware.b4a.objects.LabelWrapper[(int) (10)];
{
int d0 = mostCurrent._menulabels.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._menulabels[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
return "";
}
/**
 * Ten labels, one per row: the seven settings, the best levels, New game and Back. A label's tag
 * is its row.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
{
final int step1 = 1;
final int limit1 = (int) (9);
for (int _i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
mostCurrent._menulabels[_i].Initialize(mostCurrent.activityBA,"MenuEvent");
// The row number, boxed as an Integer, is the only way _menuevent_click tells the rows apart.
mostCurrent._menulabels[_i].setTag((Object)(_i));
mostCurrent._menulabels[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._menulabels[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._menulabels[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
// Row i starts at 10*i percent of the height plus 2 dip and is 10 percent minus 4 dip tall, which
// leaves a 4 dip gap between rows. On an 800 px tall screen at 1 px per dip, row 3 starts at y 242
// and is 76 px tall. Each row is 90 percent wide, starting 5 percent in.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._menulabels[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10*_i),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
 }
};
// the best levels row is a caption, not a button
mostCurrent._menulabels[(int) (7)].setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
public static String  _activity_resume() throws Exception{
_showsettings();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Shows each setting's name and value. Tile set names start at entry 1, since entry 0 is blank.
 */
public static String  _showsettings() throws Exception{
int _m = 0;
// Each value indexes a name list, so main._gamemode, _soundtheme and _themenumber must stay within
// their lists' sizes; the modulo steps in _menuevent_click keep them there.
mostCurrent._menulabels[(int) (0)].setText((Object)("Game mode: "+BA.ObjectToString(main._modenames.Get(main._gamemode))));
mostCurrent._menulabels[(int) (1)].setText((Object)("Sounds: "+BA.ObjectToString(main._soundthemenames.Get(main._soundtheme))));
mostCurrent._menulabels[(int) (2)].setText((Object)("Tiles: "+BA.ObjectToString(main._tilesetnames.Get(main._themenumber))));
mostCurrent._menulabels[(int) (3)].setText((Object)("Volume: "+BA.NumberToString(main._soundvolume)));
mostCurrent._menulabels[(int) (4)].setText((Object)("Speed: "+BA.NumberToString(main._animationspeed)));
mostCurrent._menulabels[(int) (5)].setText((Object)("Bonus tiles: "+(main._bonusenabled ? "On" : "Off")));
mostCurrent._menulabels[(int) (6)].setText((Object)("Particles: "+BA.NumberToString(main._particlecount)));
// Initialize resets main's shared builder, so the caption starts empty on every call and does not
// grow across calls.
main._messagebuilder.Initialize();
main._messagebuilder.Append("Best levels:");
{
final int step12 = 1;
final int limit12 = (int) (main._modenames.getSize()-1);
// One entry per mode, so main._bestlevels needs at least as many slots as main._modenames has
// names. With four modes, the caption reads like "Best levels: Normal 1 Match 1 Breakdown 0
// Onslaught 0".
for (_m = (int) (0) ; (step12 > 0 && _m <= limit12) || (step12 < 0 && _m >= limit12); _m = ((int)(0 + _m + step12)) ) {
main._messagebuilder.Append(" "+BA.ObjectToString(main._modenames.Get(_m))+" "+BA.NumberToString(main._bestlevels[_m]));
 }
};
mostCurrent._menulabels[(int) (7)].setText((Object)(main._messagebuilder.ToString()));
mostCurrent._menulabels[(int) (8)].setText((Object)("New game"));
mostCurrent._menulabels[(int) (9)].setText((Object)("Back to the game"));
return "";
}
/**
 * Each setting moves to its next value and wraps round: volume and particles in tens up to 100,
 * speed 1 to 10. A new mode means a new game. Every change asks main to reload and save on resume.
 */
public static String  _menuevent_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
// Sender is the label that was clicked; wrapping it gives back the row tag set in activity_create.
_lb.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
switch ((int) (BA.ObjectToNumber(_lb.getTag()))) {
case 0:
// Adds one and wraps round, so with four modes, mode 3 goes to 0.
main._gamemode = (int) ((main._gamemode+1)%main._modenames.getSize());
main._loadfailed = anywheresoftware.b4a.keywords.Common.True;
 break;
case 1:
// Wraps round the sound themes, so with nine themes, theme 8 goes to 0.
main._soundtheme = (int) ((main._soundtheme+1)%main._soundthemenames.getSize());
 break;
case 2:
// Keeps the value between 1 and size minus 1, so the blank entry 0 is never chosen. With eleven
// names, 2 goes to 3, and 10 goes to 10 % 10 + 1 = 1.
main._themenumber = (int) (main._themenumber%(main._tilesetnames.getSize()-1)+1);
 break;
case 3:
// Adding ten modulo 110 runs the value 0, 10 and so on up to 100, then back to 0; for example, 50
// becomes 60.
main._soundvolume = (float) ((main._soundvolume+10)%110);
 break;
case 4:
// Runs from 1 to 10: 3 % 10 + 1 = 4, and 10 % 10 + 1 = 1.
main._animationspeed = (int) (main._animationspeed%10+1);
 break;
case 5:
main._bonusenabled = !main._bonusenabled;
 break;
case 6:
main._particlecount = (int) ((main._particlecount+10)%110);
 break;
case 7:
// The caption row changes nothing, so it returns before the reload flag is set.
return "";
case 8:
main._loadfailed = anywheresoftware.b4a.keywords.Common.True;
// Finish does not end this method: the reload flag below is still set and the rows are redrawn.
mostCurrent._activity.Finish();
 break;
case 9:
mostCurrent._activity.Finish();
// Back returns at once, so closing the menu alone never sets main._needsreload.
return "";
}
;
main._needsreload = anywheresoftware.b4a.keywords.Common.True;
_showsettings();
return "";
}
}
