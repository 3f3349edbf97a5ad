/*
 * Supplies the schedulers callers use for I/O work and for computation work.
 */
package installation;

import async.Scheduler;

public interface SchedulerProvider
{

    Scheduler ioScheduler();
    Scheduler computeScheduler();
}
