/*
 * Runs a tile-matching game in one Android activity on the B4A runtime: the Java lifecycle methods
 * at the top turn onCreate, resume, pause, key and menu callbacks into named subs such as
 * _activity_create, _activity_resume and _labelevent_click, raised through processBA. The board is
 * a _gridwidth by _gridheight array of labels whose Tag holds the tile value, and a five-slot
 * queue supplies the tiles that fall into empty cells. A 10 ms timer moves particles on a
 * transparent overlay canvas. A tap goes to _labelevent_click, which branches on _gamemode (0-3)
 * into flood-fill, action-tile or row-match rules, then lets tiles fall and checks for level end
 * or game over. Most state is static and shared by every sub, and _saveorloadgame writes the game
 * to one list file in the internal directory and reads it back.
 */
package wa.supertilesmash.pro;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance currently in front: set in onCreate and onResume, cleared in onPause. The
	 * static subs reach views and activityBA through it, so they need a live, created instance.
	 */
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a width; it keeps a pending poll from running
	 * afterFirstLayout a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised; onCreate uses it to
	 * choose between building processBA and finishing a stale instance.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run its subs once per process, although afterFirstLayout
     * calls it on every creation.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance paused without finishing, so the next onCreate can finish it
     * without keeping it alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached results of subExists: null means not looked up yet, so the lookup happens on the
     * first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common _common = null;
public static anywheresoftware.b4a.obejcts.TTS _ttsengine = null;
/**
 * Volume 0-100; _playsound divides it by 100 for SoundPool.
 */
public static float _soundvolume = 0f;
/**
 * Divides every pause and animation time: 2 by default, 3 after a failed load. _pause(50) at speed
 * 2 waits 25 ms.
 */
public static int _animationspeed = 0;
public static boolean _openoptionsonresume = false;
public static StringBuilderWrapper _messagebuilder = null;
public static int _gamemode = 0;
public static anywheresoftware.b4a.objects.collections.List _modenames = null;
public static int _soundtheme = 0;
public static anywheresoftware.b4a.objects.collections.List _soundthemenames = null;
public static int _helpindex = 0;
public static anywheresoftware.b4a.objects.collections.List _helplines = null;
/**
 * One flag per help page, 1 once shown; indexed by page in _showhelponce and by help line in
 * _saveorloadgame. Holds 20 entries.
 */
public static int[] _helpshown = null;
public static boolean _needsreload = false;
public static anywheresoftware.b4a.objects.collections.List _tilesetnames = null;
/**
 * In mode 0, enables the bottom-row action effects in _applybottomroweffects.
 */
public static boolean _bonusenabled = false;
/**
 * Particles spawned per removed tile; 50 after a failed load.
 */
public static int _particlecount = 0;
/**
 * Best level per game mode, indexed by _gamemode; the save file holds entries 0 and 1.
 */
public static int[] _bestlevels = null;
public static anywheresoftware.b4a.objects.Timer _animationtimer = null;
public static int _themenumber = 0;
public static boolean _loadfailed = false;
public static int _gridwidth = 0;
public static int _gridheight = 0;
/**
 * Five queue slots whose Tag holds a tile value, 0 meaning empty; slot 0 is the next tile to fall
 * onto the board.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _queuelabels = null;
public static float _tilewidth = 0f;
public static float _tileheight = 0f;
public static anywheresoftware.b4a.objects.collections.List _tilenames = null;
public static int[] _queuecounts = null;
public static int _queuetotal = 0;
/**
 * Cleared while a tap or refill is being processed, so a tap dispatched by DoEvents inside _pause
 * is ignored.
 */
public static boolean _clickallowed = false;
public static int _tilegap = 0;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _measurecanvas = null;
/**
 * _counthightiles stores its count of tags above 9 here; _hightilelimit is level/10 and caps how
 * many such tiles _randomtilevalue lets appear in mode 0.
 */
public static int _hightilecount = 0;
public static int _hightilelimit = 0;
public static int _particleradius = 0;
/**
 * Ring-buffer write position in the particle arrays; _spawnparticles advances it modulo
 * _particlecapacity.
 */
public static int _particleindex = 0;
public static int _particlecapacity = 0;
/**
 * Parallel arrays indexed by particle slot: position, per-tick velocity, size and colour, all
 * sized to _particlecapacity.
 */
public static int[] _particlex = null;
public static int[] _particley = null;
public static int[] _particlevelx = null;
public static int[] _particlevely = null;
public static int[] _particlesize = null;
public static int[] _particlecolor = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _scorelabels = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[] _tileimages = null;
/**
 * In modes 0, 2 and 3 _level is the level number and _leveltarget the tiles still to clear; in
 * mode 1 _level serves as the score.
 */
public static int _level = 0;
public static int _leveltarget = 0;
/**
 * Exclusive upper bound for mode 0 tile rolls, recomputed by _randomtilevalue and stored in the
 * save file.
 */
public static int _tilerange = 0;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _backgroundcanvas = null;
public anywheresoftware.b4a.objects.PanelWrapper _overlaypanel = null;
public anywheresoftware.b4a.audio.SoundPoolWrapper _soundpool = null;
/**
 * Sound ids returned by SoundPool.Load, in the order of the names in _loadsounds.
 */
public static int[] _soundids = null;
/**
 * Maps a sound id to the stream last started for it, so _playsound can stop that stream before
 * playing again.
 */
public anywheresoftware.b4a.objects.collections.Map _soundstreams = null;
/**
 * Board cells indexed [x][y]: x runs left to right from 0 to _gridwidth-1, y from 0 at the top to
 * _gridheight-1 at the bottom.
 */
public anywheresoftware.b4a.objects.LabelWrapper[][] _gridlabels = null;
/**
 * Scratch grid of 0/1 marks for the flood fill. Every fill clears it first, so the marks describe
 * only the most recent fill.
 */
public static int[][] _gridvisited = null;
public static String _datadirectory = "";
public static String _savefilename = "";
public wa.supertilesmash.pro.options _optionspage = null;
public wa.supertilesmash.pro.helppage _helppage = null;
	/**
	 * Runs the process-wide initialisers of this and the other two activity classes once per
	 * process; a checked exception is rethrown unchecked because the caller cannot declare it.
	 */
	public static void initializeProcessGlobals() {
            if (main.processGlobalsRun == false) {
	        	main.processGlobalsRun = true;
				try {
		                main._process_globals();
		wa.supertilesmash.pro.options._process_globals();
		wa.supertilesmash.pro.helppage._process_globals();
			
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
            }
    }
    @Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (main.isFirst) {
            // Built on the application context, so the process-level BA does not hold this
            // activity.
            processBA = new BA(this.getApplicationContext(), null, null, "wa.supertilesmash.pro", "wa.supertilesmash.pro.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null) {
				if (previous != this) {
					BA.LogInfo("Killing previous instance (main).");
previous.finish();
				}
			}
		}
        processBA.runHook("oncreate", this, null);
        if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Marks this instance current while its activity BA is not built yet; onResume tests the
        // instance's activityBA for null to know that.
        mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // the layout is only polled here when the starter service is not handling the start
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Completes creation once the layout has a size: builds the activity BA, runs the globals,
	 * raises activity_create and then activity_resume directly, since the onResume that already
	 * ran skipped its ResumeMessage while activityBA was null. Returns early if a newer instance
	 * has become current.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "wa.supertilesmash.pro", "wa.supertilesmash.pro.main");
		
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "wa.supertilesmash.pro.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();		
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // isFirst is passed before being cleared, so the first-time work in _activity_create, such
        // as the toast, runs once per process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// A newer instance may have become current while activity_create ran; the resume is then
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is reached by reflection behind a version check, so it is called
        // only on API 11 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul to match the lower-case sub names used in
			// every raiseEvent call here.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // the action bar home button
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
            }
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
        
    }
    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the stored event name plus _click with the item title as sender, and reports the
	 * click as consumed.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
    			boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A true or null result from the sub consumes the key. When the sub returns false for Back
		 * the activity finishes, so Back still closes the screen.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res.booleanValue())
				return true;
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override 
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {	
			Boolean res =(Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res.booleanValue())
				return true;
            
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    

    /**
     * Holds the activity weakly and drops the resume if another instance became current or this
     * one paused before the message ran.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    /**
     * Re-posts itself every 5 ms until the root layout has a width, then fixes the measured width
     * and height into the layout params and runs afterFirstLayout once.
     */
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals sub by name through processBA; it allocates the arrays and views used by
	 * the other subs.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        Object[] o;
        // Only the first permission is reported.
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
    }

