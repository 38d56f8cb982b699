/*
 * Checks the rules that the play tests build on, using a game started by hand. The cases are where
 * each weapon phase puts its volley in the bullets array and the limit of five volleys. They also
 * cover the caps on bombs, phase and health, and a bomb that kills a formation's leader.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of play that the jobs rest on: volleys and their slots, power-up caps, bomb kills. */
public class PlayRulesTest {
	private final HangGlider1 midlet = Phone.start();

	@Test
	public void eachWeaponPhaseFillsAFreeGroupOfSlotsAndFiveVolleysAreTheMost() throws Exception {
		GliderGameCanvas game = Phone.play(true);
		int x = Phone.playerX(game);
		// Phase 1 fires two bullets, at 10 and 4 right of the player, into slots 0 and 1.
		game.player.phase = 1;
		Phone.press(game, Phone.FIRE);
		assertEquals(x + 10, game.bullets[0].x);
		assertEquals(x + 4, game.bullets[1].x);

		// Phase 2 takes the next free group of three slots, 3 to 5, with kinds 0 to 2, and leaves
		// slot 2 empty.
		game.player.phase = 2;
		Phone.press(game, Phone.FIRE);
		assertNull(game.bullets[2]);
		for(int slot = 3; slot < 6; slot++) {
			assertEquals(slot - 3, game.bullets[slot].kind);
		}
		// Three more volleys fill groups up to slot 14, five in all, and with five active even a
		// phase-0 shot is not placed.
		for(int volley = 0; volley < 3; volley++) {
			Phone.press(game, Phone.FIRE);
		}
		assertNotNull(game.bullets[14]);
		assertEquals(5, game.activeBullets);

		game.player.phase = 0;
		Phone.press(game, Phone.FIRE);
		assertNull(game.bullets[2]);
		Phone.quitToMenu(game);
	}

	/**
	 * Every pickup must add one point, even when its effect is already capped.
	 */
	private void collect(GliderGameCanvas game, int kind) {
		int score = game.score;
		// Placed 5 right and 4 below the player's pixel, so it is collected on the next tick.
		game.powerUpsOnScreen[1] = new Balloon(midlet, Phone.playerX(game) + 5, Phone.playerY(game) + 4, -1, kind);
		Phone.tick(game, 1);
		assertNull(game.powerUpsOnScreen[1]);
		assertEquals(score + 1, game.score);
	}

	@Test
	public void powerUpsStopAtTheirCapsAndStillScore() throws Exception {
		GliderGameCanvas game = Phone.play(true);
		collect(game, 0);
		// Kind 0 leaves the bombs at the cap of 3, and kind 1 leaves phase at its cap of 2.
		assertEquals(3, game.player.bombs);
		game.player.phase = 2;
		collect(game, 1);
		assertEquals(2, game.player.phase);
		// Kind 2 adds up to 2 health: 8 becomes 10, and 9 or 10 stay at 10.
		game.player.health = 8;
		collect(game, 2);
		assertEquals(10, game.player.health);
		game.player.health = 9;
		collect(game, 2);
		assertEquals(10, game.player.health);
		collect(game, 2);
		assertEquals(10, game.player.health);
		Phone.quitToMenu(game);
	}

	@Test
	public void aBombKillOfTheLeaderBlowsUpItsWholeFormation() throws Exception {
		GliderGameCanvas game = Phone.play(true);
		Spawner spawner = game.spawner;
		// Three escorts of kind 2 and a leader of kind 0 in slot 9; the leader's 5 hit points are
		// exactly what the bomb deals.
		for(int i = 0; i < 3; i++) {
			spawner.flyers[i] = new Bird2(midlet, 20 + 20 * i, 10, -1, 2);
		}
		spawner.flyers[9] = new Bird2(midlet, 40, 30, -1, 0);
		spawner.flyers[9].hitPoints = 5;
		Phone.press(game, Phone.SOFT_LEFT);
		Phone.tick(game, 1);
		// Killing the leader empties slots 0 to 9, yet only one point is scored.
		for(int i = 0; i < 10; i++) {
			assertNull(spawner.flyers[i]);
		}
		assertEquals(1, game.score);
		Phone.quitToMenu(game);
	}
}
