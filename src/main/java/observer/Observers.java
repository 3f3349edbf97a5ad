/*
 * Declares a nested observer callback that receives each change wrapped in an ObservedValue.
 */
package observer;

public interface Observers<T> {

  interface Observer<T> {

    void onChanged(ObservedValue<T> status);
  }
}