/**
 * True when at least one of the three activity classes has a current instance, that is one resumed
 * and not yet paused.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (options.mostCurrent != null);
vis = vis | (helppage.mostCurrent != null);
return vis;}
/**
 * Builds the views in a fixed order: queue labels, name lists, help text, score labels, grid
 * cells, and the overlay panel last so it covers the grid. The arrays must already exist from
 * _globals. Tile values are not set here; _activity_resume later loads a saved game or starts a
 * level.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _x = 0;
if (_ttsengine.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_ttsengine.Initialize(processBA,"TTSEvent");};
if (_firsttime) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("To access the menu tap the level,any queue item or current score",anywheresoftware.b4a.keywords.Common.True);
};
// Queue spacing: 60% of the width over five slots. On a 1080-pixel screen that is 129, so slot i
// starts at 216 + 129*i pixels.
_x = (int)((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA)/(double)5));
{
final int step136 = 1;
final int limit136 = (int) (4);
for (int _i = (int) (0) ; (step136 > 0 && _i <= limit136) || (step136 < 0 && _i >= limit136); _i = ((int)(0 + _i + step136)) ) {
mostCurrent._queuelabels[_i].Initialize(mostCurrent.activityBA,"QueueEvent");
// Tag 0 marks the slot empty so _shiftqueue will fill it; the text colour is transparent, so only
// the background image shows.
mostCurrent._queuelabels[_i].setTag((Object)(0));
mostCurrent._queuelabels[_i].setText((Object)(_i));
mostCurrent._queuelabels[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._queuelabels[_i].getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA)+_x*_i),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
 }
};
// Bound to the activity view and used by _fittexttolabel to measure text.
mostCurrent._measurecanvas.Initialize((android.view.View)(mostCurrent._activity.getObject()));
_modenames.Initialize();
_modenames.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Normal","Match","Breakdown","Onslaught"}));
_soundthemenames.Initialize();
_soundthemenames.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Standard","Guts","Demons","Organ","Dogs","Cartoon","Cats","Trains","Christmas"}));
_clickallowed = anywheresoftware.b4a.keywords.Common.True;
_needsreload = anywheresoftware.b4a.keywords.Common.False;
_tilesetnames.Initialize();
_tilesetnames.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"","Icons","Colour Tiles","Brightfield","Aliens","Zener Plus","Cards","Worlds","Nature","Flags","Small Circles"}));
_loadfailed = anywheresoftware.b4a.keywords.Common.False;
_themenumber = (int) (2);
// Radius of every drawn particle, 20 dip.
_particleradius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20));
_helplines.Initialize();
// If help0.txt cannot be read, the exception is recorded and _helplines stays the empty list
// initialised above, so loops over help lines run zero times.
try {
_helplines = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"help0.txt");
 } 
       catch (Exception e187) {
			processBA.setLastException(e187);
};
{
// Clears all 20 help flags; a successful load later overwrites those covered by help lines.
final int step189 = 1;
final int limit189 = (int) (19);
for (int _i = (int) (0) ; (step189 > 0 && _i <= limit189) || (step189 < 0 && _i >= limit189); _i = ((int)(0 + _i + step189)) ) {
_helpshown[_i] = (int) (0);
 }
};
{
final int step194 = 1;
final int limit194 = (int) (1);
for (int _j = (int) (0) ; (step194 > 0 && _j <= limit194) || (step194 < 0 && _j >= limit194); _j = ((int)(0 + _j + step194)) ) {
// Two bottom labels, each half the width and 50 dip tall; _updatescorelabels later narrows them to
// 20% at the left and right edges.
mostCurrent._scorelabels[_j].Initialize(mostCurrent.activityBA,"ScoreEvent");
mostCurrent._scorelabels[_j].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._scorelabels[_j].setText((Object)("Brightfield Studio 2016"));
mostCurrent._scorelabels[_j].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._scorelabels[_j].setColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
mostCurrent._scorelabels[_j].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scorelabels[_j].getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)*_j),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
 }
};
// The first grid index is horizontal. On a 1080-pixel-wide screen the width gives 270 per tile.
// The 50 dip score bar is excluded from the height.
_tilewidth = (float) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)/(double)_gridwidth);
// 1080 pixels over 4 columns gives 270 per tile; the height is split over 5 rows in the same way.
_tileheight = (float) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)))/(double)_gridheight);
{
final int step208 = 1;
final int limit208 = (int) (_gridwidth-1);
for (int _r = (int) (0) ; (step208 > 0 && _r <= limit208) || (step208 < 0 && _r >= limit208); _r = ((int)(0 + _r + step208)) ) {
{
final int step210 = 1;
final int limit210 = (int) (_gridheight-1);
for (int _c = (int) (0) ; (step210 > 0 && _c <= limit210) || (step210 < 0 && _c >= limit210); _c = ((int)(0 + _c + step210)) ) {
// Cells are first placed with _tilegap/2 on each side; later moves use _tilegap on each side and
// size tile - 2*gap. With 270-pixel tiles and a 24-pixel gap, that is 246 pixels now and 222 after
// a move.
mostCurrent._gridlabels[_r][_c].Initialize(mostCurrent.activityBA,"LabelEvent");
_gridvisited[_r][_c] = (int) (0);
mostCurrent._gridlabels[_r][_c].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._gridlabels[_r][_c].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._gridlabels[_r][_c].getObject()),(int) (_r*_tilewidth+_tilegap/(double)2),(int) (_c*_tileheight+_tilegap/(double)2),(int) (_tilewidth-_tilegap),(int) (_tileheight-_tilegap));
 }
};
 }
};
mostCurrent._overlaypanel.Initialize(mostCurrent.activityBA,"PanelEvent");
mostCurrent._overlaypanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Fires TimeEvent every 10 ms once enabled; _starttimer and _stoptimer switch it.
_animationtimer.Initialize(processBA,"TimeEvent",(long) (10));
_particleindex = (int) (0);
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The pool plays at most 8 streams at once.
mostCurrent._soundpool.Initialize((int) (8));
mostCurrent._soundstreams.Initialize();
// Loads with the _soundtheme set by _process_globals; _activity_resume loads again after the saved
// settings are read.
_loadsounds(_soundtheme);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._overlaypanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
_stoptimer();
_saveorloadgame(anywheresoftware.b4a.keywords.Common.True);
if (_userclosed) { 
mostCurrent._soundpool.Release();
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Order matters: the canvas is rebound to the overlay, pending setting changes are applied and
 * saved, and then either a new level starts after a failed load or the save file is read back, so
 * the board shows the saved state with the new theme.
 */
public static String  _activity_resume() throws Exception{
if (_ttsengine.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_ttsengine.Initialize(processBA,"TTSEvent");};
if (_openoptionsonresume) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._optionspage.getObject()));
 };
// Rebound on each resume to the overlay panel that _timeevent_tick draws on.
mostCurrent._backgroundcanvas.Initialize((android.view.View)(mostCurrent._overlaypanel.getObject()));
_clickallowed = anywheresoftware.b4a.keywords.Common.True;
// Saving first means the load in the else branch below reads this state back with the new theme
// and sounds applied.
if (_needsreload) { 
_loadsounds(_soundtheme);
_loadtheme(_themenumber);
_refreshqueuelabels();
_saveorloadgame(anywheresoftware.b4a.keywords.Common.True);
_needsreload = anywheresoftware.b4a.keywords.Common.False;
 };
// Set by a failed load in _saveorloadgame, such as on first run with no save file; a fresh level
// then replaces the load.
if (_loadfailed) { 
_startlevel();
_loadtheme(_themenumber);
_refreshgridlabels();
_loadfailed = anywheresoftware.b4a.keywords.Common.False;
 }else {
_saveorloadgame(anywheresoftware.b4a.keywords.Common.False);
 };
_loadsounds(_soundtheme);
// Fills empty queue slots before the timer starts drawing.
_shiftqueue();
_starttimer();
return "";
}
/**
 * Reapplies image and text from each cell's tag without changing tags. The text here carries
 * 0-based coordinates.
 */
public static String  _refreshgridlabels() throws Exception{
{
final int step142 = 1;
final int limit142 = (int) (_gridwidth-1);
for (int _r = (int) (0) ; (step142 > 0 && _r <= limit142) || (step142 < 0 && _r >= limit142); _r = ((int)(0 + _r + step142)) ) {
{
final int step143 = 1;
final int limit143 = (int) (_gridheight-1);
for (int _c = (int) (0) ; (step143 > 0 && _c <= limit143) || (step143 < 0 && _c >= limit143); _c = ((int)(0 + _c + step143)) ) {
mostCurrent._gridlabels[_r][_c].SetBackgroundImage((android.graphics.Bitmap)(mostCurrent._tileimages[(int) (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag()))].getObject()));
mostCurrent._gridlabels[_r][_c].setText((Object)(BA.ObjectToString(_tilenames.Get((int) (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag()))))+" "+BA.NumberToString(_r)+" "+BA.NumberToString(_c)));
 }
};
 }
};
return "";
}
/**
 * Steps the text size by 1 until the text is at least 80% of the label width, then grows it until
 * its height reaches half the label height, then shrinks until it is no more than half. The height
 * loops run last, so height sets the final size and the width target may no longer hold.
 */
public static String  _fittexttolabel(anywheresoftware.b4a.objects.LabelWrapper _alabel) throws Exception{
while (mostCurrent._measurecanvas.MeasureStringWidth(_alabel.getText(),_alabel.getTypeface(),_alabel.getTextSize())<0.8*_alabel.getWidth()) {
_alabel.setTextSize((float) (_alabel.getTextSize()+1));
 }
;
while (mostCurrent._measurecanvas.MeasureStringHeight(_alabel.getText(),_alabel.getTypeface(),_alabel.getTextSize())<_alabel.getHeight()*0.5) {
_alabel.setTextSize((float) (_alabel.getTextSize()+1));
 }
;
while (mostCurrent._measurecanvas.MeasureStringHeight(_alabel.getText(),_alabel.getTypeface(),_alabel.getTextSize())>_alabel.getHeight()*0.5) {
_alabel.setTextSize((float) (_alabel.getTextSize()-1));
 }
;
_alabel.Invalidate();
return "";
}
/**
 * Level divided by ten, truncated: level 25 gives 2 and levels 1-9 give 0.
 */
public static String  _updatehightilelimit() throws Exception{
_hightilelimit = (int) (_level/(double)10);
return "";
}
/**
 * Mode 0 uses a range of 2 + 2*level, capped at 16. Rnd excludes its upper bound, so level 3 gives
 * range 8 and tiles 1-7. High tags can turn into 16, and once more than _hightilelimit high tiles
 * are on the board a plain 1-8 is drawn instead. Mode 2 uses (level+9)/3 and mode 3 uses
 * (level+9)/2: level 6 in mode 2 gives 5, so tiles 1-4.
 */
public static int  _randomtilevalue() throws Exception{
int _thisvalue = 0;
int _maxvalue = 0;
switch (_gamemode) {
case 0:
_tilerange = (int) (2+2*_level);
if (_tilerange>16) { 
_tilerange = (int) (16);};
_thisvalue = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),_tilerange);
// Rnd(0,10) yields 0-9, so at level 10 the test is below 2, two values in ten: a 20% chance that a
// high roll becomes 16.
if (_thisvalue>9 && anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (10))<_level/(double)5) { 
_thisvalue = (int) (16);
 };
// Counts the board as it is now; the test is strictly greater, so with a limit of 0 one high tile
// can still appear.
if (_thisvalue>9 && _counthightiles()>_hightilelimit) { 
_thisvalue = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (9));
 };
 break;
case 1:
// Mode 1 draws 1-14 at every level.
_thisvalue = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (15));
 break;
case 2:
_maxvalue = (int) ((_level+9)/(double)3);
_thisvalue = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),_maxvalue<=16 ? _maxvalue : 15);
 break;
case 3:
_maxvalue = (int) ((_level+9)/(double)2);
_thisvalue = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),_maxvalue<=16 ? _maxvalue : 15);
 break;
}
;
return _thisvalue;
}
public static String  _clearvisited() throws Exception{
{
final int step191 = 1;
final int limit191 = (int) (_gridwidth-1);
for (int _r = (int) (0) ; (step191 > 0 && _r <= limit191) || (step191 < 0 && _r >= limit191); _r = ((int)(0 + _r + step191)) ) {
{
final int step192 = 1;
final int limit192 = (int) (_gridheight-1);
for (int _c = (int) (0) ; (step192 > 0 && _c <= limit192) || (step192 < 0 && _c >= limit192); _c = ((int)(0 + _c + step192)) ) {
_gridvisited[_r][_c] = (int) (0);
 }
};
 }
};
return "";
}
/**
 * Sums the 0/1 marks, giving the number of cells reached by the current fill.
 */
public static int  _countvisited() throws Exception{
int _count = 0;
_count = (int) (0);
{
final int step209 = 1;
final int limit209 = (int) (_gridwidth-1);
for (int _r = (int) (0) ; (step209 > 0 && _r <= limit209) || (step209 < 0 && _r >= limit209); _r = ((int)(0 + _r + step209)) ) {
{
final int step210 = 1;
final int limit210 = (int) (_gridheight-1);
for (int _c = (int) (0) ; (step210 > 0 && _c <= limit210) || (step210 < 0 && _c >= limit210); _c = ((int)(0 + _c + step210)) ) {
_count = (int) (_count+_gridvisited[_r][_c]);
 }
};
 }
};
return _count;
}
/**
 * Counts cells whose tag is above 0; mode 2 uses it for the tiles left when no move remains.
 */
public static int  _countoccupiedtiles() throws Exception{
int _count = 0;
{
final int step225 = 1;
final int limit225 = (int) (_gridwidth-1);
for (int _r = (int) (0) ; (step225 > 0 && _r <= limit225) || (step225 < 0 && _r >= limit225); _r = ((int)(0 + _r + step225)) ) {
{
final int step226 = 1;
final int limit226 = (int) (_gridheight-1);
for (int _c = (int) (0) ; (step226 > 0 && _c <= limit226) || (step226 < 0 && _c >= limit226); _c = ((int)(0 + _c + step226)) ) {
if (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())>0) { 
_count = (int) (_count+1);
 };
 }
};
 }
};
return _count;
}
/**
 * Writes _count particles into the ring buffer, advancing _particleindex before each write, so
 * with 1000 slots index 999 wraps to 0 and the oldest particles are overwritten. Velocity x is sin
 * and y is cos of the angle, so 0 degrees moves straight down. Effect 0 scatters inside a tile at
 * speed 12-63; the others use 8-31. The tick recolours every drawn particle.
 */
