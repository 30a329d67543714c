// Stand-in for Kotlin's collection index checks.
package collections;

public final class CollectionChecks {
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
