/* Stand-in for UPM's optional value. */
package com.atlassian.upm.api.util;

public final class Option<T> {

    private final T value;

    private Option(T value) {
        this.value = value;
    }

    public static <T> Option<T> none() {
        return new Option<>(null);
    }

    /**
     * This stub's some(null) gives an empty Option, whereas the library's some rejects null.
     */
    public static <T> Option<T> some(T value) {
        return new Option<>(value);
    }

    public boolean isDefined() {
        return value != null;
    }

    public T get() {
        if (value == null) throw new IllegalStateException("none");
        return value;
    }
}
