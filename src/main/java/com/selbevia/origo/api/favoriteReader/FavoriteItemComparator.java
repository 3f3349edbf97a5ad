package com.selbevia.origo.api.favoriteReader;

import app.ble.trigger.ReaderWrapper;

import java.util.Comparator;

// Comparator that sorts readers open-first, then by descending signal strength.
public final class FavoriteItemComparator implements Comparator
{
    // Shared instance.
    public static final FavoriteItemComparator INSTANCE = new FavoriteItemComparator();

    @Override
    public final int compare(Object obj, Object obj2)
    {
        ReaderWrapper first = (ReaderWrapper) obj;
        ReaderWrapper second = (ReaderWrapper) obj2;
        int counter = OrigoFavoriteReaderManager.counterSeed + 33;
        OrigoFavoriteReaderManager.counterIndex = counter % 128;
        boolean odd = counter % 2 != 0;
        // An open reader always sorts ahead of a closed one.
        int result;
        if (first.isReaderOpen && !second.isReaderOpen) {
            int branchCounter = OrigoFavoriteReaderManager.counterSeed + 51;
            OrigoFavoriteReaderManager.counterIndex = branchCounter % 128;
            branchCounter %= 2;
            result = -1;
            // If both states match, prefer higher RSSI first.
        } else if (first.isReaderOpen || (second.isReaderOpen ? 45 : 62) == 62) {
            result = Integer.compare(second.getRssi(), first.getRssi());
            // A closed reader sorts after an open one.
        } else {
            int branchCounter = OrigoFavoriteReaderManager.counterSeed + 117;
            OrigoFavoriteReaderManager.counterIndex = branchCounter % 128;
            int branchParity = branchCounter % 2;
            result = 1;
            int exitCounter = OrigoFavoriteReaderManager.counterSeed + 107;
            OrigoFavoriteReaderManager.counterIndex = exitCounter % 128;
            int exitParity = exitCounter % 2;
        }
        if (odd) {
            int trap = 56 / 0;
        }
        return result;
    }
}
