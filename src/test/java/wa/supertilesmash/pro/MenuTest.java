/*
 * Drives the options menu through its labels under Robolectric. It checks that the game then plays
 * with what was chosen, that New game restarts in the chosen mode, and that each kind of first tap
 * opens its help page only once. Taps use performClick on the real views, so they take the same
 * click path as a user's tap, and Start moves between the activities.
 */
package wa.supertilesmash.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static void choose(int row) {
		options.mostCurrent._menulabels[row].getObject().performClick();
	}

	static String shown(int row) {
		return options.mostCurrent._menulabels[row].getText();
	}

	@Test
	public void menuOpensFromScoreAndQueueAndTheGameUsesItsSettings() throws Exception {
		ActivityController<? extends Activity> game = Start.firstRun();
		// Tapping the score label opens the menu. It is closed with Back so that the queue label
		// can open it a second time.
		main.mostCurrent._scorelabels[1].getObject().performClick();
		Start.close(Start.follow(game), game);
		main.mostCurrent._queuelabels[3].getObject().performClick();
		ActivityController<? extends Activity> menu = Start.follow(game);
		// One tap on each of rows 0 to 6 moves each setting one step from its first-run value:
		// volume 50 + 10 = 60, and speed 3 % 10 + 1 = 4.
		for (int row = 0; row <= 6; row++)
			choose(row);
		assertEquals("Game mode: Match", shown(0));
		assertEquals("Sounds: Guts", shown(1));
		assertEquals("Tiles: Brightfield", shown(2));
		assertEquals("Volume: 60", shown(3));
		assertEquals("Speed: 4", shown(4));
		assertEquals("Bonus tiles: Off", shown(5));
		assertEquals("Particles: 60", shown(6));
		assertEquals("Best levels: Normal 1 Match 1 Breakdown 0 Onslaught 0", shown(7));
		choose(9);
		Start.back(menu, game);
		// The mode change set loadfailed, so Back starts a Match game, which shows a score of 10.
		assertEquals(10, main._level);
		assertEquals("Score 10", main.mostCurrent._scorelabels[0].getText());
		// Brightfield's tiles are rings: hollow in the middle, coloured at the edge.
		Bitmap red = main.mostCurrent._tileimages[1].getObject();
		assertEquals(Color.rgb(24, 24, 32), red.getPixel(32, 32));
		assertEquals(Color.rgb(230, 40, 40), red.getPixel(32, 10));
		assertEquals("Red Ring", main._tilenames.Get(1));
		main._animationspeed = 50;
		PlayTest.tap(0, 0);
		// A volume of 60 plays at 60 / 100 = 0.6.
		assertEquals(0.6f, PlayTest.played("sounds1/play").get(0).leftVolume, 0.001);
		assertEquals(Arrays.asList("3", "1"), Arrays.asList(PlayTest.saved()[1], PlayTest.saved()[9]));
		// The save file carries the chosen settings, and the float volume is written as 60.0.
		assertEquals(Arrays.asList("60", "false", "1", "4", "60.0"), Arrays.asList(PlayTest.saved()[6], PlayTest.saved()[7], PlayTest.saved()[8], PlayTest.saved()[10], PlayTest.saved()[11]));
	}

	@Test
	public void newGameStartsLevelOneOfTheChosenModeAndSettingsWrapRound() throws Exception {
		ActivityController<? extends Activity> game = Start.firstRun();
		main._level = 5;
		main.mostCurrent._scorelabels[0].getObject().performClick();
		ActivityController<? extends Activity> menu = Start.follow(game);
		// Each wrapped setting starts at its top value, so the single tap in the loop below takes
		// it round to its lowest.
		main._themenumber = 10;
		main._animationspeed = 10;
		main._soundvolume = 100;
		main._particlecount = 100;
		main._soundtheme = 8;
		for (int row = 0; row <= 6; row++)
			choose(row);
		// A second tap on row 0 moves the mode on from 1 to 2.
		choose(0);
		assertEquals(Arrays.asList("Game mode: Breakdown", "Sounds: Standard", "Tiles: Icons", "Volume: 0", "Speed: 1", "Particles: 0"),
				Arrays.asList(shown(0), shown(1), shown(2), shown(3), shown(4), shown(6)));
		choose(8);
		Start.back(menu, game);
		assertEquals(2, main._gamemode);
		// New game drops the level of 5 set above back to 1.
		assertEquals(1, main._level);
		assertEquals("25 Tiles", main.mostCurrent._scorelabels[1].getText());
	}

	@Test
	public void firstTapOfEachKindOpensItsHelpOnceAndTheGameCarriesOn() throws Exception {
		// Unlike in PlayTest, main._helpshown is not filled here, so first taps open help.
		ActivityController<? extends Activity> game = Start.firstRun();
		main._animationspeed = 50;
		PlayTest.board("5212", "3534", "1212", "3434", "1212");
		PlayTest.tap(0, 0);
		int[] grid = grid();
		ActivityController<? extends Activity> help = Start.follow(game);
		assertTrue(helppage.mostCurrent._helplabel.getText().startsWith("Tap a group of two or more"));
		helppage.mostCurrent._helplabel.getObject().performClick();
		Start.back(help, game);
		// Returning from help leaves the board as it was after the tap.
		assertTrue(Arrays.equals(grid, grid()));
		assertEquals(10, main._leveltarget);
		PlayTest.board("5212", "3534", "1212", "3434", "1212");
		PlayTest.tap(0, 0);
		// The second tap of the same kind starts no activity, because its help has already been
		// shown.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		main._settile(1, 2, 14);
		PlayTest.tap(1, 2);
		help = Start.follow(game);
		assertTrue(helppage.mostCurrent._helplabel.getText().startsWith("Bumper"));
	}

	private static int[] grid() {
		int[] tags = new int[main._gridwidth * main._gridheight];
		for (int i = 0; i < tags.length; i++)
			tags[i] = PlayTest.tag(i / main._gridheight, i % main._gridheight);
		return tags;
	}
}
