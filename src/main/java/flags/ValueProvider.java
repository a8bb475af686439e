package flags;

/**
 * Source of configuration values, handed to app.delegates.Injector. Only its identity and printed form are used so far.
 */
public final class ValueProvider {
    @Override
    public String toString() {
        return "ValueProvider";
    }
}
