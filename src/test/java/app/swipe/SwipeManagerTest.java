/*
 * Robolectric test of SwipeManager's single-open mode over two SwipeView rows bound to positions 0
 * and 1. `row` builds a 400×80 row with a 100-px button view and a full-width surface, dragging
 * from the right, and lays it out. When a row opens, the manager's selected position moves to that
 * row, and the row that was open before is closed. The test then reopens the layout of a closed,
 * selected row and expects it to show as open again.
 */
package app.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.test.core.app.ApplicationProvider;
import io.alsavel.R;
import io.alsavel.core.widget.swipeListComponent.SwipeView;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeManagerTest {

    @BeforeClass
    public static void keyStore() {
        // Installed once for the class, before any view is built.
        application.FakeAndroidKeyStore.install();
    }

    private SwipeView row(Context context) {
        SwipeView swipeView = new SwipeView(context);
        swipeView.setId(R.id.swipeListContainer);
        View buttons = new View(context);
        // The button view is 100 px wide, a quarter of the 400-px row.
        swipeView.addView(buttons, new FrameLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeView.addView(new View(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeView.setShowMode(SwipeView.ShowMode.LayDown);
        swipeView.addDrag(SwipeView.DragEdge.Right, buttons);
        layOut(swipeView);
        return swipeView;
    }

    private void layOut(SwipeView swipeView) {
        // EXACTLY specs fix the row at 400×80 whatever its children ask for, and layout uses the
        // same bounds.
        swipeView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        swipeView.layout(0, 0, 400, 80);
    }

    @Test
    public void openingOneRowClosesTheOtherInSingleMode() {
        Context context = ApplicationProvider.getApplicationContext();
        // The callback is left empty because only the selected position is checked.
        SwipeManager manager = new SwipeManager(() -> { });
        SwipeView first = row(context);
        SwipeView second = row(context);
        manager.bindPosition(0, first);
        manager.bindPosition(1, second);

        first.open(false, true);
        assertEquals(SwipeView.Status.Open, first.getOpenStatus());
        assertEquals(0, manager.getSelectedPosition());

        second.open(false, true);
        assertEquals(1, manager.getSelectedPosition());
        // The first row slides shut.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing draws the detached view, so `computeScroll`, normally called during drawing, is
        // called by hand to apply the final scroll.
        first.computeScroll();
        assertEquals(SwipeView.Status.Close, first.getOpenStatus());
        assertEquals(SwipeView.Status.Open, second.getOpenStatus());

        // A row laid out again shows the selection it holds.
        second.close(false, false);
        // A view that is not attached to a window gets no layout pass from `requestLayout` alone,
        // so `layOut` runs one directly.
        second.requestLayout();
        layOut(second);
        assertEquals(SwipeView.Status.Open, second.getOpenStatus());
    }
}
