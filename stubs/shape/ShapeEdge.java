// Stand-in: Material's com.google.android.material.shape.EdgeTreatment under the plain name ShapeEdge
// (the base of bottomappbar.CradleShapeState, a copy of BottomAppBar's top edge treatment).
package shape;

import com.google.android.material.shape.EdgeTreatment;

public class ShapeEdge extends EdgeTreatment {
}
