import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

	/** The canvas being shown; RepaintThread flushes its repaints. */
	public static GameCanvas screen;

	public static Random random = new Random();

	/** 12 drops of {y position, speed, fade value}; a position of 0 marks a free slot. */
	private static final int[][] drops = new int[12][3];

	/** A drop is freed once its position reaches top + span, the canvas's bottom edge. */
	public static int top;
	public static int span;

	private static byte level;

	RepaintThread thread;

	public GameCanvas() {
		screen = this;
	}

	public static int[][] drops() {
		return drops;
	}

	public static byte level() {
		return level;
	}

	public static void setLevel(byte value) {
		level = value;
	}

	protected void paint(Graphics g) {
		g.setColor(0x101020);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < 12; i++) {
			if (drops[i][0] != 0) {
				// Fade values run from 25 to 99: the higher, the brighter the streak.
				int shade = drops[i][2] * 255 / 99;
				g.setColor(shade / 2, shade / 2, shade);
				int x = (2 * i + 1) * getWidth() / 24;
				g.drawLine(x, drops[i][0] - 2 * drops[i][1], x, drops[i][0]);
			}
		}
	}

	protected void showNotify() {
		span = getHeight();
		thread = new RepaintThread(this);
		thread.start();
	}

	protected void hideNotify() {
		thread.requestStop();
	}

}
