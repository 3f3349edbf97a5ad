package app.util;

import java.util.List;

/**
 * A list whose entries are counted; the SDK keys scan check asks it whether any key is listed.
 */
public final class CountedList {
    private final List<?> items;

    public CountedList(List<?> items) {
        this.items = items;
    }

    public int count() {
        return items.size();
    }
}