public static String  _spawnparticles(int _count,int _x,int _y,int _effect) throws Exception{
int _angle = 0;
int _speed = 0;
{
final int step34 = 1;
final int limit34 = (int) (_count-1);
for (int _p = (int) (0) ; (step34 > 0 && _p <= limit34) || (step34 < 0 && _p >= limit34); _p = ((int)(0 + _p + step34)) ) {
_particleindex = (int) ((_particleindex+1)%_particlecapacity);
switch (_effect) {
case 0:
_particlex[_particleindex] = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (_tilewidth))+_x;
_particley[_particleindex] = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (_tileheight))+_y;
_angle = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (360));
_speed = anywheresoftware.b4a.keywords.Common.Rnd((int) (12),(int) (64));
_particlevelx[_particleindex] = (int) (anywheresoftware.b4a.keywords.Common.SinD(_angle)*_speed);
_particlevely[_particleindex] = (int) (anywheresoftware.b4a.keywords.Common.CosD(_angle)*_speed);
_particlecolor[_particleindex] = anywheresoftware.b4a.keywords.Common.Colors.White;
_particlesize[_particleindex] = _speed;
 break;
case 1:
_particlex[_particleindex] = _x;
_particley[_particleindex] = _y;
// diagonal directions only
_angle = (int) (45+90*anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (4)));
_speed = anywheresoftware.b4a.keywords.Common.Rnd((int) (8),(int) (32));
_particlevelx[_particleindex] = (int) (anywheresoftware.b4a.keywords.Common.SinD(_angle)*_speed);
_particlevely[_particleindex] = (int) (anywheresoftware.b4a.keywords.Common.CosD(_angle)*_speed);
_particlesize[_particleindex] = _speed;
 break;
case 2:
_particlex[_particleindex] = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (_tilewidth))+_x;
_particley[_particleindex] = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (_tileheight))+_y;
// horizontal directions only
_angle = (int) (90+180*anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (2)));
_speed = anywheresoftware.b4a.keywords.Common.Rnd((int) (8),(int) (32));
_particlevelx[_particleindex] = (int) (anywheresoftware.b4a.keywords.Common.SinD(_angle)*_speed);
_particlevely[_particleindex] = (int) (anywheresoftware.b4a.keywords.Common.CosD(_angle)*_speed);
_particlesize[_particleindex] = _speed;
 break;
case 3:
_particlex[_particleindex] = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (_tilewidth))+_x;
_particley[_particleindex] = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (_tileheight))+_y;
// 315 to 404 degrees is a 90-degree fan centred on straight down: 360 gives sin 0 and cos 1.
_angle = (int) (315+anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (90)));
_speed = anywheresoftware.b4a.keywords.Common.Rnd((int) (8),(int) (32));
_particlevelx[_particleindex] = (int) (anywheresoftware.b4a.keywords.Common.SinD(_angle)*_speed);
_particlevely[_particleindex] = (int) (anywheresoftware.b4a.keywords.Common.CosD(_angle)*_speed);
_particlesize[_particleindex] = _speed;
 break;
}
;
 }
};
// Restarts the timer so new particles move even after it was stopped.
_starttimer();
return "";
}
/**
 * Removes the 3x3 block centred on (x,y), centre included, skipping cells off the board, so a
 * corner tap covers 4 cells. Empty cells still play the sound, since the bounds test is the only
 * check before _removetile, which skips them. One _droptiles follows.
 */
public static String  _destroyaround(int _x,int _y) throws Exception{
int _thisx = 0;
int _thisy = 0;
{
final int step228 = 1;
final int limit228 = (int) (1);
for (_thisx = (int) (-1) ; (step228 > 0 && _thisx <= limit228) || (step228 < 0 && _thisx >= limit228); _thisx = ((int)(0 + _thisx + step228)) ) {
{
final int step229 = 1;
final int limit229 = (int) (1);
for (_thisy = (int) (-1) ; (step229 > 0 && _thisy <= limit229) || (step229 < 0 && _thisy >= limit229); _thisy = ((int)(0 + _thisy + step229)) ) {
if (_inbounds(_thisx+_x,_thisy+_y)) { 
_playsound(_soundids[(int) (9)],(float) (1));
_removetile(_thisx+_x,_thisy+_y,(int) (1));
 };
 }
};
 }
};
_droptiles();
return "";
}
/**
 * Draws a filled circle of the shared _particleradius at the particle's position on the overlay
 * canvas.
 */
public static String  _drawparticle(int _p,int _color,int _z) throws Exception{
mostCurrent._backgroundcanvas.DrawCircle((float) (_particlex[_p]),(float) (_particley[_p]),(float) (_particleradius),_color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
return "";
}
/**
 * Save writes one list: twelve settings at indexes 0-11, every grid tag x-major, then one flag per
 * help line. On the 4x5 board the tags take indexes 12-31 and help flags start at 32. Load reads
 * the same order, so board size and help line count must match those at save time. Any exception
 * while loading sets defaults and _loadfailed, shows a message and opens the options page.
 */
public static String  _saveorloadgame(boolean _save) throws Exception{
int _listindex = 0;
anywheresoftware.b4a.objects.collections.List _datalist = null;
String _msg = "";
_datadirectory = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_savefilename = "STSgamedata";
_datalist = new anywheresoftware.b4a.objects.collections.List();
_datalist.Initialize();
if (_save) { 
_datalist.Clear();
_datalist.Add((Object)(_tilerange));
_datalist.Add((Object)(_themenumber));
_datalist.Add((Object)(_level));
_datalist.Add((Object)(_leveltarget));
_datalist.Add((Object)(_bestlevels[(int) (0)]));
_datalist.Add((Object)(_bestlevels[(int) (1)]));
_datalist.Add((Object)(_particlecount));
_datalist.Add((Object)(_bonusenabled));
_datalist.Add((Object)(_soundtheme));
_datalist.Add((Object)(_gamemode));
_datalist.Add((Object)(_animationspeed));
_datalist.Add((Object)(_soundvolume));
{
final int step56 = 1;
final int limit56 = (int) (_gridwidth-1);
for (int _r = (int) (0) ; (step56 > 0 && _r <= limit56) || (step56 < 0 && _r >= limit56); _r = ((int)(0 + _r + step56)) ) {
{
final int step57 = 1;
final int limit57 = (int) (_gridheight-1);
for (int _c = (int) (0) ; (step57 > 0 && _c <= limit57) || (step57 < 0 && _c >= limit57); _c = ((int)(0 + _c + step57)) ) {
_datalist.Add(mostCurrent._gridlabels[_r][_c].getTag());
 }
};
 }
};
{
final int step60 = 1;
final int limit60 = (int) (_helplines.getSize()-1);
// Indexes _helpshown by help line, so the help file must have no more than 20 lines.
for (int _h = (int) (0) ; (step60 > 0 && _h <= limit60) || (step60 < 0 && _h >= limit60); _h = ((int)(0 + _h + step60)) ) {
_datalist.Add((Object)(_helpshown[_h]));
 }
};
anywheresoftware.b4a.keywords.Common.File.WriteList(_datadirectory,_savefilename,_datalist);
 }else {
_datalist.Clear();
try {
// File.ReadList yields each line as a string, which is why every value is converted with
// ObjectToNumber or ObjectToBoolean.
_datalist = anywheresoftware.b4a.keywords.Common.File.ReadList(_datadirectory,_savefilename);
_tilerange = (int) (BA.ObjectToNumber(_datalist.Get((int) (0))));
_themenumber = (int) (BA.ObjectToNumber(_datalist.Get((int) (1))));
_level = (int) (BA.ObjectToNumber(_datalist.Get((int) (2))));
_leveltarget = (int) (BA.ObjectToNumber(_datalist.Get((int) (3))));
_bestlevels[(int) (0)] = (int) (BA.ObjectToNumber(_datalist.Get((int) (4))));
_bestlevels[(int) (1)] = (int) (BA.ObjectToNumber(_datalist.Get((int) (5))));
_particlecount = (int) (BA.ObjectToNumber(_datalist.Get((int) (6))));
_bonusenabled = BA.ObjectToBoolean(_datalist.Get((int) (7)));
_soundtheme = (int) (BA.ObjectToNumber(_datalist.Get((int) (8))));
_gamemode = (int) (BA.ObjectToNumber(_datalist.Get((int) (9))));
_animationspeed = (int) (BA.ObjectToNumber(_datalist.Get((int) (10))));
_soundvolume = (float) (BA.ObjectToNumber(_datalist.Get((int) (11))));
// Sounds and theme load before the grid so _settile finds a name and image for each saved tag.
_loadsounds(_soundtheme);
_loadtheme(_themenumber);
// grid tags follow the twelve settings values
_listindex = (int) (12);
{
final int step87 = 1;
final int limit87 = (int) (_gridwidth-1);
for (int _r = (int) (0) ; (step87 > 0 && _r <= limit87) || (step87 < 0 && _r >= limit87); _r = ((int)(0 + _r + step87)) ) {
{
final int step88 = 1;
final int limit88 = (int) (_gridheight-1);
for (int _c = (int) (0) ; (step88 > 0 && _c <= limit88) || (step88 < 0 && _c >= limit88); _c = ((int)(0 + _c + step88)) ) {
mostCurrent._gridlabels[_r][_c].setTag(_datalist.Get(_listindex));
// The tag just read is a string; _settile re-stores it as an int, which the equals(0) comparisons
// elsewhere need in order to match.
_settile(_r,_c,(int) (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())));
_listindex = (int) (_listindex+1);
 }
};
 }
};
_refreshgridlabels();
{
final int step98 = 1;
final int limit98 = (int) (_helplines.getSize()-1);
for (int _s = (int) (0) ; (step98 > 0 && _s <= limit98) || (step98 < 0 && _s >= limit98); _s = ((int)(0 + _s + step98)) ) {
_helpshown[_s] = (int) (BA.ObjectToNumber(_datalist.Get((int) (_listindex+_s))));
 }
};
_loadfailed = anywheresoftware.b4a.keywords.Common.False;
 } 
       catch (Exception e111) {
			processBA.setLastException(e111);
_loadfailed = anywheresoftware.b4a.keywords.Common.True;
// Defaults after a failed load: best level 1 for modes 0 and 1, bonuses on, mode 0, 50 particles,
// speed 3 and volume 50.
_bestlevels[(int) (0)] = (int) (1);
_bestlevels[(int) (1)] = (int) (1);
_bonusenabled = anywheresoftware.b4a.keywords.Common.True;
_soundtheme = (int) (0);
_gamemode = (int) (0);
_particlecount = (int) (50);
_animationspeed = (int) (3);
_soundvolume = (float) (50);
_msg = "If You have problems running this game on a Samsung device.  You might need to stop some of the Samsung services with a Samsung Package disabler App from the Play Store."+anywheresoftware.b4a.keywords.Common.CRLF+"If you encounter any problems please email me using the email address found in the Play Store listing. Thank You.";
anywheresoftware.b4a.keywords.Common.Msgbox(_msg,"Brightfield Studio Support 2016",mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._optionspage.getObject()));
 };
 };
// Runs after both save and load: recomputes the high-tile cap from _level and reloads the theme
// before the score labels are refreshed.
_updatehightilelimit();
_loadtheme(_themenumber);
_updatescorelabels();
return "";
}
/**
 * Repeats passes until all five slots hold a tile. Each pass fills slot 4 if empty and moves each
 * tile one slot toward 0 when the slot before it is empty. After _animatetiledrop empties slot 0,
 * the first pass shifts slots 1-4 down and the second refills slot 4; an all-empty queue takes
 * five passes.
 */
