// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the tick timer (a tick has no server to ask, so it does nothing).
// Only the members the sources call; no network, no files.
package timing;

import java.util.Timer;
import java.util.TimerTask;

public final class Timers {
    public static long interval = 60_000L;

    public Timer timer;

    public abstract static class Tick extends TimerTask {
        public abstract void reschedule(long durationToNextTarget);

        @Override
        public void run() {
        }
    }

    public static final class TickTask extends TimerTask {
        public final Tick tick;

        public TickTask(Tick tick) {
            this.tick = tick;
        }

        @Override
        public void run() {
            tick.run();
        }
    }
}
