/*
 * Drives the shared MenuCanvas in the emulator through its screens with the same key presses a
 * player would use. Before each test the menu must be on show, ready for input and past its
 * splash. moveTo presses DOWN until the wanted entry is reached and choose then presses FIRE. Each
 * screen test checks which images are loaded on entry and freed on leaving. The rank test writes
 * the record store directly and calls updateRank, so it needs no game to be played.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2 to 5, the menu and its screens, and the rank table's insertion rule. */
public class MenuJobsTest {
	private HangGlider1 midlet;
	private MenuCanvas menu;

	@Before
	public void showMenu() throws Exception {
		midlet = Phone.start();
		menu = midlet.menuCanvas;
		// The MIDlet is shared for the whole JVM, so this also waits for the menu to come back
		// after an earlier test; a timeout returns false and fails here.
		assertTrue(Phone.waitFor(() -> Phone.shown() == menu && menu.inputReady && !menu.showSplash));
	}

	private void moveTo(int menuIndex) throws Exception {
		// Entries 1 to 4 wrap, so four presses reach any of them; if none matches, the loop ends
		// quietly and choose still presses FIRE.
		for(int i = 0; i < 4 && menu.menuIndex != menuIndex; i++) {
			Phone.press(menu, Phone.DOWN);
		}
	}

	private void choose(int menuIndex) throws Exception {
		moveTo(menuIndex);
		Phone.press(menu, Phone.FIRE);
	}

	private void leaveWithAnyKey() throws Exception {
		// RIGHT is not a menu action on these screens, so it stands for any key; the main image
		// must be loaded again on return.
		Phone.press(menu, Phone.RIGHT);
		assertEquals(menu.MODE_MENU, menu.screen);
		assertNotNull(midlet.assets.mainImage);
	}

	@Test
	public void cursorMovesAndWrapsAtBothEnds() throws Exception {
		moveTo(1);
		// Goes through the canvas's own mapping of the DOWN game action rather than the raw number
		// key, so both inputs are covered.
		Phone.press(menu, menu.getKeyCode(Canvas.DOWN));
		assertEquals(2, menu.menuIndex);
		// From 2, UP goes to 1 and then wraps to 4, and DOWN from 4 wraps back to 1.
		Phone.press(menu, Phone.UP);
		Phone.press(menu, Phone.UP);
		assertEquals(4, menu.menuIndex);
		Phone.press(menu, Phone.DOWN);
		assertEquals(1, menu.menuIndex);
		assertEquals(menu.MODE_MENU, menu.screen);
	}

	@Test
	public void keyInfoShowsAndAnyKeyReturns() throws Exception {
		choose(2);
		assertEquals(menu.MODE_KEYINFO, menu.screen);
		assertNotNull(midlet.assets.keyInfoImage);
		// The key-info screen frees the main image while it shows.
		assertNull(midlet.assets.mainImage);
		leaveWithAnyKey();
		assertNull(midlet.assets.keyInfoImage);
	}

	@Test
	public void helpShowsTheWeaponBallsAndAnyKeyReturns() throws Exception {
		choose(3);
		assertEquals(menu.MODE_HELP, menu.screen);
		assertNotNull(midlet.assets.helpImage);
		assertNotNull(midlet.assets.weaponBallImages[2]);
		leaveWithAnyKey();
	}

	@Test
	public void rankShowsTheStoredTableAndAnyKeyReturns() throws Exception {
		choose(4);
		assertEquals(menu.MODE_RANK, menu.screen);
		assertNotNull(midlet.assets.rankImage);
		assertArrayEquals(new int[10], menu.scores);
		assertArrayEquals(new int[10], Phone.storedRanks());
		leaveWithAnyKey();
	}

	@Test
	public void startWorksFromAMenuBuiltWithoutTheSplash() throws Exception {
		// A second menu built with false skips the splash, and it is shown directly through the
		// Display.
		MenuCanvas plain = new MenuCanvas(midlet, false, 1);
		Display.getDisplay(midlet).setCurrent(plain);
		Phone.press(plain, Phone.FIRE);
		assertTrue(Phone.waitFor(() -> Phone.shown() == plain.gameCanvas && plain.gameCanvas.inputReady));
		// quitToMenu waits for the MIDlet's own menuCanvas, not for plain, so later tests find the
		// shared menu shown again.
		Phone.quitToMenu(plain.gameCanvas);
	}

	/**
	 * Expects exactly ten ranks, since each writeInt gives four bytes and the record is always
	 * written as 40 bytes.
	 */
	private void storeRanks(int... ranks) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		for(int rank : ranks) {
			data.writeInt(rank);
		}
		RecordStore db = RecordStore.openRecordStore("hangglider1", true);
		// Record 1 is the first record of a new store, so an empty store gets it added and
		// otherwise it is overwritten.
		if(db.getNumRecords() == 0) {
			db.addRecord(bytes.toByteArray(), 0, 40);
		} else {
			db.setRecord(1, bytes.toByteArray(), 0, 40);
		}
		db.closeRecordStore();
	}

	@Test
	public void aNewScoreRanksAboveEqualOnesAndOneTooLowPlacesNowhere() throws Exception {
		storeRanks(50, 40, 30, 20, 10, 9, 8, 7, 6, 5);
		menu.score = 45;
		menu.updateRank();
		// 45 falls below 50 and above 40, so it takes index 1 and the last entry, 5, drops off.
		assertArrayEquals(new int[] {50, 45, 40, 30, 20, 10, 9, 8, 7, 6}, menu.scores);
		assertEquals(1, menu.scoreIndex);
		menu.score = 40;
		menu.updateRank();
		// An equal 40 goes above the one already stored, at index 2, which pushes 6 off the end.
		int[] placed = {50, 45, 40, 40, 30, 20, 10, 9, 8, 7};
		assertArrayEquals(placed, Phone.storedRanks());
		assertEquals(2, menu.scoreIndex);

		menu.scoreIndex = 0;
		menu.score = 5;
		// 5 is below the last stored rank, 7, so the table stays the same and the score is reset
		// to 0.
		menu.updateRank();
		assertArrayEquals(placed, Phone.storedRanks());
		assertEquals(0, menu.score);
		// Removes the store, so later tests in this JVM do not read these ranks.
		RecordStore.deleteRecordStore("hangglider1");
	}
}
