// Stand-in: Guava's ImmutableMap under a lost name; t_2.a_2 is its Builder (b = put, a = build).
package com.google.common.collect;

public final class t_2 {
    private t_2() {
    }

    public static final class a_2<K, V> {
        private final ImmutableMap.Builder<K, V> builder;

        public a_2(int expectedSize) {
            builder = ImmutableMap.builderWithExpectedSize(expectedSize);
        }

        public a_2<K, V> b(K key, V value) {
            builder.put(key, value);
            return this;
        }

        public ImmutableMap<K, V> a() {
            return builder.buildOrThrow();
        }
    }
}