public static String  _shiftqueue() throws Exception{
int _filledslots = 0;
_filledslots = 0;
while (_filledslots<5) {
if (mostCurrent._queuelabels[(int) (4)].getTag().equals((Object)(0))) { 
mostCurrent._queuelabels[(int) (4)].setTag((Object)(_randomtilevalue()));
 };
{
final int step122 = 1;
final int limit122 = (int) (3);
for (int _h = (int) (0) ; (step122 > 0 && _h <= limit122) || (step122 < 0 && _h >= limit122); _h = ((int)(0 + _h + step122)) ) {
if (mostCurrent._queuelabels[_h].getTag().equals((Object)(0)) && BA.ObjectToNumber(mostCurrent._queuelabels[(int) (_h+1)].getTag())>0) { 
mostCurrent._queuelabels[_h].setTag(mostCurrent._queuelabels[(int) (_h+1)].getTag());
mostCurrent._queuelabels[(int) (_h+1)].setTag((Object)(0));
 };
 }
};
_filledslots = (int) (0);
{
final int step128 = 1;
final int limit128 = (int) (4);
for (int _i = (int) (0) ; (step128 > 0 && _i <= limit128) || (step128 < 0 && _i >= limit128); _i = ((int)(0 + _i + step128)) ) {
if (BA.ObjectToNumber(mostCurrent._queuelabels[_i].getTag())>0) { 
_filledslots = (int) (_filledslots+1);
 };
 }
};
_refreshqueuelabels();
 }
;
_refreshqueuelabels();
return "";
}
/**
 * Mode 1 match pass. Each row y is scanned from x 1, comparing each cell with its left neighbour;
 * _endtile counts equal pairs, so a run of k tiles ends with _endtile k-1. At the run's end its k
 * cells flash as tile 14 and are removed, adding k to the bonus: row [3,3,3,5] removes x 0-2 for 3
 * points. The scan repeats after _droptiles until a pass finds no run.
 */
public static String  _resolvematches() throws Exception{
boolean _done = false;
int _scorebonus = 0;
int _starttile = 0;
int _endtile = 0;
_done = anywheresoftware.b4a.keywords.Common.True;
_scorebonus = (int) (0);
while (_done) {
_done = anywheresoftware.b4a.keywords.Common.False;
{
final int step173 = 1;
final int limit173 = (int) (_gridheight-1);
for (int _c = (int) (0) ; (step173 > 0 && _c <= limit173) || (step173 < 0 && _c >= limit173); _c = ((int)(0 + _c + step173)) ) {
// -1 marks that no run of equal tiles has started yet
_starttile = (int) (-1);
_endtile = (int) (0);
{
final int step177 = 1;
final int limit177 = (int) (_gridwidth-1);
for (int _r = (int) (1) ; (step177 > 0 && _r <= limit177) || (step177 < 0 && _r >= limit177); _r = ((int)(0 + _r + step177)) ) {
if (mostCurrent._gridlabels[_r][_c].getTag().equals((Object)(mostCurrent._gridlabels[(int) (_r-1)][_c].getTag()))) { 
if (_endtile==0) { 
_starttile = (int) (_r-1);};
_endtile = (int) (_endtile+1);
 }else {
_endtile = (int) (0);
 };
// A run ends at the last column or where the next cell differs.
if (_endtile>0 && (_r==_gridwidth-1 || mostCurrent._gridlabels[(int) (_r+1)][_c].getTag().equals((Object)(mostCurrent._gridlabels[_r][_c].getTag()))==false)) { 
{
final int step186 = 1;
final int limit186 = _endtile;
for (int _replacetile = (int) (0) ; (step186 > 0 && _replacetile <= limit186) || (step186 < 0 && _replacetile >= limit186); _replacetile = ((int)(0 + _replacetile + step186)) ) {
_settile((int) (_starttile+_replacetile),_c,(int) (14));
_pause((int) (50));
_removetile((int) (_starttile+_replacetile),_c,(int) (0));
 }
};
if (_endtile>0) { 
_scorebonus = (int) (_scorebonus+_endtile+1);
_done = anywheresoftware.b4a.keywords.Common.True;
 }else {
_done = anywheresoftware.b4a.keywords.Common.True;
 };
 };
 }
};
 }
};
_droptiles();
 }
;
// In mode 1 _level is the score; dropping below 1 ends the game.
_level = (int) (_level+_scorebonus);
if (_level>_bestlevels[_gamemode]) { 
_bestlevels[_gamemode] = _level;};
_updatescorelabels();
if (_level<1) { 
_endgame();};
return "";
}
/**
 * Sets level and target for the mode, then fills the queue, shows the scores and refills the board
 * before fading the cells in. Mode 0 also resets _tilerange and the high-tile cap; mode 1 starts
 * with a score of 10 and a target of 9999.
 */
public static String  _startlevel() throws Exception{
switch (_gamemode) {
case 0:
_level = (int) (1);
_leveltarget = _leveltargetfor();
_tilerange = (int) (0);
_updatehightilelimit();
 break;
case 1:
_level = (int) (10);
_leveltarget = (int) (9999);
 break;
case 2:
_level = (int) (1);
_leveltarget = (int) (25);
 break;
case 3:
_level = (int) (1);
_leveltarget = _leveltargetfor();
 break;
}
;
_shiftqueue();
_updatescorelabels();
_refillgrid();
_animategridvisibility(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Mode 0: 10 plus 2.5 per level, truncated, so level 3 needs 17 tiles. Modes 2 and 3: ten per
 * level. Mode 1 gets 0.
 */
public static int  _leveltargetfor() throws Exception{
int _target = 0;
switch (_gamemode) {
case 0:
_target = (int) (10+2.5*_level);
 break;
case 2:
_target = (int) (10*_level);
 break;
case 3:
_target = (int) (10*_level);
 break;
}
;
return _target;
}
/**
 * Rounds 1 + level/10: level 14 costs 2 (from 2.4) and level 20 costs 3.
 */
public static int  _levelcost() throws Exception{
return (int) (anywheresoftware.b4a.keywords.Common.Round(1+_level/(double)10));
}
/**
 * Counts tags above 9, action tiles included, and leaves the count in _hightilecount as well.
 */
public static int  _counthightiles() throws Exception{
_hightilecount = (int) (0);
{
final int step145 = 1;
final int limit145 = (int) (_gridwidth-1);
for (int _r = (int) (0) ; (step145 > 0 && _r <= limit145) || (step145 < 0 && _r >= limit145); _r = ((int)(0 + _r + step145)) ) {
{
final int step146 = 1;
final int limit146 = (int) (_gridheight-1);
for (int _c = (int) (0) ; (step146 > 0 && _c <= limit146) || (step146 < 0 && _c >= limit146); _c = ((int)(0 + _c + step146)) ) {
if (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())>9) { 
_hightilecount = (int) (_hightilecount+1);
 };
 }
};
 }
};
return _hightilecount;
}
/**
 * Arrays are sized from _gridwidth and _gridheight, so _process_globals must run before this.
 * afterFirstLayout keeps that order.
 */
public static String  _globals() throws Exception{
_queuecounts = new int[(int) (5)];
;
_queuetotal = 0;
mostCurrent._queuelabels = new anywheresoftware.b4a.objects.LabelWrapper[(int) (5)];
{
int d0 = mostCurrent._queuelabels.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._queuelabels[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._measurecanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_clickallowed = false;
_tilegap = (int) (0);
// 8 dip; the layout code subtracts it on each side of a cell.
_tilegap = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8));
_hightilecount = 0;
_hightilelimit = 0;
_particleradius = 0;
_particlecapacity = 0;
// 1000 particle slots; fresh slots hold 0 at every position.
_particlecapacity = (int) (1000);
_particlex = new int[_particlecapacity];
;
_particley = new int[_particlecapacity];
;
_particlevelx = new int[_particlecapacity];
;
_particlevely = new int[_particlecapacity];
;
_particlesize = new int[_particlecapacity];
;
_particlecolor = new int[_particlecapacity];
;
_particleindex = 0;
mostCurrent._scorelabels = new anywheresoftware.b4a.objects.LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._scorelabels.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._scorelabels[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
_level = 0;
_level = (int) (0);
_leveltarget = 0;
_leveltarget = (int) (0);
// 20 image slots, one per tag 0-19.
mostCurrent._tileimages = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[(int) (20)];
{
int d0 = mostCurrent._tileimages.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._tileimages[i0] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
}
}
;
_tilerange = 0;
mostCurrent._backgroundcanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._overlaypanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._soundpool = new anywheresoftware.b4a.audio.SoundPoolWrapper();
// 15 sound id slots; _loadsounds fills the first 11.
_soundids = new int[(int) (15)];
mostCurrent._soundstreams = new anywheresoftware.b4a.objects.collections.Map();
;
// Allocated [width][height] to match the [x][y] indexing used everywhere: 20 labels on the 4x5
// board.
mostCurrent._gridlabels = new anywheresoftware.b4a.objects.LabelWrapper[_gridwidth][];
{
int d0 = mostCurrent._gridlabels.length;
int d1 = _gridheight;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._gridlabels[i0] = new anywheresoftware.b4a.objects.LabelWrapper[d1];
for (int i1 = 0;i1 < d1;i1++) {
mostCurrent._gridlabels[i0][i1] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
}
;
_gridvisited = new int[_gridwidth][];
{
int d0 = _gridvisited.length;
int d1 = _gridheight;
for (int i0 = 0;i0 < d0;i0++) {
_gridvisited[i0] = new int[d1];
}
}
;
_datadirectory = "";
_savefilename = "";
return "";
}
/**
 * Handles a tap on a grid cell. _clickallowed is cleared on entry and set again at the end because
 * _pause, reached through sounds and removals, runs DoEvents, which can dispatch another tap
 * before this one finishes. The cell comes from the sender's position, and the game mode then
 * picks the rule.
 */
public static String  _labelevent_click() throws Exception{
int _x = 0;
int _y = 0;
int _a = 0;
int _u = 0;
int _b = 0;
int _thiscol = 0;
int _r = 0;
int _c = 0;
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
if (_clickallowed) { 
_clickallowed = anywheresoftware.b4a.keywords.Common.False;
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
_lb.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// Rounding left/_tilewidth maps the label back to its column: with 270-pixel tiles and a 24-pixel
// gap, left 564 gives 2.09, so x is 2.
_x = (int) (anywheresoftware.b4a.keywords.Common.Round(_lb.getLeft()/(double)_tilewidth));
_y = (int) (anywheresoftware.b4a.keywords.Common.Round(_lb.getTop()/(double)_tileheight));
switch (_gamemode) {
case 0:
// A count with removal off gives the number to speak without changing the board.
if (_floodfillcount(_x,_y,anywheresoftware.b4a.keywords.Common.False)>1) { 
_speak("Scored "+BA.NumberToString(_floodfillcount(_x,_y,anywheresoftware.b4a.keywords.Common.False)),anywheresoftware.b4a.keywords.Common.True);
 };
_playsound(_soundids[(int) (3)],(float) (2));
// Opens the help page for this value the first time; values below 10 share page 1.
_showhelponce((int) (BA.ObjectToNumber(mostCurrent._gridlabels[_x][_y].getTag())));
// action tiles 10 to 16
switch (BA.switchObjectToInt(mostCurrent._gridlabels[_x][_y].getTag(),10,11,12,13,14,15,16)) {
case 0:
_playsound(_soundids[(int) (8)],(float) (2));
{
final int step194 = 1;
final int limit194 = (int) (_gridwidth-1);
// Tag 10 clears the whole row y with the horizontal effect.
for (_u = (int) (0) ; (step194 > 0 && _u <= limit194) || (step194 < 0 && _u >= limit194); _u = ((int)(0 + _u + step194)) ) {
_removetile(_u,_y,(int) (2));
 }
};
_droptiles();
 break;
case 1:
_playsound(_soundids[(int) (7)],(float) (2));
{
final int step198 = 1;
final int limit198 = _y;
// Tag 11 clears column x from the top down to and including the tapped cell.
for (_u = (int) (0) ; (step198 > 0 && _u <= limit198) || (step198 < 0 && _u >= limit198); _u = ((int)(0 + _u + step198)) ) {
_removetile(_x,_u,(int) (3));
 }
};
_droptiles();
 break;
case 2:
_destroyaround(_x,_y);
 break;
case 3:
// Tag 13 sets the tapped cell and its four orthogonal neighbours to one random value, empties the
// tapped cell, then refills it from the cell below, or with a random value on the bottom row. No
// _droptiles follows.
_mergeadjacent(_x,_y);
_removetile(_x,_y,(int) (0));
_playsound(_soundids[(int) (1)],(float) (1));
if (_inbounds(_x,_y+1)) { 
_settile(_x,_y+1,(int) (BA.ObjectToNumber(mostCurrent._gridlabels[_x][_y+1].getTag())));
_settile(_x,_y,(int) (BA.ObjectToNumber(mostCurrent._gridlabels[_x][_y+1].getTag())));
 }else {
_settile(_x,_y,_randomtilevalue());
 };
 break;
case 4:
// Tag 14 raises every cell's value by one.
_bumpalltiles((int) (1));
 break;
case 5:
// Tag 15 removes itself, re-rolls the whole board and lets tiles fall.
_removetile(_x,_y,(int) (0));
_randomizetiles();
_droptiles();
 break;
// Tag 16 does nothing when tapped; _applybottomroweffects removes it once it reaches the bottom
// row.
case 6:
 break;
default:
// Theme tiles go through the flood fill with removal; a lone tile stays, since removal needs a
// group of more than one, and an empty cell returns 0.
_a = _floodfillcount(_x,_y,anywheresoftware.b4a.keywords.Common.True);
_droptiles();
 break;
}
;
 break;
case 1:
// Mode 1: empties the bottom cell of the tapped column, charges _levelcost from the score, lets
// tiles fall and refill, then resolves horizontal runs.
_playsound(_soundids[(int) (3)],(float) (1));
_settile(_x,(int) (_gridheight-1),(int) (0));
_level = (int) (_level-_levelcost());
_updatescorelabels();
_droptiles();
_resolvematches();
 break;
// Mode 2: removes the group and lets tiles settle without refilling. When no group remains the
// level ends: the leftover tiles are taken from the target, or 5 are added when the board is
// clear.
case 2:
_playsound(_soundids[(int) (3)],(float) (1));
_a = _floodfillcount(_x,_y,anywheresoftware.b4a.keywords.Common.True);
if (_a>1) { 
_speak("Destroyed "+BA.NumberToString(_a),anywheresoftware.b4a.keywords.Common.True);};
_droptiles();
{
final int step225 = 1;
// Repeats the column swap _gridheight+1 times, 6 on the default board, more than the three steps a
// column needs to cross a 4-wide board.
final int limit225 = _gridheight;
for (_b = (int) (0) ; (step225 > 0 && _b <= limit225) || (step225 < 0 && _b >= limit225); _b = ((int)(0 + _b + step225)) ) {
{
final int step226 = 1;
final int limit226 = (int) (_gridwidth-1);
for (_thiscol = (int) (1) ; (step226 > 0 && _thiscol <= limit226) || (step226 < 0 && _thiscol >= limit226); _thiscol = ((int)(0 + _thiscol + step226)) ) {
if (mostCurrent._gridlabels[_thiscol][(int) (_gridheight-1)].getTag().equals((Object)(0))) { 
{
final int step228 = 1;
final int limit228 = (int) (_gridheight-1);
for (_a = (int) (0) ; (step228 > 0 && _a <= limit228) || (step228 < 0 && _a >= limit228); _a = ((int)(0 + _a + step228)) ) {
// After settling, an empty bottom cell means an empty column. Swapping it with the column to its
// left moves empty columns toward x 0 and tiles to the right.
_movetile(_thiscol,_a,(int) (_thiscol-1),_a);
 }
};
 };
 }
};
 }
};
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_countmatchingtiles()));
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_countoccupiedtiles()));
if (_countmatchingtiles()==0) { 
_level = (int) (_level+1);
if (_countoccupiedtiles()>0) { 
_leveltarget = (int) (_leveltarget-_countoccupiedtiles());
_speak("No more moves you lose "+BA.NumberToString(_countoccupiedtiles()),anywheresoftware.b4a.keywords.Common.True);
 }else {
_leveltarget = (int) (_leveltarget+5);
_speak("Bonus 5 tiles for clearing the screen",anywheresoftware.b4a.keywords.Common.False);
 };
if (_leveltarget<1) { 
_endgame();
 }else {
_refillgrid();
_saveorloadgame(anywheresoftware.b4a.keywords.Common.True);
 };
_updatescorelabels();
 };
 break;
case 3:
// Mode 3: subtracts a removed group from the target, settles, then swaps empty columns toward x 0
// and refills empty cells of column 0 with random tiles, repeating until no column has an empty
// bottom cell.
_a = _floodfillcount(_x,_y,anywheresoftware.b4a.keywords.Common.True);
if (_a>1) { 
_speak(BA.NumberToString(_a)+" tiles destroyed",anywheresoftware.b4a.keywords.Common.True);};
if (_a>1) { 
_leveltarget = (int) (_leveltarget-_a);};
_playsound(_soundids[(int) (3)],(float) (1));
_settletiles();
_a = (int) (0);
while (_a==0) {
{
final int step250 = 1;
final int limit250 = (int) (_gridwidth-1);
for (_r = (int) (1) ; (step250 > 0 && _r <= limit250) || (step250 < 0 && _r >= limit250); _r = ((int)(0 + _r + step250)) ) {
if (mostCurrent._gridlabels[_r][(int) (_gridheight-1)].getTag().equals((Object)(0))) { 
{
final int step252 = 1;
final int limit252 = (int) (_gridheight-1);
for (_c = (int) (0) ; (step252 > 0 && _c <= limit252) || (step252 < 0 && _c >= limit252); _c = ((int)(0 + _c + step252)) ) {
_movetile(_r,_c,(int) (_r-1),_c);
 }
};
 };
 }
};
_playsound(_soundids[(int) (4)],(float) (1));
{
final int step257 = 1;
final int limit257 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step257 > 0 && _r <= limit257) || (step257 < 0 && _r >= limit257); _r = ((int)(0 + _r + step257)) ) {
if (mostCurrent._gridlabels[_r][(int) (_gridheight-1)].getTag().equals((Object)(0))) { 
{
final int step259 = -1;
final int limit259 = (int) (0);
for (_c = (int) (_gridheight-1) ; (step259 > 0 && _c <= limit259) || (step259 < 0 && _c >= limit259); _c = ((int)(0 + _c + step259)) ) {
if (mostCurrent._gridlabels[(int) (0)][_c].getTag().equals((Object)(0))) { 
_settile((int) (0),_c,_randomtilevalue());
 };
 }
};
 };
 }
};
_a = (int) (1);
{
final int step267 = 1;
final int limit267 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step267 > 0 && _r <= limit267) || (step267 < 0 && _r >= limit267); _r = ((int)(0 + _r + step267)) ) {
if (mostCurrent._gridlabels[_r][(int) (_gridheight-1)].getTag().equals((Object)(0))) { 
_a = (int) (0);
 };
 }
};
 }
