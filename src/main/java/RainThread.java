/**
 * Animates up to 12 raindrops on a RainCanvas until stopped: each pass repaints the owner,
 * advances or spawns drops in the canvas's shared drop table, masks the canvas state, then sleeps.
 * Each drop row holds position, speed and intensity, and position 0 marks a free slot.
 */
final class RainThread
extends Thread {
    /**
     * Volatile so a requestStop call from another thread is seen by the loop.
     */
    private volatile boolean running;
    private final RainCanvas owner;

    RainThread(RainCanvas owner) {
        this.owner = owner;
        this.running = true;
    }

    @Override
    public final void run() {
        while (this.running) {
            // Repaint canvas and flush display
            this.owner.repaint();
            RainCanvas.screen.serviceRepaints();
            
            // Update raindrop positions
            for (int i = 0; i < 12; ++i) {
                if (RainCanvas.getDrops()[i][0] == 0) {
                    // New raindrop - random chance to spawn
                    if (RainCanvas.random.nextInt(32) == 0) {
                        RainCanvas.getDrops()[i][0] = 1; // Position
                        RainCanvas.getDrops()[i][1] = 4 + RainCanvas.random.nextInt(4); // Speed
                        RainCanvas.getDrops()[i][2] = 25 + RainCanvas.random.nextInt(75); // Intensity
                    }
                } else {
                    // Existing raindrop - fade and move
                    RainCanvas.getDrops()[i][2] = Math.max(25, RainCanvas.getDrops()[i][2] - 2);
                    RainCanvas.getDrops()[i][0] += RainCanvas.getDrops()[i][1];
                    // Intensity never goes below 25, so this test fires once it reaches 25; a drop
                    // at 29 fades to 27, then 25, and is freed on that pass.
                    if (RainCanvas.getDrops()[i][0] >= RainCanvas.dropLimit + RainCanvas.dropOffset || 
                        RainCanvas.getDrops()[i][2] <= 25) {
                        RainCanvas.getDrops()[i][0] = 0; // Reset
                    }
                }
            }
            
            // Keep only the low two state bits
            RainCanvas.setState((byte)(RainCanvas.getState() & 3));
            
            try {
                // Gives about ten updates a second; interrupts are swallowed, so only requestStop
                // ends the loop.
                Thread.sleep(100L);
            }
            catch (Exception e) {}
        }
    }

    public final void requestStop() {
        // The loop exits only after finishing its current pass and sleep.
        this.running = false;
    }
}
