package de.dordeto.futureleague_wirtschaft;

import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Kleine Hilfsfunktionen für Streams.
 */
public final class FuncUtils {

    private FuncUtils() {
        throw new UnsupportedOperationException("Utility class");
    }

    /**
     * Sammelt einen Stream zu seinem einzigen Element. Ein leerer Stream ergibt null, mehr als ein
     * Element wirft eine IllegalStateException.
     */
    public static <T> Collector<T, ?, T> toSingleton() {
        return Collectors.collectingAndThen(Collectors.toList(), (List<T> list) -> {
            if (list.isEmpty()) {
                return null;
            }
            if (list.size() > 1) {
                throw new IllegalStateException("Es wurde mehr als ein Element gefunden: " + list.size());
            }
            return list.get(0);
        });
    }
}
