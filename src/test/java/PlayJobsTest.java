/*
 * Plays short stretches of the real game through Phone. Most tests use play(true) so that each
 * tick is run by hand. They place enemies, shots and balloons straight into the spawner's and
 * canvas's arrays, at positions derived from the bullet's position or the player's pixel. They
 * then check the state after a set number of ticks. Each test leaves through quitToMenu, so the
 * next call to play starts again from the menu.
 */
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

/** Jobs 7 to 12: play, bomb, power-ups, the quit prompt, stage clear and game over. */
public class PlayJobsTest {
	private final HangGlider1 midlet = Phone.start();

	@Test
	public void playerFliesInMovesWithinTheGridShootsAndIsShotAt() throws Exception {
		GliderGameCanvas game = Phone.play(true);
		// After the fly-in the player sits in row 22, and UP lowers posY by one.
		assertEquals(22, game.player.posY);
		Phone.press(game, Phone.UP);
		assertEquals(21, game.player.posY);
		// Column 27 is the right edge: RIGHT leaves the player there, while LEFT moves to 26.
		game.player.posX = 27;
		Phone.press(game, Phone.RIGHT);
		assertEquals(27, game.player.posX);
		Phone.press(game, Phone.LEFT);
		assertEquals(26, game.player.posX);

		Phone.press(game, Phone.FIRE);
		Pickup shot = game.bullets[0];
		// Placed 4 left and 5 above the fresh bullet, so that point lies inside the bird's box at
		// offsets 2 to 14 across and 3 to 14 down.
		Bird bird = new Bird(midlet, shot.x - 4, shot.y - 5, -1, 0);
		// With no hit points left, a single hit destroys it, which adds an explosion and one
		// point.
		bird.hitPoints = 0;
		game.spawner.birds[0] = bird;
		Phone.tick(game, 1);
		assertNull(game.spawner.birds[0]);
		assertNotNull(game.explosions[0]);
		assertEquals(1, game.score);

		// The missile sits 5 right and 3 below the player's pixel, inside the player's box, so one
		// hit takes health from 10 to 9.
		game.spawner.enemyShots[0] = new Missile(Phone.playerX(game) + 5, Phone.playerY(game) + 3, 0, 0);
		Phone.tick(game, 1);
		assertNull(game.spawner.enemyShots[0]);
		assertEquals(9, game.player.health);

		// The spawner's timer is cancelled, so update() is called directly to let it place
		// enemies.
		for(int i = 0; i < 10; i++) {
			game.spawner.update();
		}
		int enemies = 0;
		for(Bird each : game.spawner.birds) {
			enemies += each == null ? 0 : 1;
		}
		assertTrue(enemies > 0);
		Phone.quitToMenu(game);
	}

	@Test
	public void bombClearsShotsAndDealsFiveDamageToEveryEnemyOnce() throws Exception {
		GliderGameCanvas game = Phone.play(true);
		Spawner spawner = game.spawner;
		spawner.flyers[0] = new Bird2(midlet, 20, 20, -1, 2);
		spawner.birds[0] = new Bird(midlet, 40, 20, -1, 0);
		spawner.planes[0] = new Plane(midlet, 60, 20, -1, 0);
		spawner.enemyShots[0] = new Missile(10, 0, 10, 40);
		// SOFT_LEFT drops a bomb, taking the count from 3 to 2, and two ticks apply it.
		Phone.press(game, Phone.SOFT_LEFT);
		assertEquals(2, game.player.bombs);
		Phone.tick(game, 2);
		assertNull(spawner.enemyShots[0]);
		// Five damage leaves the flyer at 65 and the plane at 25, and it destroys the bird, which
		// gives the only point.
		assertEquals(65, spawner.flyers[0].hitPoints);
		assertNull(spawner.birds[0]);
		assertEquals(25, spawner.planes[0].hitPoints);
		assertEquals(1, game.score);
		Phone.quitToMenu(game);
	}

	@Test
	public void destroyedCarrierDropsABalloonThatThePlayerCollects() throws Exception {
		GliderGameCanvas game = Phone.play(true);
		// (2 >>> 1) % 3 is 1: the carrier drops, and the balloon is kind 1, the power-up
		game.random = new Random() {
			public int nextInt() {
				return 2;
			}
		};
		// The bullet is fired first so the carrier can be placed on it, with the same offsets as
		// the bird above.
		Phone.press(game, Phone.FIRE);
		Pickup shot = game.bullets[0];
		game.spawner.flyers[10] = new Bird2(midlet, shot.x - 4, shot.y - 5, 3, 1);
		game.spawner.flyers[10].hitPoints = 0;
		game.player.posX = 0;
		Phone.tick(game, 1);
		assertNull(game.spawner.flyers[10]);
		Balloon balloon = game.powerUpsOnScreen[0];
		assertEquals(1, balloon.kind);

		// A balloon at 5 right and 4 below the player is collected on the next tick: kind 1 raises
		// phase from 0 to 1 and adds a point, for 2 in all.
		balloon.x = Phone.playerX(game) + 5;
		balloon.y = Phone.playerY(game) + 4;
		Phone.tick(game, 1);
		assertNull(game.powerUpsOnScreen[0]);
		assertEquals(1, game.player.phase);
		assertEquals(2, game.score);
		Phone.quitToMenu(game);
	}