;
// Level complete in mode 3: advance, announce the new target, refill and save.
if (_leveltarget<1) { 
_playsound(_soundids[(int) (0)],(float) (1));
_speak("Level "+BA.NumberToString(_level)+" complete",anywheresoftware.b4a.keywords.Common.False);
_level = (int) (_level+1);
_leveltarget = _leveltargetfor();
_speak("You need "+BA.NumberToString(_leveltarget)+" for level"+BA.NumberToString(_level),anywheresoftware.b4a.keywords.Common.False);
_refillgrid();
_saveorloadgame(anywheresoftware.b4a.keywords.Common.True);
 };
_updatescorelabels();
if (_leveltarget<1) { 
_refillgrid();};
// No group left ends the game in mode 3.
if (_countmatchingtiles()==0) { 
_endgame();
 };
_clickallowed = anywheresoftware.b4a.keywords.Common.True;
 break;
}
;
// _checklevelcomplete acts in mode 0 only.
_checklevelcomplete();
_clickallowed = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
public static String  _levelevent_click() throws Exception{
return "";
}
/**
 * Loads eleven effects from sounds<theme>/<name>.mp3 in list order, so _soundids[0] is win, [3]
 * play, [9] cross and [10] crush, matching the indexes used by the game code. Each slot's previous
 * id is unloaded first; on the first call that id is 0.
 */
public static String  _loadsounds(int _theme) throws Exception{
anywheresoftware.b4a.objects.collections.List _soundlist = null;
int _i = 0;
_soundlist = new anywheresoftware.b4a.objects.collections.List();
_soundlist.Initialize();
_soundlist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"win","wand","lose","play","thud","click","ting","rocket","side","cross","crush"}));
{
final int step22 = 1;
final int limit22 = (int) (_soundlist.getSize()-1);
for (_i = (int) (0) ; (step22 > 0 && _i <= limit22) || (step22 < 0 && _i >= limit22); _i = ((int)(0 + _i + step22)) ) {
mostCurrent._soundpool.Unload(_soundids[_i]);
_soundids[_i] = mostCurrent._soundpool.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sounds"+BA.NumberToString(_theme)+"/"+BA.ObjectToString(_soundlist.Get(_i))+".mp3");
 }
};
return "";
}
/**
 * Records and saves a new best for the current mode, plays the lose sound roughly twenty times as
 * pitch falls from 2 in steps of 0.05, waits, stops the particle timer and opens the options page.
 */
public static String  _endgame() throws Exception{
float _pitch = 0f;
if (_level>_bestlevels[_gamemode]) { 
_bestlevels[_gamemode] = _level;
_speak("New high level of "+BA.NumberToString(_level),anywheresoftware.b4a.keywords.Common.True);
_saveorloadgame(anywheresoftware.b4a.keywords.Common.True);
 };
_pitch = (float) (2);
while (_pitch>1) {
_playsound(_soundids[(int) (2)],_pitch);
_pitch = (float) (_pitch-0.05);
_pause((int) (100));
 }
;
_pause((int) (1000));
_stoptimer();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._optionspage.getObject()));
return "";
}
/**
 * Takes the tile in queue slot 0, empties the slot and refills the queue, then places the tile at
 * (x,y). The slide lasts Rnd(50/speed, 250/speed) ms: 25-124 ms at speed 2.
 */
public static String  _animatetiledrop(int _x,int _y) throws Exception{
int _thisval = 0;
_thisval = (int) (BA.ObjectToNumber(mostCurrent._queuelabels[(int) (0)].getTag()));
mostCurrent._queuelabels[(int) (0)].setTag((Object)(0));
_shiftqueue();
_settile(_x,_y,_thisval);
// start above the grid and slide down into place
mostCurrent._gridlabels[_x][_y].SetLayout((int) (_x*_tilewidth+_tilegap),(int) (-_tileheight),(int) (_tilewidth-(_tilegap*2)),(int) (_tileheight-(_tilegap*2)));
mostCurrent._gridlabels[_x][_y].SetLayoutAnimated(anywheresoftware.b4a.keywords.Common.Rnd((int) (50/(double)_animationspeed),(int) (250/(double)_animationspeed)),(int) (_x*_tilewidth+_tilegap),(int) (_y*_tileheight+_tilegap),(int) (_tilewidth-(_tilegap*2)),(int) (_tileheight-(_tilegap*2)));
return "";
}
/**
 * Drops a queue tile into every cell, occupied or not, column by column from the bottom up, and
 * repeats the whole fill until at least one move exists; mode 1 accepts the first fill. Taps are
 * blocked meanwhile.
 */
