// Stand-in for Kotlin's one-argument function type.
package functions;

public interface UnaryFunction {
    Object invoke(Object argument);
}
