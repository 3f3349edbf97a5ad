package io.alsavel;

/**
 * The variable ids of the program's layouts, as data binding's compiler writes them. The bindings
 * name only _all; their setters and setVariable use the other ids as numbers.
 */
public class BR {
    public static final int _all = 0;
}
