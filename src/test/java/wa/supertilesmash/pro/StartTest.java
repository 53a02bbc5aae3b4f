/*
 * Checks the first run, saving and reloading across a new process, and the loading of every tile
 * set and sound theme, all through Start's helpers and main's static state.
 */
package wa.supertilesmash.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstRunShowsSupportOpensMenuThenAFreshLevel() throws Exception {
		ActivityController<? extends Activity> game = Start.launch();
		assertEquals("To access the menu tap the level,any queue item or current score", ShadowToast.getTextOfLatestToast());
		assertEquals("Brightfield Studio Support 2016", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ActivityController<? extends Activity> menu = Start.follow(game);
		assertTrue(menu.get() instanceof options);
		Start.close(menu, game);
		// Back from the menu starts a level directly, and no other activity follows.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("Level 1", main.mostCurrent._scorelabels[0].getText());
		for (int x = 0; x < main._gridwidth; x++) {
			for (int y = 0; y < main._gridheight; y++) {
				int tag = (Integer) main.mostCurrent._gridlabels[x][y].getTag();
				assertTrue(tag >= 1 && tag <= 3);
				assertTrue(main.mostCurrent._gridlabels[x][y].getObject().isShown());
			}
		}
		for (int q = 0; q < 5; q++)
			assertTrue((Integer) main.mostCurrent._queuelabels[q].getTag() > 0);
	}

	@Test
	public void pauseSavesAndANewProcessResumesTheSameGame() throws Exception {
		ActivityController<? extends Activity> game = Start.firstRun();
		PlayTest.board("1234", "3412", "1234", "3412", "5678");
		main._level = 4;
		main._themenumber = 5;
		main._soundvolume = 30;
		main._helpshown[10] = 1;
		// Pausing the game writes the save file that the new process then reads.
		game.pause().stop();
		Start.launch();
		// A saved game resumes without opening the menu first.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(4, main._level);
		assertEquals(30, main._soundvolume, 0);
		assertEquals(1, main._helpshown[10]);
		// Only the help page marked here stays marked; the others load as 0.
		assertEquals(0, main._helpshown[1]);
		// The bottom row "5678" put kind 8 at (3,4).
		assertEquals(8, main.mostCurrent._gridlabels[3][4].getTag());
		assertTrue(main.mostCurrent._gridlabels[3][4].getText().startsWith("Pink Plus"));
	}

	@Test
	public void everyTileSetAndSoundThemeLoads() throws Exception {
		Start.firstRun();
		for (int set = 1; set <= 10; set++) {
			main._themenumber = set;
			main._loadtheme(set);
			// Each set has 17 tile names, for kinds 0 to 16, and a 64 px wide image for each kind.
			assertEquals(17, main._tilenames.getSize());
			for (int tile = 0; tile <= 16; tile++)
				assertEquals(64, main.mostCurrent._tileimages[tile].getObject().getWidth());
		}
		for (int theme = 0; theme <= 8; theme++)
			main._loadsounds(theme);
		// Theme 8's sounds are copied as eleven files into sounds8 in the cache directory.
		assertEquals(11, new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "sounds8").list().length);
	}
}
