package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BugfenderLoggerTest {

    @Test
    public void countsUpTo5000StillPassThenLoggingStops() {
        BugfenderLogger.logCount = 4999;
        BugfenderLogger.log("tag", "a");          // 4999 passes
        BugfenderLogger.logRemote("tag", "b");    // 5000 passes (the notice), counted without a service
        assertEquals(5001, BugfenderLogger.logCount);
        BugfenderLogger.log("tag", "c");          // 5001 is over the limit
        BugfenderLogger.logRemote("tag", "d");
        assertEquals(5001, BugfenderLogger.logCount);
    }
}