public static String  _refillgrid() throws Exception{
boolean _done = false;
int _r = 0;
int _c = 0;
_clickallowed = anywheresoftware.b4a.keywords.Common.False;
_done = anywheresoftware.b4a.keywords.Common.False;
while (_done==anywheresoftware.b4a.keywords.Common.False) {
_clearvisited();
{
final int step7 = 1;
final int limit7 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step7 > 0 && _r <= limit7) || (step7 < 0 && _r >= limit7); _r = ((int)(0 + _r + step7)) ) {
{
final int step8 = -1;
final int limit8 = (int) (0);
for (_c = (int) (_gridheight-1) ; (step8 > 0 && _c <= limit8) || (step8 < 0 && _c >= limit8); _c = ((int)(0 + _c + step8)) ) {
_animatetiledrop(_r,_c);
_settile(_r,_c,(int) (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())));
 }
};
 }
};
if (_countmatchingtiles()>0 || _gamemode==1) { 
_done = anywheresoftware.b4a.keywords.Common.True;
 };
 }
;
_animategridvisibility(anywheresoftware.b4a.keywords.Common.True);
_clickallowed = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * True only for 0 <= x < _gridwidth and 0 <= y < _gridheight.
 */
public static boolean  _inbounds(int _x,int _y) throws Exception{
if (_x<0 || _x>_gridwidth-1) { 
return anywheresoftware.b4a.keywords.Common.False;
 }else if (_y<0 || _y>_gridheight-1) { 
return anywheresoftware.b4a.keywords.Common.False;
 }else {
return anywheresoftware.b4a.keywords.Common.True;
 }
}
/**
 * Marks the 8-connected group, diagonals included, of cells with the same tag as (x,y), rescanning
 * the whole grid until a pass adds no cell. An empty cell returns 0 at once; with removal off the
 * result is the group size. With removal on and more than one cell marked, every marked cell is
 * removed; mode 0 also pauses per tile and drops tiles, mode 2 drops tiles, mode 3 leaves that to
 * the caller. Mode 1 returns 0.
 */
public static int  _floodfillcount(int _x,int _y,boolean _removetiles) throws Exception{
int _lastcount = 0;
float _pitch = 0f;
int _r = 0;
int _c = 0;
int _i = 0;
int _n = 0;
int _r1 = 0;
int _c1 = 0;
switch (_gamemode) {
case 0:
_lastcount = 0;
_pitch = (float) (1);
_clearvisited();
if (mostCurrent._gridlabels[_x][_y].getTag().equals((Object)(0))) { 
return (int) (0);
 }else {
_gridvisited[_x][_y] = (int) (1);
_lastcount = (int) (0);
// grow the visited area until no more matching neighbours are found
while (_countvisited()!=_lastcount) {
_lastcount = _countvisited();
{
final int step36 = 1;
final int limit36 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step36 > 0 && _r <= limit36) || (step36 < 0 && _r >= limit36); _r = ((int)(0 + _r + step36)) ) {
{
final int step37 = 1;
final int limit37 = (int) (_gridheight-1);
for (_c = (int) (0) ; (step37 > 0 && _c <= limit37) || (step37 < 0 && _c >= limit37); _c = ((int)(0 + _c + step37)) ) {
if (_gridvisited[_r][_c]==1) { 
{
final int step39 = 1;
final int limit39 = (int) (1);
for (_i = (int) (-1) ; (step39 > 0 && _i <= limit39) || (step39 < 0 && _i >= limit39); _i = ((int)(0 + _i + step39)) ) {
{
final int step40 = 1;
final int limit40 = (int) (1);
for (_n = (int) (-1) ; (step40 > 0 && _n <= limit40) || (step40 < 0 && _n >= limit40); _n = ((int)(0 + _n + step40)) ) {
// Tags are compared with equals, so both must be stored as the same boxed type.
if (_inbounds(_r+_i,_c+_n) && _gridvisited[_r+_i][_c+_n]==0 && mostCurrent._gridlabels[_r+_i][_c+_n].getTag().equals(mostCurrent._gridlabels[_x][_y].getTag())) { 
_gridvisited[_r+_i][_c+_n] = (int) (1);
if (_removetiles) { 
// Pitch rises 0.1 per added tile: a 5-tile group plays four notes from 1.0 to 1.3.
_playsound(_soundids[(int) (6)],_pitch);
_pitch = (float) (_pitch+0.1);
 };
 };
 }
};
 }
};
 };
 }
};
 }
};
 }
;
if (_countvisited()>1 && _removetiles) { 
{
final int step70 = 1;
final int limit70 = (int) (_gridwidth-1);
for (_r1 = (int) (0) ; (step70 > 0 && _r1 <= limit70) || (step70 < 0 && _r1 >= limit70); _r1 = ((int)(0 + _r1 + step70)) ) {
{
final int step71 = 1;
final int limit71 = (int) (_gridheight-1);
for (_c1 = (int) (0) ; (step71 > 0 && _c1 <= limit71) || (step71 < 0 && _c1 >= limit71); _c1 = ((int)(0 + _c1 + step71)) ) {
if (_gridvisited[_r1][_c1]==1) { 
if (_removetiles) { 
_removetile(_r1,_c1,(int) (0));
// At speed 2 this waits 1 ms per removed tile.
_pause((int) (2));
 };
 };
 }
};
 }
};
if (_removetiles) { 
_droptiles();
 };
 };
return _countvisited();
 }
case 2:
_lastcount = 0;
_pitch = (float) (1);
_clearvisited();
if (mostCurrent._gridlabels[_x][_y].getTag().equals((Object)(0))) { 
return (int) (0);
 }else {
_gridvisited[_x][_y] = (int) (1);
_lastcount = (int) (0);
while (_countvisited()!=_lastcount) {
_lastcount = _countvisited();
{
final int step97 = 1;
final int limit97 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step97 > 0 && _r <= limit97) || (step97 < 0 && _r >= limit97); _r = ((int)(0 + _r + step97)) ) {
{
final int step98 = 1;
final int limit98 = (int) (_gridheight-1);
for (_c = (int) (0) ; (step98 > 0 && _c <= limit98) || (step98 < 0 && _c >= limit98); _c = ((int)(0 + _c + step98)) ) {
if (_gridvisited[_r][_c]==1) { 
{
final int step100 = 1;
final int limit100 = (int) (1);
for (_i = (int) (-1) ; (step100 > 0 && _i <= limit100) || (step100 < 0 && _i >= limit100); _i = ((int)(0 + _i + step100)) ) {
{
final int step101 = 1;
final int limit101 = (int) (1);
for (_n = (int) (-1) ; (step101 > 0 && _n <= limit101) || (step101 < 0 && _n >= limit101); _n = ((int)(0 + _n + step101)) ) {
if (_inbounds(_r+_i,_c+_n) && _gridvisited[_r+_i][_c+_n]==0 && mostCurrent._gridlabels[_r+_i][_c+_n].getTag().equals(mostCurrent._gridlabels[_x][_y].getTag())) { 
_gridvisited[_r+_i][_c+_n] = (int) (1);
if (_removetiles) { 
_playsound(_soundids[(int) (3)],_pitch);
_pitch = (float) (_pitch+0.1);
 };
 };
 }
};
 }
};
 };
 }
};
 }
};
 }
;
if (_countvisited()>1 && _removetiles) { 
{
final int step137 = 1;
final int limit137 = (int) (_gridwidth-1);
for (_r1 = (int) (0) ; (step137 > 0 && _r1 <= limit137) || (step137 < 0 && _r1 >= limit137); _r1 = ((int)(0 + _r1 + step137)) ) {
{
final int step138 = 1;
final int limit138 = (int) (_gridheight-1);
for (_c1 = (int) (0) ; (step138 > 0 && _c1 <= limit138) || (step138 < 0 && _c1 >= limit138); _c1 = ((int)(0 + _c1 + step138)) ) {
if (_gridvisited[_r1][_c1]==1) { 
if (_removetiles) { 
_removetile(_r1,_c1,(int) (0));
 };
 };
 }
};
 }
};
_droptiles();
 };
return _countvisited();
 }
case 3:
_lastcount = 0;
_pitch = (float) (1);
_clearvisited();
if (mostCurrent._gridlabels[_x][_y].getTag().equals((Object)(0))) { 
return (int) (0);
 }else {
_gridvisited[_x][_y] = (int) (1);
_lastcount = (int) (0);
while (_countvisited()!=_lastcount) {
_lastcount = _countvisited();
{
final int step155 = 1;
final int limit155 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step155 > 0 && _r <= limit155) || (step155 < 0 && _r >= limit155); _r = ((int)(0 + _r + step155)) ) {
{
final int step156 = 1;
final int limit156 = (int) (_gridheight-1);
for (_c = (int) (0) ; (step156 > 0 && _c <= limit156) || (step156 < 0 && _c >= limit156); _c = ((int)(0 + _c + step156)) ) {
if (_gridvisited[_r][_c]==1) { 
{
final int step158 = 1;
final int limit158 = (int) (1);
for (_i = (int) (-1) ; (step158 > 0 && _i <= limit158) || (step158 < 0 && _i >= limit158); _i = ((int)(0 + _i + step158)) ) {
{
final int step159 = 1;
final int limit159 = (int) (1);
for (_n = (int) (-1) ; (step159 > 0 && _n <= limit159) || (step159 < 0 && _n >= limit159); _n = ((int)(0 + _n + step159)) ) {
if (_inbounds(_r+_i,_c+_n) && _gridvisited[_r+_i][_c+_n]==0 && mostCurrent._gridlabels[_r+_i][_c+_n].getTag().equals(mostCurrent._gridlabels[_x][_y].getTag())) { 
_gridvisited[_r+_i][_c+_n] = (int) (1);
if (_removetiles) { 
_playsound(_soundids[(int) (3)],_pitch);
_pitch = (float) (_pitch+0.1);
 };
 };
 }
};
 }
};
 };
 }
};
 }
};
 }
;
if (_countvisited()>1 && _removetiles) { 
{
final int step180 = 1;
final int limit180 = (int) (_gridwidth-1);
for (_r1 = (int) (0) ; (step180 > 0 && _r1 <= limit180) || (step180 < 0 && _r1 >= limit180); _r1 = ((int)(0 + _r1 + step180)) ) {
{
final int step181 = 1;
final int limit181 = (int) (_gridheight-1);
for (_c1 = (int) (0) ; (step181 > 0 && _c1 <= limit181) || (step181 < 0 && _c1 >= limit181); _c1 = ((int)(0 + _c1 + step181)) ) {
if (_gridvisited[_r1][_c1]==1) { 
if (_removetiles) { 
_removetile(_r1,_c1,(int) (0));
 };
 };
 }
};
 }
};
 };
return _countvisited();
 }
}
;
return 0;
}
/**
 * Stopping the stream that last played this id makes a repeated sound restart rather than overlap.
 * Volume 0-100 is scaled to SoundPool's 0-1, so 50 plays at 0.5. Every call also waits _pause(50).
 */
public static String  _playsound(int _id,float _pitch) throws Exception{
mostCurrent._soundpool.Stop((int) (BA.ObjectToNumber(mostCurrent._soundstreams.GetDefault((Object)(_id),(Object)(0)))));
mostCurrent._soundstreams.Put((Object)(_id),(Object)(mostCurrent._soundpool.Play(_id,(float) (_soundvolume/(double)100),(float) (_soundvolume/(double)100),(int) (1),(int) (0),_pitch)));
_pause((int) (50));
return "";
}
/**
 * Empty cells are ignored. Each removal spawns _particlecount particles at a random point inside
 * the tile. In mode 0 every removed tile counts one toward the level target, whatever removed it.
 */
