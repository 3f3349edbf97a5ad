// Stand-in: media3's ListenerSet under its lost name l_2; a_2 is ListenerSet.Event (invoke(listener)).
package c4;

import androidx.annotation.Nullable;
import androidx.media3.common.util.ListenerSet;

public final class l_2 {
    private l_2() {
    }

    public interface a_2<T> extends ListenerSet.Event<T> {
        @Override
        void invoke(@Nullable T listener);
    }
}
