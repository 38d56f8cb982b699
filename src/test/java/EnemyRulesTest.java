/*
 * Checks enemy rules outside the emulator: every enemy is built with null in place of the MIDlet,
 * then driven by calling its methods directly. The cases cover hitTest edges for the player's box
 * variants and the three enemy kinds, and the stage sequence a boss returns while stages() turns
 * it after each stage. They also cover the count a lead plane returns and the per-move steps of a
 * Missile.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Hit boxes, movement, the boss's stage cycle, the plane's counter and the aim of enemy shots. */
public class EnemyRulesTest {

	@Test
	public void hitBoxesTakeInTheirLeftRightAndTopEdgesButNotTheBottom() {
		CollisionBox player = new CollisionBox();
		player.variant = 1;
		// With variant 1 and the box at (0, 0), x hits from 5 to 14 and misses at 4 and 15, and y
		// hits at 4 and 11 but not at 12.
		assertTrue(player.hitTest(0, 0, 5, 4));
		assertTrue(player.hitTest(0, 0, 14, 11));
		assertFalse(player.hitTest(0, 0, 4, 4));
		assertFalse(player.hitTest(0, 0, 15, 4));
		assertFalse(player.hitTest(0, 0, 5, 12));
		// Variant 2 moves the left edge out to 4 and the right edge in below 14, and variant 3
		// misses even at (8, 8).
		player.variant = 2;
		assertTrue(player.hitTest(0, 0, 4, 4));
		assertFalse(player.hitTest(0, 0, 14, 4));
		player.variant = 3;
		assertFalse(player.hitTest(0, 0, 8, 8));

		Bird bird = new Bird(null, 10, 20, 0, 0);
		// A Bird at (10, 20) hits from (12, 23) to (24, 34), that is offsets 2 to 14 across and 3
		// to 14 down, and the Bird2 and Plane checks show the same offsets.
		assertTrue(bird.hitTest(12, 23) && bird.hitTest(24, 34));
		assertFalse(bird.hitTest(11, 23) || bird.hitTest(25, 34) || bird.hitTest(24, 35));
		Bird2 flyer = new Bird2(null, 20, 30, 0, 1);
		assertTrue(flyer.hitTest(22, 33) && flyer.hitTest(34, 44));
		assertFalse(flyer.hitTest(21, 33) || flyer.hitTest(35, 44) || flyer.hitTest(34, 45));
		Plane plane = new Plane(null, 0, 0, 0, 0);
		assertTrue(plane.hitTest(2, 3) && plane.hitTest(14, 14));
		assertFalse(plane.hitTest(1, 3) || plane.hitTest(15, 14) || plane.hitTest(14, 15));
	}

	/** Runs a formation as the game does, turning it to the heading that each stage gives. */
	private List<Integer> stages(Bird2 flyer) {
		// Only non-zero stages reach heading[stage], so index 0 is never read and stages 1 to 5
		// turn the flyer to 6, 2, 7, 8 and 9.
		int[] heading = {5, 6, 2, 7, 8, 9};
		List<Integer> stages = new ArrayList<Integer>();
		// Stops after 300 updates or seven stages, whichever comes first, so a flyer that never
		// changes stage returns an empty list.
		for(int i = 0; i < 300 && stages.size() < 7; i++) {
			int stage = flyer.update();
			if(stage != 0) {
				stages.add(stage);
				flyer.direction = heading[stage];
			}
		}
		return stages;
	}

	@Test
	public void theBossLoopsThroughStagesOneToFiveAndOtherKindsStayInStageZero() {
		Bird2 boss = new Bird2(null, 55, -11, 5, 0);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 1, 2), stages(boss));
		Bird2 escort = new Bird2(null, 55, -11, 5, 2);
		assertEquals(Arrays.asList(), stages(escort));
		// Kind 2 never reports a stage, so it keeps its starting direction 5 and moves 4 down on
		// each of the 300 updates.
		assertEquals(-11 + 300 * 4, escort.y);
	}

	@Test
	public void theLeadPlaneCountsOneToSixPastTheBoundsThenStartsAgain() {
		Plane lead = new Plane(null, 80, 40, 0, 1);
		Plane other = new Plane(null, 80, 40, 0, 0);
		List<Integer> counts = new ArrayList<Integer>();
		for(int i = 0; i < 10; i++) {
			counts.add(lead.update());
			assertEquals(0, other.update());
		}
		// Only kind 1 counts: it returns 0 twice, 1, then 0 once more, then 2 to 6 on consecutive
		// updates before wrapping to 1.
		assertEquals(Arrays.asList(0, 0, 1, 0, 2, 3, 4, 5, 6, 1), counts);
	}

	@Test
	public void enemyShotsReachTheirTargetAndGoRightWhenTooClose() {
		Missile shot = new Missile(10, 0, 50, 40);
		for(int i = 0; i < 5; i++) {
			shot.move();
		}
		// From (10, 0) to (50, 40) takes five moves of 8 each way.
		assertEquals(50, shot.x);
		assertEquals(40, shot.y);
		// A target 40 below and 10 to the left gives a step of -10 / 5 = -2.
		assertEquals(-2, new Missile(10, 0, 0, 40).stepX);
		// With the target only 7 below, the step is 4 to the right although the target lies to the
		// left.
		assertEquals(4, new Missile(10, 0, -50, 7).stepX);
	}
}
