/*
 * Plays single taps on boards set up through main's static state, for each tile kind and game
 * mode. It then checks scores, spoken text, sounds, the save file and the board afterwards. Every
 * test starts from Start.firstRun with all help pages marked shown, so a tap never opens help.
 * Results are read back from main's labels, Robolectric's speech and sound pool shadows, and the
 * file the game writes.
 */
package wa.supertilesmash.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/** No two neighbours equal, diagonals included: a board with no move. */
	static final String[] STUCK = {"1212", "3434", "1212", "3434", "1212"};

	/** Sets the grid through main's _settile: one string a row from the top, tags in base 17 (a-g are 10-16). */
	static void board(String... rows) throws Exception {
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < main._gridwidth; x++)
				main._settile(x, y, Integer.parseInt(rows[y].substring(x, x + 1), 17));
	}

	static int tag(int x, int y) {
		// A grid label's tag is the tile kind in that cell; 0 marks a closed cell in Breakdown.
		return (Integer) main.mostCurrent._gridlabels[x][y].getTag();
	}

	static void tap(int x, int y) {
		main.mostCurrent._gridlabels[x][y].getObject().performClick();
	}

	static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	static List<ShadowSoundPool.Playback> played(String sound) {
		// The game plays its sounds from copies in the cache directory, so playbacks are looked up
		// by that path.
		String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), sound + ".mp3").getPath();
		return shadowOf(main.mostCurrent._soundpool.getObject()).getPathPlaybacks(path);
	}

	static String[] saved() throws Exception {
		// The save file's lines as the game wrote them; tests compare them by index.
		return Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), "STSgamedata").toPath()).toArray(new String[0]);
	}

	@Before
	public void normalGame() throws Exception {
		Start.firstRun();
		main._animationspeed = 50;
		// Marks every help page as shown, so taps never start helppage.
		Arrays.fill(main._helpshown, 1);
	}

	@Test
	public void normalTapRemovesTheGroupRefillsAndSpeaksTheCount() throws Exception {
		// The 5s at (0,0) and (1,1) touch only diagonally, yet they form a group of two.
		board("5212", "3534", "1212", "3434", "1212");
		tap(0, 0);
		assertEquals("Scored 2", spoken());
		assertEquals(10, main._leveltarget);
		assertEquals("17%", main.mostCurrent._scorelabels[1].getText());
		for (int x = 0; x < main._gridwidth; x++)
			for (int y = 0; y < main._gridheight; y++)
				assertTrue(tag(x, y) > 0 && tag(x, y) != 5);
	}

	@Test
	public void rowColumnAndBlastTilesClearTheirCellsAndTheRockStays() throws Exception {
		main._bonusenabled = false;
		// Each pair is a tile kind and the target left from 12. Kind 10 clears 12 − 8 = 4 cells,
		// kind 12 clears 9, and kind 16 leaves the target at 12.
		int[][] tileAndTargetLeft = {{10, 8}, {11, 9}, {12, 3}, {16, 12}};
		for (int[] c : tileAndTargetLeft) {
			board(STUCK);
			main._settile(1, 2, c[0]);
			main._leveltarget = 12;
			tap(1, 2);
			assertEquals("tile " + c[0], c[1], main._leveltarget);
		}
		assertEquals(16, tag(1, 2));
	}

	@Test
	public void mergeBumpAndShuffleTiles() throws Exception {
		board(STUCK);
		main._settile(1, 2, 13);
		tap(1, 2);
		for (int[] cell : new int[][] {{0, 2}, {2, 2}, {1, 1}, {1, 3}})
			assertEquals(tag(1, 2), tag(cell[0], cell[1]));
		board(STUCK);
		main._settile(1, 2, 14);
		tap(1, 2);
		// Kind 14 becomes 15, and the other tiles go up by one: (0,0) from 1 to 2, and (3,3) from
		// 4 to 5.
		assertEquals(15, tag(1, 2));
		assertEquals(2, tag(0, 0));
		assertEquals(5, tag(3, 3));
		board(STUCK);
		main._settile(1, 2, 15);
		tap(1, 2);
		for (int x = 0; x < main._gridwidth; x++)
			for (int y = 0; y < main._gridheight; y++)
				assertTrue(tag(x, y) >= 1 && tag(x, y) <= 3);
		// the shuffle's particles rise from every tile, the last column and row too
		assertTrue(Arrays.stream(main._particlex).max().getAsInt() >= 3 * main._tilewidth);
		assertTrue(Arrays.stream(main._particley).max().getAsInt() >= 4 * main._tileheight);
	}

	@Test
	public void bottomRowCrushesTheRockAndFiresBonusTiles() throws Exception {
		// Row 3 holds a rock (g is 16) at (1,3), directly above the pair of 5s in the bottom row.
		String[] pairUnder = {"1212", "3434", "1212", "3g34", "1552"};
		board(pairUnder);
		tap(2, 4);
		assertEquals(9, main._leveltarget);
		pairUnder[3] = "3a34";
		board(pairUnder);
		main._leveltarget = 12;
		tap(2, 4);
		assertEquals(6, main._leveltarget);
		main._bonusenabled = false;
		board(pairUnder);
		main._leveltarget = 12;
		tap(2, 4);
		// With bonuses off, only the pair counts, 12 − 2 = 10, and the unfired kind 10 falls into
		// the bottom row at (1,4).
		assertEquals(10, main._leveltarget);
		assertEquals(10, tag(1, 4));
	}

	@Test
	public void levelCompleteRaisesTheLevelSavesAndRefills() throws Exception {
		board("5212", "3534", "1212", "3434", "1212");
		main._leveltarget = 2;
		tap(0, 0);
		assertEquals(2, main._level);
		// The group of two meets the target of 2, so level 2 begins with a target of 15, and both
		// values are saved.
		assertEquals(15, main._leveltarget);
		assertEquals("2", saved()[2]);
		assertEquals("15", saved()[3]);
		for (int x = 0; x < main._gridwidth; x++)
			for (int y = 0; y < main._gridheight; y++)
				assertTrue(tag(x, y) > 0);
	}

	@Test
	public void matchModeChargesATapScoresRunsAndEndsBelowOne() throws Exception {
		main._gamemode = 1;
		String[] noRun = {"5g12", "6121", "7212", "8121", "9212"};
		main._level = 10;
		board(noRun);
		tap(0, 2);
		// A tap costs 2 levels in this mode: 10 − 2 = 8.
		assertEquals(8, main._level);
		assertEquals("Score 8", main.mostCurrent._scorelabels[0].getText());
		// the tap drops an 8 beside two more: the whole run of 3 goes and scores 3
		main._level = 10;
		board("1212", "3434", "1212", "8343", "9882");
		for (int q = 0; q < 4; q++)
			main.mostCurrent._queuelabels[q].setTag(new int[] {5, 6, 7, 6}[q]);
		tap(0, 2);
		// 10, less 2 for the tap, plus 3 for the run gives 11.
		assertEquals(11, main._level);
		assertEquals(4, tag(2, 4));
		main._level = 1;
		board(noRun);
		tap(0, 2);
		assertEquals(options.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void breakdownClosesColumnsAndEndsTheRoundWhenNoMoveIsLeft() throws Exception {
		main._gamemode = 2;
		main._level = 1;
		main._leveltarget = 25;
		// Column 2 is all 5s, so clearing it closes a column.
		board("1253", "3451", "1253", "3451", "1251");
		tap(2, 0);
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains("Destroyed 5"));
		for (int y = 0; y < main._gridheight; y++) {
			assertEquals(0, tag(0, y));
			// Column 0 is now empty (0), and column 1 holds what column 0 held, 1 and 3
			// alternating, so the columns left of the cleared one have moved right.
			assertEquals(y % 2 == 0 ? 1 : 3, tag(1, y));
		}
		assertEquals(1, main._level);
		tap(3, 4);
		// Tapping a tile with no move left ends the round, which moves to level 2 with a target of
		// 12.
		assertEquals("No more moves you lose 13", spoken());
		assertEquals(2, main._level);
		assertEquals(12, main._leveltarget);
	}

	@Test
	public void onslaughtRefillsColumnsUntilTheBottomIsFullAndCompletesLevels() throws Exception {
		main._gamemode = 3;
		main._level = 1;
		main._leveltarget = 10;
		board(STUCK);
		tap(0, 0);
		assertEquals(10, main._leveltarget);
		String[] fiveInAColumn = {"1253", "3451", "1253", "3451", "1251"};
		board(fiveInAColumn);
		tap(2, 0);
		assertEquals("5 tiles destroyed", spoken());
		// Five tiles take the target from 10 down to 5.
		assertEquals(5, main._leveltarget);
		for (int y = 0; y < main._gridheight; y++) {
			assertTrue(tag(0, y) > 0);
			assertEquals(y % 2 == 0 ? 1 : 3, tag(1, y));
		}
		main._leveltarget = 3;
		board(fiveInAColumn);
		tap(2, 0);
		assertEquals(2, main._level);
		assertEquals(20, main._leveltarget);
	}

	@Test
	public void gameOverRecordsAndSpeaksANewBestPlaysLoseAndOpensTheMenu() throws Exception {
		main._level = 7;
		board(STUCK);
		tap(0, 0);
		// A stuck board ends the game at once, and level 7 becomes the best, which is recorded,
		// spoken and saved.
		assertEquals(7, main._bestlevels[0]);
		assertEquals("New high level of 7", spoken());
		assertEquals("7", saved()[4]);
		int plays = played("sounds0/lose").size();
		assertTrue(plays >= 20);
		assertEquals(2f, played("sounds0/lose").get(0).rate, 0.001);
		assertEquals(options.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		main._level = 3;
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
		tap(0, 0);
		assertEquals(7, main._bestlevels[0]);
		assertNull(spoken());
		// A lower level is no new best, yet the lose sound plays as many times again.
		assertEquals(2 * plays, played("sounds0/lose").size());
	}

	@Test
	public void removedTilesSpawnParticlesThatTheTimerDrawsOnTheOverlay() throws Exception {
		Start.idle(20);
		assertEquals(0, drawnPixels());
		board("5212", "3534", "1212", "3434", "1212");
		tap(0, 0);
		Start.idle(20);
		assertTrue(drawnPixels() > 0);
	}

	private static int drawnPixels() {
		Bitmap overlay = ((BitmapDrawable) main.mostCurrent._overlaypanel.getObject().getBackground()).getBitmap();
		int drawn = 0;
		for (int x = 0; x < overlay.getWidth(); x += 2)
			for (int y = 0; y < overlay.getHeight(); y += 2)
				drawn += overlay.getPixel(x, y) != 0 ? 1 : 0;
		return drawn;
	}

	@Test
	public void theThemesElevenSoundsLoadAndPlayAtTheSetVolumeAndPitch() throws Exception {
		for (String sound : new String[] {"win", "wand", "lose", "play", "thud", "click", "ting", "rocket", "side", "cross", "crush"})
			assertTrue(sound, new File(RuntimeEnvironment.getApplication().getCacheDir(), "sounds0/" + sound + ".mp3").length() > 0);
		main._soundvolume = 40;
		board("5212", "3534", "1212", "3434", "1212");
		tap(0, 0);
		ShadowSoundPool.Playback play = played("sounds0/play").get(0);
		assertEquals(0.4f, play.leftVolume, 0.001);
		assertEquals(0.4f, play.rightVolume, 0.001);
		assertEquals(2f, play.rate, 0.001);
		assertEquals(1f, played("sounds0/ting").get(0).rate, 0.001);
		assertFalse(played("sounds0/thud").isEmpty());
	}
}
