/*
 * Mutable set of float measurements for a cradle-shaped edge treatment, each starting at zero.
 */
package bottomappbar;

import com.google.android.material.shape.EdgeTreatment;

public final class CradleShapeState extends EdgeTreatment implements Cloneable {

  public float cradleDepth;
  public float cradleWidth;
  public float horizontalOffset;
  public float verticalOffset;
  public float cornerRadius;

  public CradleShapeState() {}
}
