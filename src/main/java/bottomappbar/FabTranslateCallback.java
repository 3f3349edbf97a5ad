/*
 * Callback that is invoked with a FloatingActionButton. It sets the button's horizontal
 * translation to the value the bar's f method returns for buttonIndex. It then passes a nested
 * callback and true to the button's m method. The nested callback's b reads the static
 * BottomAppBar.m and null-checks the bar.
 */
package bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateCallback extends FloatingActionButton.a_2 {

    public final BottomAppBar bottomAppBar;
    public final int buttonIndex;

    public FabTranslateCallback(BottomAppBar bottomAppBar, int buttonIndex) {
        this.bottomAppBar = bottomAppBar;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public final void a(FloatingActionButton floatingActionButton) {
        floatingActionButton.setTranslationX(this.bottomAppBar.f(this.buttonIndex));
        floatingActionButton.m(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                BottomAppBar bottomAppBar = FabTranslateCallback.this.bottomAppBar;
                int styleRes = BottomAppBar.m;
                bottomAppBar.getClass();
            }
        }, true);
    }
}
