/*
 * Receives reader appearance, disappearance and update events, each as a ReaderWrapper.
 */
package app.ble.trigger;

public interface ReaderEventSink {
    void readerAppeared(ReaderWrapper readerWrapper);

    void readerDisappeared(ReaderWrapper readerWrapper);

    void readerUpdated(ReaderWrapper readerWrapper);
}
