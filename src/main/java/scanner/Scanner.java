/*
 * Contract for starting a reader scan that reports to a feedback object, and for stopping it.
 */
package scanner;

import feedback.ReaderFeedback;

public interface Scanner {

    void stop();

    void start(ReaderFeedback callback);
}