	@Test
	public void quitPromptStopsBothTimersNoResumesYesReturnsAndStartRestarts() throws Exception {
		final GliderGameCanvas game = Phone.play(false);
		// SOFT_RIGHT opens the quit prompt, which is state 3.
		Phone.press(game, Phone.SOFT_RIGHT);
		assertEquals(3, game.gameState);
		// The first wait lets a tick already under way finish, and the 1.5 s after it show that
		// neither timer moves the spawner tick or the animation frame.
		Thread.sleep(400);
		final int tick = game.spawner.tick;
		int frame = game.animFrame;
		Thread.sleep(1500);
		assertEquals(tick, game.spawner.tick);
		assertEquals(frame, game.animFrame);

		// RIGHT selects No, and FIRE returns to play in state 0 with the spawner ticking again.
		Phone.press(game, Phone.RIGHT);
		Phone.press(game, Phone.FIRE);
		assertEquals(0, game.gameState);
		assertTrue(Phone.waitFor(() -> game.spawner.tick > tick));

		// A non-zero score is set before quitting, so the restart below must be seen to reset it.
		game.score = 7;
		Phone.quitToMenu(game);
		MenuCanvas menu = midlet.menuCanvas;
		assertEquals(menu.MODE_MENU, menu.screen);
		assertNotNull(midlet.assets.menuCursorImage);
		assertNull(game.spawner.flyers[9]);

		// START reuses the same canvas object and resets its score to 0 and its health to 10.
		assertSame(game, Phone.play(true));
		assertEquals(0, game.score);
		assertEquals(10, game.player.health);
		Phone.quitToMenu(game);
	}

	@Test
	public void stageClearsOnceTheBossIsGoneAndAnyKeyStartsTheNextStretch() throws Exception {
		GliderGameCanvas game = Phone.play(true);
		Spawner spawner = game.spawner;
		// The update at tick 632 puts the boss, kind 0, into slot 9, and while it is there the
		// stage does not clear.
		spawner.tick = 632;
		spawner.update();
		assertEquals(0, spawner.flyers[9].kind);
		spawner.tick = 650;
		spawner.update();
		Phone.tick(game, 1);
		assertEquals(0, game.gameState);

		// Removing the boss clears the stage within five ticks, in state 1, and the score carries
		// over.
		spawner.flyers[9] = null;
		game.score = 30;
		Phone.tick(game, 5);
		assertEquals(1, game.gameState);
		assertTrue(game.inputReady);
		assertNotNull(midlet.assets.nextStageImage);
		// inputReady is already true, so the key is pressed without a paint; it starts the next
		// stretch with the spawner tick back at 0.
		game.keyPressed(Phone.FIRE);
		assertEquals(0, game.gameState);
		assertEquals(0, spawner.tick);
		assertEquals(30, game.score);
		// Runs the fly-in of the new stretch before leaving.
		Phone.tick(game, 10);
		Phone.quitToMenu(game);
	}

	@Test
	public void gameOverPutsTheScoreIntoTheStoredRankTable() throws Exception {
		GliderGameCanvas game = Phone.play(true);
		game.score = 42;
		// Health 0 plus one hit from the missile ends the game: state 2 within four ticks.
		game.player.health = 0;
		game.spawner.enemyShots[0] = new Missile(Phone.playerX(game) + 5, Phone.playerY(game) + 3, 0, 0);
		Phone.tick(game, 4);
		assertEquals(2, game.gameState);
		assertTrue(game.inputReady);
		// FIRE takes the score to the menu's rank screen, where it heads both the shown and the
		// stored table.
		game.keyPressed(Phone.FIRE);

		final MenuCanvas menu = midlet.menuCanvas;
		assertTrue(Phone.waitFor(() -> Phone.shown() == menu));
		assertEquals(menu.MODE_RANK, menu.screen);
		assertEquals(42, menu.scores[0]);
		assertEquals(42, menu.score);
		assertEquals(42, Phone.storedRanks()[0]);
		Phone.press(menu, Phone.FIRE);
		assertEquals(menu.MODE_MENU, menu.screen);
	}
}