public static String  _removetile(int _x,int _y,int _effect) throws Exception{
if (mostCurrent._gridlabels[_x][_y].getTag().equals((Object)(0))) { 
 }else {
_spawnparticles(_particlecount,(int) (_x*_tilewidth+anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (_tilewidth))),(int) (_y*_tileheight+anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (_tileheight))),_effect);
mostCurrent._gridlabels[_x][_y].setTag((Object)(0));
// Refreshes the cell with tag 0, the empty name and image.
_settile(_x,_y,(int) (BA.ObjectToNumber(mostCurrent._gridlabels[_x][_y].getTag())));
if (_gamemode==0) { 
_leveltarget = (int) (_leveltarget-1);};
_updatescorelabels();
 };
return "";
}
/**
 * Sets process-wide defaults before any activity code runs: animation speed 2 and the 4x5 board. A
 * successful load later overwrites the settings.
 */
public static String  _process_globals() throws Exception{
_ttsengine = new anywheresoftware.b4a.obejcts.TTS();
_soundvolume = 0f;
_animationspeed = (int) (2);
_openoptionsonresume = false;
_messagebuilder = new StringBuilderWrapper();
_gamemode = 0;
_modenames = new anywheresoftware.b4a.objects.collections.List();
_soundtheme = 0;
_soundthemenames = new anywheresoftware.b4a.objects.collections.List();
_helpindex = 0;
_helplines = new anywheresoftware.b4a.objects.collections.List();
_helpshown = new int[(int) (20)];
;
_needsreload = false;
_tilesetnames = new anywheresoftware.b4a.objects.collections.List();
_bonusenabled = false;
_particlecount = 0;
_bestlevels = new int[(int) (5)];
;
_animationtimer = new anywheresoftware.b4a.objects.Timer();
_themenumber = 0;
_loadfailed = false;
_gridwidth = (int) (0);
_gridwidth = (int) (4);
_gridheight = (int) (0);
_gridheight = (int) (5);
_tilewidth = 0f;
_tileheight = 0f;
_tilenames = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Tapping a queue slot behaves like tapping the score bar.
 */
public static String  _queueevent_click() throws Exception{
_scoreevent_click();
return "";
}
/**
 * Gives every cell a new random value with a sound and 20 particles, then runs the bottom-row
 * effects for any action tiles now on the bottom row. At speed 2 the 20 sounds add 20 x 25 ms of
 * pauses.
 */
public static String  _randomizetiles() throws Exception{
int _r = 0;
int _c = 0;
{
final int step7 = 1;
final int limit7 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step7 > 0 && _r <= limit7) || (step7 < 0 && _r >= limit7); _r = ((int)(0 + _r + step7)) ) {
{
final int step8 = 1;
final int limit8 = (int) (_gridheight-1);
for (_c = (int) (0) ; (step8 > 0 && _c <= limit8) || (step8 < 0 && _c >= limit8); _c = ((int)(0 + _c + step8)) ) {
_playsound(_soundids[(int) (1)],(float) (anywheresoftware.b4a.keywords.Common.Rnd((int) (50),(int) (100))/(double)100));
_spawnparticles((int) (20),(int) (_r*_tilewidth),(int) (_c*_tileheight),(int) (0));
_settile(_r,_c,_randomtilevalue());
 }
};
 }
};
_applybottomroweffects();
return "";
}
/**
 * Settles tiles downward first. In modes 0 and 1 it then applies bottom-row effects, fills every
 * empty cell from the queue with a thud whose pitch rises with depth (2.04 on the bottom row), and
 * ends the game when no move remains. Modes 2 and 3 only settle and keep their gaps.
 */
public static String  _droptiles() throws Exception{
int _r = 0;
int _c = 0;
_settletiles();
if (_gamemode<2) { 
_applybottomroweffects();
{
final int step9 = 1;
final int limit9 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step9 > 0 && _r <= limit9) || (step9 < 0 && _r >= limit9); _r = ((int)(0 + _r + step9)) ) {
{
final int step10 = 1;
final int limit10 = (int) (_gridheight-1);
for (_c = (int) (0) ; (step10 > 0 && _c <= limit10) || (step10 < 0 && _c >= limit10); _c = ((int)(0 + _c + step10)) ) {
if (mostCurrent._gridlabels[_r][_c].getTag().equals((Object)(0))) { 
_playsound(_soundids[(int) (4)],(float) (2+_c/(double)100));
_animatetiledrop(_r,_c);
 };
 }
};
 }
};
if (_countmatchingtiles()==0) { 
_endgame();};
 };
return "";
}
/**
 * Stops the particle timer and opens the options page.
 */
public static String  _scoreevent_click() throws Exception{
_stoptimer();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._optionspage.getObject()));
return "";
}
/**
 * Moves any tile with an empty cell below it down one row, repeating whole-grid passes until a
 * pass moves nothing. A column [3,0,0,5,0] from the top becomes [0,0,0,3,5] after two moving
 * passes and one final check pass.
 */
public static String  _settletiles() throws Exception{
boolean _done = false;
int _r = 0;
int _c = 0;
_done = anywheresoftware.b4a.keywords.Common.False;
while (_done==anywheresoftware.b4a.keywords.Common.False) {
_done = anywheresoftware.b4a.keywords.Common.True;
{
final int step43 = 1;
final int limit43 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step43 > 0 && _r <= limit43) || (step43 < 0 && _r >= limit43); _r = ((int)(0 + _r + step43)) ) {
{
final int step44 = 1;
final int limit44 = (int) (_gridheight-2);
for (_c = (int) (0) ; (step44 > 0 && _c <= limit44) || (step44 < 0 && _c >= limit44); _c = ((int)(0 + _c + step44)) ) {
if (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())>0 && mostCurrent._gridlabels[_r][(int) (_c+1)].getTag().equals((Object)(0))) { 
_playsound(_soundids[(int) (5)],(float) (1));
_movetile(_r,_c,_r,(int) (_c+1));
_done = anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
 }
};
 }
;
return "";
}
/**
 * Raises every cell's tag by one, empty cells included, so empties become tile 1; a result above
 * 16, such as 16 + 1, becomes a random 1-9.
 */
public static String  _bumpalltiles(int _bump) throws Exception{
int _r = 0;
int _c = 0;
int _newvalue = 0;
{
final int step2 = 1;
final int limit2 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step2 > 0 && _r <= limit2) || (step2 < 0 && _r >= limit2); _r = ((int)(0 + _r + step2)) ) {
{
final int step3 = 1;
final int limit3 = (int) (_gridheight-1);
for (_c = (int) (0) ; (step3 > 0 && _c <= limit3) || (step3 < 0 && _c >= limit3); _c = ((int)(0 + _c + step3)) ) {
_newvalue = (int) (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())+1);
if (_newvalue>16) { 
_newvalue = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (10));};
_playsound(_soundids[(int) (5)],(float) (anywheresoftware.b4a.keywords.Common.Rnd((int) (50),(int) (100))/(double)100));
_settile(_r,_c,_newvalue);
 }
};
 }
};
return "";
}
/**
 * Refreshes each cell and fades it to the given visibility over Rnd(1000/speed, 3000/speed) ms, so
 * at speed 2 the cells change at random between 500 and 1499 ms.
 */
public static String  _animategridvisibility(boolean _on) throws Exception{
int _r = 0;
int _c = 0;
{
final int step2 = 1;
final int limit2 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step2 > 0 && _r <= limit2) || (step2 < 0 && _r >= limit2); _r = ((int)(0 + _r + step2)) ) {
{
final int step3 = 1;
final int limit3 = (int) (_gridheight-1);
for (_c = (int) (0) ; (step3 > 0 && _c <= limit3) || (step3 < 0 && _c >= limit3); _c = ((int)(0 + _c + step3)) ) {
_settile(_r,_c,(int) (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())));
mostCurrent._gridlabels[_r][_c].SetVisibleAnimated((int) (anywheresoftware.b4a.keywords.Common.Rnd((int) (1000/(double)_animationspeed),(int) (3000/(double)_animationspeed))),_on);
 }
};
 }
};
return "";
}
/**
 * Values below 10 share help page 1; action tiles use their value as the page. The first time a
 * page comes up the game is saved and the help activity starts; the flag is set either way, and
 * _helpindex keeps the requested page.
 */
public static String  _showhelponce(int _page) throws Exception{
if (_page<10) { 
_page = (int) (1);};
_helpindex = _page;
if (_helpshown[_page]==0) { 
// save the game before the help page is shown
_saveorloadgame(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)("HelpPage"));
 };
_helpshown[_page] = (int) (1);
return "";
}
/**
 * Shows each slot's tile name and image from its tag; slot i is labelled with i+1.
 */
public static String  _refreshqueuelabels() throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (4);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
mostCurrent._queuelabels[_i].setText((Object)(BA.ObjectToString(_tilenames.Get((int) (BA.ObjectToNumber(mostCurrent._queuelabels[_i].getTag()))))+" in Queue "+BA.NumberToString(_i+1)));
mostCurrent._queuelabels[_i].SetBackgroundImage((android.graphics.Bitmap)(mostCurrent._tileimages[(int) (BA.ObjectToNumber(mostCurrent._queuelabels[_i].getTag()))].getObject()));
 }
};
return "";
}
/**
 * Mode 0 shows the level and progress as a percentage of the level's target: level 3 needs 17, so
 * 5 left gives 100 - round(29.4) = 71%. A negative target is clamped to 0 first, so overshoot
 * shows 100%.
 */
public static String  _updatescorelabels() throws Exception{
mostCurrent._scorelabels[(int) (0)].setLeft((int) (0));
mostCurrent._scorelabels[(int) (0)].setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._scorelabels[(int) (1)].setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA));
mostCurrent._scorelabels[(int) (1)].setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA));
switch (_gamemode) {
case 0:
mostCurrent._scorelabels[(int) (0)].setText((Object)("Level "+BA.NumberToString(_level)));
if (_leveltarget<0) { 
_leveltarget = (int) (0);};
mostCurrent._scorelabels[(int) (1)].setText((Object)(BA.NumberToString(100L-anywheresoftware.b4a.keywords.Common.Round((_leveltarget/(double)_leveltargetfor())*100))+"%"));
_fittexttolabel(mostCurrent._scorelabels[(int) (0)]);
_fittexttolabel(mostCurrent._scorelabels[(int) (1)]);
 break;
case 1:
mostCurrent._scorelabels[(int) (0)].setText((Object)("Score "+BA.NumberToString(_level)));
mostCurrent._scorelabels[(int) (1)].setText((Object)(""));
_fittexttolabel(mostCurrent._scorelabels[(int) (0)]);
 break;
case 2:
case 3:
mostCurrent._scorelabels[(int) (0)].setText((Object)("Level "+BA.NumberToString(_level)));
mostCurrent._scorelabels[(int) (1)].setText((Object)(BA.NumberToString(_leveltarget)+" Tiles"));
 break;
}
;
return "";
}
/**
 * Sets (x,y) and its up, down, left and right neighbours to one value from 1-8, skipping cells off
 * the board, with a single sound.
 */
public static String  _mergeadjacent(int _x,int _y) throws Exception{
int _number = 0;
int _a = 0;
int _i = 0;
// replacement value for the tile and its row and column neighbours
_number = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (9));
_playsound(_soundids[(int) (1)],(float) (1));
{
final int step194 = 1;
final int limit194 = (int) (_x+1);
for (_i = (int) (_x-1) ; (step194 > 0 && _i <= limit194) || (step194 < 0 && _i >= limit194); _i = ((int)(0 + _i + step194)) ) {
if (_inbounds(_i,_y)) { 
_settile(_i,_y,_number);};
 }
};
{
final int step200 = 1;
final int limit200 = (int) (_y+1);
for (_a = (int) (_y-1) ; (step200 > 0 && _a <= limit200) || (step200 < 0 && _a >= limit200); _a = ((int)(0 + _a + step200)) ) {
if (_inbounds(_x,_a)) { 
_settile(_x,_a,_number);};
 }
};
return "";
}
/**
 * Swaps the two cells' tags, so a move onto an empty cell leaves the source empty, then animates
 * the destination from one row above its place down to it over 500/speed ms, 250 ms at speed 2.
 * The start point is one row above the destination for every move.
 */
