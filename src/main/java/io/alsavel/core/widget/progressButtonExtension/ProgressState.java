/*
 * Holds an anchor fixed at -1 and a mutable scale starting at 1.
 */
package io.alsavel.core.widget.progressButtonExtension;

public class ProgressState{

  public final int anchor;
  public int scale = 1;

  public ProgressState(){
      anchor = -1;
  }
}
