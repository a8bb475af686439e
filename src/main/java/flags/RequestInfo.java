package flags;

/**
 * Details of one request, handed to app.delegates.Injector. Only its identity and printed form are used so far.
 */
public final class RequestInfo {
    @Override
    public String toString() {
        return "RequestInfo";
    }
}
