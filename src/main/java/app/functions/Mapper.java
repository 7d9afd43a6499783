/*
 * A functional interface mapping a T to an R, usable as a lambda target.
 */
package app.functions;

/**
 * A function from one value to another.
 */
@FunctionalInterface
public interface Mapper<T, R> {
    R apply(T value);
}
