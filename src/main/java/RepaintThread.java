/**
 * Every 100 ms until requestStop is called, repaints the canvas, then advances twelve shared drop
 * slots (Y position, speed, fade value) and masks the level into 0..3.
 */
final class RepaintThread extends Thread {
	/**
	 * Volatile so a stop requested from another thread is seen by the loop.
	 */
	private volatile boolean running;
	private final GameCanvas canvas;

RepaintThread(GameCanvas canvas) {
		this.canvas = canvas;
		this.running = true;
	}

	public final void run() {
		while (this.running) {
			this.canvas.repaint();
			GameCanvas.screen.serviceRepaints();
			for (int i = 0; i < 12; i++) {
				// A Y of 0 marks an idle slot, which starts a drop with a 1-in-32 chance each
				// tick.
				if (GameCanvas.drops()[i][0] == 0) {
					if (GameCanvas.random.nextInt(32) == 0) {
						GameCanvas.drops()[i][0] = 1;
						// 下落速度，每次下落像素增值
						GameCanvas.drops()[i][1] = 4 + GameCanvas.random.nextInt(4);
						// Fade starts between 25 and 99, so a drop starting at 99 reaches the
						// floor of 25 after 37 ticks.
						GameCanvas.drops()[i][2] = 25 + GameCanvas.random.nextInt(75);
					}
				} else {
					// 下落时，雨点逐渐消失。每次递减2，降至25停止
					GameCanvas.drops()[i][2] = Math.max(25, GameCanvas.drops()[i][2] - 2);
					// 当前雨点Y坐标 + 下落速度
					GameCanvas.drops()[i][0] += GameCanvas.drops()[i][1];
					// The slot is freed once the drop passes top + span or has fully faded.
					if (GameCanvas.drops()[i][0] >= GameCanvas.top + GameCanvas.span || GameCanvas.drops()[i][2] <= 25) {
						GameCanvas.drops()[i][0] = 0;
					}
				}
			}

			// 保持在 0..3 范围内
			GameCanvas.setLevel((byte) (GameCanvas.level() & 3));

			try {
				Thread.sleep(100L);
			} catch (Exception e) {
			}
		}

	}

	public final void requestStop() {
		this.running = false;
	}

}
