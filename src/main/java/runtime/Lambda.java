package runtime;

import java.io.Serializable;

/**
 * Base of hand-written function objects; it only records how many arguments the function takes
 * (as kotlin.jvm.internal.Lambda does). Subclasses also implement a kotlin FunctionN interface.
 */
public abstract class Lambda implements Serializable {
    private final int arity;

    protected Lambda(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
