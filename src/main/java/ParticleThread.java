/**
 * Repeatedly draws and flushes a canvas frame, then advances ParticleCanvas's shared table of
 * twelve particles, trims the phase, and sleeps 100 ms until requestStop clears the flag.
 */
final class ParticleThread extends Thread {

    /**
     * Volatile so a stop request made from another thread is seen by the loop.
     */
    private volatile boolean running;
    private final ParticleCanvas canvas;

    ParticleThread(ParticleCanvas canvas) {
        this.canvas = canvas;
        running = true;
    }

    public final void run() {
        int[][] particles;

        while (running) {
            canvas.drawFrame(canvas.getFrame());
            canvas.flushGraphics();

            particles = ParticleCanvas.particles();

            for (int i = 0; i < 12; i++) {
                // A slot whose first entry is 0 is free and is refilled only when random(32)
                // returns 0.
                if (particles[i][0] == 0) {
                    if (ParticleCanvas.random(32) == 0) {
                        /* create new particle */
                        particles[i][0] = 1;
                        particles[i][1] = 3 + ParticleCanvas.random(3);
                        particles[i][2] = 25 + ParticleCanvas.random(75);
                    }
                } else {
                    /* update particle value */
                    particles[i][2] = Math.max(25, particles[i][2] - 2);
                    particles[i][0] += particles[i][1];
                    // The particle is freed once it reaches resetY plus spanY or its value has
                    // decayed to 25, so a value of 27 retires on the next pass.
                    if (particles[i][0] >= ParticleCanvas.resetY + ParticleCanvas.spanY ||
                            particles[i][2] <= 25) {
                        particles[i][0] = 0;
                    }
                }
            }

            // Keeps only the low two bits, holding the phase within 0 to 3.
            ParticleCanvas.setPhase((byte) (ParticleCanvas.getPhase() & 3));

            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }

        }
    }

    public final void requestStop() {
        running = false;
    }
}