public static String  _movetile(int _fx,int _fy,int _tx,int _ty) throws Exception{
int _fromtag = 0;
_fromtag = (int) (BA.ObjectToNumber(mostCurrent._gridlabels[_fx][_fy].getTag()));
_settile(_fx,_fy,(int) (BA.ObjectToNumber(mostCurrent._gridlabels[_tx][_ty].getTag())));
_settile(_tx,_ty,_fromtag);
mostCurrent._gridlabels[_tx][_ty].SetLayout((int) (_tx*_tilewidth+_tilegap),(int) ((_ty-1)*_tileheight+_tilegap),(int) (_tilewidth-(_tilegap*2)),(int) (_tileheight-(_tilegap*2)));
mostCurrent._gridlabels[_tx][_ty].SetLayoutAnimated((int) (500/(double)_animationspeed),(int) (_tx*_tilewidth+_tilegap),(int) (_ty*_tileheight+_tilegap),(int) (_tilewidth-(_tilegap*2)),(int) (_tileheight-(_tilegap*2)));
return "";
}
/**
 * Mode 0 only. A tile 16 on the bottom row is removed, followed by a full _droptiles, which can
 * call back into this method. With bonuses on, one scan of the bottom row fires tags 10-13, 15 and
 * 16 there: 10 clears the bottom row, 11 clears that tile's column, 12 blasts its 3x3 area, and
 * 13, 15 and 16 remove only that tile. A level completion check follows.
 */
public static String  _applybottomroweffects() throws Exception{
int _r = 0;
int _r3 = 0;
boolean _done = false;
if (_gamemode<=0) { 
{
final int step2 = 1;
final int limit2 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step2 > 0 && _r <= limit2) || (step2 < 0 && _r >= limit2); _r = ((int)(0 + _r + step2)) ) {
if (mostCurrent._gridlabels[_r][(int) (_gridheight-1)].getTag().equals((Object)(16))) { 
_playsound(_soundids[(int) (10)],(float) (0.5));
_removetile(_r,(int) (_gridheight-1),(int) (0));
_droptiles();
 };
 }
};
if (!_bonusenabled) { 
return "";
 };
_done = anywheresoftware.b4a.keywords.Common.False;
while (_done==anywheresoftware.b4a.keywords.Common.False) {
_done = anywheresoftware.b4a.keywords.Common.True;
{
final int step20 = 1;
final int limit20 = (int) (_gridwidth-1);
for (_r3 = (int) (0) ; (step20 > 0 && _r3 <= limit20) || (step20 < 0 && _r3 >= limit20); _r3 = ((int)(0 + _r3 + step20)) ) {
// switchObjectToInt gives the tag's position in this list, so 15 maps to case 4 and 16 to case 5;
// tag 14 matches no case.
switch (BA.switchObjectToInt(mostCurrent._gridlabels[_r3][(int) (_gridheight-1)].getTag(),10,11,12,13,15,16)) {
case 0:
_playsound(_soundids[(int) (8)],(float) (1));
{
final int step26 = 1;
final int limit26 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step26 > 0 && _r <= limit26) || (step26 < 0 && _r >= limit26); _r = ((int)(0 + _r + step26)) ) {
_removetile(_r,(int) (_gridheight-1),(int) (2));
 }
};
_droptiles();
 break;
case 1:
_playsound(_soundids[(int) (7)],(float) (1));
{
final int step32 = 1;
final int limit32 = (int) (_gridheight-1);
for (_r = (int) (0) ; (step32 > 0 && _r <= limit32) || (step32 < 0 && _r >= limit32); _r = ((int)(0 + _r + step32)) ) {
_removetile(_r3,_r,(int) (3));
 }
};
 break;
case 2:
_destroyaround(_r3,(int) (_gridheight-1));
 break;
case 3:
_playsound(_soundids[(int) (1)],(float) (2));
_removetile(_r3,(int) (_gridheight-1),(int) (0));
 break;
case 4:
_removetile(_r3,(int) (_gridheight-1),(int) (0));
 break;
case 5:
_removetile(_r3,(int) (_gridheight-1),(int) (0));
 break;
}
;
 }
};
 }
;
_checklevelcomplete();
 };
return "";
}
/**
 * Counts available moves: each action tile 10-15 counts one, and each cell below 10 in a group of
 * two or more counts one, so a pair adds 2. Tag 16 never counts. Mode 1 returns 99, which passes
 * every > 0 test. A full flood fill runs per cell, and each one resets _gridvisited.
 */
public static int  _countmatchingtiles() throws Exception{
int _ret = 0;
int _r = 0;
int _c = 0;
_ret = (int) (0);
if (_gamemode==1) { 
_ret = (int) (99);
 }else {
{
final int step195 = 1;
final int limit195 = (int) (_gridwidth-1);
for (_r = (int) (0) ; (step195 > 0 && _r <= limit195) || (step195 < 0 && _r >= limit195); _r = ((int)(0 + _r + step195)) ) {
{
final int step196 = 1;
final int limit196 = (int) (_gridheight-1);
for (_c = (int) (0) ; (step196 > 0 && _c <= limit196) || (step196 < 0 && _c >= limit196); _c = ((int)(0 + _c + step196)) ) {
if (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())>9 && BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())<16) { 
_ret = (int) (_ret+1);
 };
if (BA.ObjectToNumber(mostCurrent._gridlabels[_r][_c].getTag())<10 && _floodfillcount(_r,_c,anywheresoftware.b4a.keywords.Common.False)>1) { 
_ret = (int) (_ret+1);
 };
 }
};
 }
};
 };
return _ret;
}
/**
 * Mode 0 only. When the target reaches 0: blocks taps, plays five win notes with pitch 1 plus up
 * to 12.5m percent (m = 4 gives 1.00-1.49), advances the level, recomputes the high-tile cap and
 * target, saves and refills the board.
 */
public static String  _checklevelcomplete() throws Exception{
int _m = 0;
if (_gamemode==0) { 
if (_leveltarget<=0) { 
_clickallowed = anywheresoftware.b4a.keywords.Common.False;
{
final int step182 = 1;
final int limit182 = (int) (5);
for (_m = (int) (1) ; (step182 > 0 && _m <= limit182) || (step182 < 0 && _m >= limit182); _m = ((int)(0 + _m + step182)) ) {
_playsound(_soundids[(int) (0)],(float) (1+anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (12.5*_m))/(double)100));
_pause((int) (250));
 }
};
_level = (int) (_level+1);
_updatehightilelimit();
_leveltarget = _leveltargetfor();
_saveorloadgame(anywheresoftware.b4a.keywords.Common.True);
_refillgrid();
 };
 };
return "";
}
/**
 * Runs every 10 ms while the timer is on. Keeps the overlay above the grid, clears its canvas,
 * then moves each particle by its velocity and draws it in a new random colour. Unused slots hold
 * 0,0 and fail the strictly positive test, so they are skipped; a particle that leaves the screen
 * stops updating until its slot is reused.
 */
public static String  _timeevent_tick() throws Exception{
int _p = 0;
mostCurrent._overlaypanel.BringToFront();
mostCurrent._backgroundcanvas.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_p = 0;
{
final int step6 = 1;
final int limit6 = (int) (_particlecapacity-1);
for (_p = (int) (0) ; (step6 > 0 && _p <= limit6) || (step6 < 0 && _p >= limit6); _p = ((int)(0 + _p + step6)) ) {
// only particles still on screen are moved and drawn
if (_particlex[_p]<anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA) && _particlex[_p]>0 && _particley[_p]<anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA) && _particley[_p]>0) { 
_particlex[_p] = (int) (_particlex[_p]+_particlevelx[_p]);
_particley[_p] = (int) (_particley[_p]+_particlevely[_p]);
_particlecolor[_p] = anywheresoftware.b4a.keywords.Common.Colors.RGB(anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)));
_drawparticle(_p,_particlecolor[_p],(int) (0));
 };
 }
};
return "";
}
public static String  _stoptimer() throws Exception{
_animationtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _starttimer() throws Exception{
_animationtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * A speech failure is stored as the last exception and otherwise ignored, so play goes on without
 * speech. _stop is passed to Speak as its second argument.
 */
public static String  _speak(String _thetext,boolean _stop) throws Exception{
try {
_ttsengine.Speak(_thetext,_stop);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
};
return "";
}
/**
 * Tag rules: 0 is an empty cell, 1-9 are theme tiles and 10-16 are action tiles. The value indexes
 * both _tilenames and _tileimages, so it must stay below the size of each. _tileimages holds 20
 * entries. The label text carries 1-based grid coordinates.
 */
public static String  _settile(int _x,int _y,int _value) throws Exception{
mostCurrent._gridlabels[_x][_y].setTag((Object)(_value));
mostCurrent._gridlabels[_x][_y].setText((Object)(BA.ObjectToString(_tilenames.Get(_value))+" "+BA.NumberToString(_x+1)+" "+BA.NumberToString(_y+1)));
mostCurrent._gridlabels[_x][_y].SetBackgroundImage((android.graphics.Bitmap)(mostCurrent._tileimages[_value].getObject()));
return "";
}
/**
 * Builds _tilenames from theme<_themenumber>/<variant>names.txt followed by
 * action/actionnames.txt, then loads one image per name: indexes below 10 from the theme's gfx
 * folder, the rest from action/<index>.png. Action tags start at 10, so the theme list needs ten
 * entries for names and images to line up, and the combined list must fit the 20 image slots. A
 * missing asset throws to the caller.
 */
public static String  _loadtheme(int _variant) throws Exception{
anywheresoftware.b4a.objects.collections.List _actionnames = null;
int _a = 0;
int _y = 0;
if (_tilenames.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_tilenames.Initialize();};
_tilenames = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"theme"+BA.NumberToString(_themenumber)+"/"+BA.NumberToString(_variant)+"names.txt");
_actionnames = new anywheresoftware.b4a.objects.collections.List();
_actionnames.Initialize();
_actionnames = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"action/actionnames.txt");
{
final int step5 = 1;
final int limit5 = (int) (_actionnames.getSize()-1);
for (_a = (int) (0) ; (step5 > 0 && _a <= limit5) || (step5 < 0 && _a >= limit5); _a = ((int)(0 + _a + step5)) ) {
_tilenames.Add(_actionnames.Get(_a));
 }
};
// tiles below 10 come from the theme, the rest are action tiles
{
final int step11 = 1;
final int limit11 = (int) (_tilenames.getSize()-1);
for (_y = (int) (0) ; (step11 > 0 && _y <= limit11) || (step11 < 0 && _y >= limit11); _y = ((int)(0 + _y + step11)) ) {
if (_y<10) { 
mostCurrent._tileimages[_y].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"theme"+BA.NumberToString(_themenumber)+"/"+BA.NumberToString(_themenumber)+"gfx/"+BA.NumberToString(_y)+".png");
 }else {
mostCurrent._tileimages[_y].Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"action/"+BA.NumberToString(_y)+".png");
 };
 }
};
return "";
}
public static String  _pause(int _milliseconds) throws Exception{
double _stop = 0;
// busy-wait scaled by the animation speed while still processing events
_stop = DateTime.getNow();
// _pause(50) at speed 2 waits 25 ms, and DoEvents keeps touch and timer events running during the
// wait.
while (DateTime.getNow()<_stop+(_milliseconds/(double)_animationspeed)) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
return "";
}
}
