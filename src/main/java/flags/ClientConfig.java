package flags;

/**
 * Client configuration handed to app.delegates.Injector. Only its identity and printed form are used so far.
 */
public final class ClientConfig {
    @Override
    public String toString() {
        return "ClientConfig";
    }
}
