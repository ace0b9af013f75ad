/*
 * Runs GameMIDlet in a headless MicroEmulator and checks the rain against the static drop table
 * GameCanvas shares with RepaintThread. Class setup waits until the canvas is shown with its
 * repaint thread started. One test watches live drops appear and fall. The other stops that
 * thread, runs one tick by hand on prepared drops, then restores the state and restarts the rain.
 */
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class GameTest {

	@BeforeClass
	public static void startGame() throws InterruptedException {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		// Polls for up to ten seconds: 200 tries, 50 ms apart.
		for (int i = 0; i < 200 && !shown(); i++) {
			Thread.sleep(50);
		}
		assertTrue("GameCanvas shown and raining", shown());
	}

	private static boolean shown() {
		return GameCanvas.screen != null && GameCanvas.screen.isShown() && GameCanvas.screen.thread != null;
	}

	@Test
	public void rainSpawnsAndFalls() throws InterruptedException {
		int slot = -1, position = 0;
		for (int i = 0; i < 1000; i++) {
			int[][] drops = GameCanvas.drops();
			if (slot >= 0 && drops[slot][0] > position) {
				return;
			}
			slot = -1;
			for (int j = 0; j < 12 && slot < 0; j++) {
				if (drops[j][0] > 0) {
					slot = j;
					position = drops[j][0];
					int speed = drops[j][1], value = drops[j][2];
					assertTrue("speed " + speed, speed >= 4 && speed <= 7);
					assertTrue("value " + value, value >= 25 && value <= 99);
					// A new drop is expected to start at 1 and move by its speed each tick, so a
					// speed-5 drop can only be at 1, 6, 11 and so on.
					assertEquals("moved from 1 by its speed", 0, (position - 1) % speed);
				}
			}
			Thread.sleep(20);
		}
		fail("no drop spawned and fell");
	}

	@Test
	public void repaintThreadMovesFadesAndFreesDrops() throws InterruptedException {
		GameCanvas canvas = GameCanvas.screen;
		canvas.hideNotify();
		canvas.thread.join(5000);
		assertFalse("requestStop ends the thread", canvas.thread.isAlive());

		Random random = GameCanvas.random;
		final RepaintThread tick = new RepaintThread(canvas);
		// Free slots ask for a random number: the first ask ends the loop after this tick.
		GameCanvas.random = new Random() {
			public int nextInt(int bound) {
				tick.requestStop();
				return 1;
			}
		};
		int[][] drops = GameCanvas.drops();
		// Each entry is position, speed, fade. With top 20 and span 80 the limit is 100, so 96+4
		// frees its slot, 95+4 stays at 99, and fade 27 losing 2 per tick reaches 25 and frees the
		// last drop.
		int[][] before = { { 50, 5, 60 }, { 96, 4, 60 }, { 95, 4, 60 }, { 10, 5, 27 } };
		for (int i = 0; i < 12; i++) {
			drops[i] = i < before.length ? before[i].clone() : new int[3];
		}
		GameCanvas.top = 20;
		GameCanvas.span = 80;
		GameCanvas.setLevel((byte) 7);
		try {
			tick.run();
			assertArrayEquals(new int[] { 55, 5, 58 }, drops[0]);
			assertEquals("reaches top + span", 0, drops[1][0]);
			assertEquals("just above top + span", 99, drops[2][0]);
			assertEquals("faded to 25", 0, drops[3][0]);
			assertEquals(3, GameCanvas.level());
		} finally {
			// Rain goes on as before, with the test's drops freed.
			GameCanvas.random = random;
			GameCanvas.top = 0;
			for (int i = 0; i < 12; i++) {
				drops[i][0] = 0;
			}
			// Starts a fresh RepaintThread so the rain resumes after the test.
			canvas.showNotify();
		}
	}
}
