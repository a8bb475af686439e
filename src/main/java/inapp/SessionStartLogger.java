/*
 * Supplies the fixed message used when startNewSession logs a failure; one shared INSTANCE serves
 * every call.
 */
package inapp;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SessionStartLogger extends Lambda implements Function0 {

    public static final SessionStartLogger INSTANCE = new SessionStartLogger();

    SessionStartLogger() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "startNewSession() : ";
    }
}
