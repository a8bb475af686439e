package logging;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/**
 * Logging entry point. Messages are built lazily by a Function0, so callers pay for the string
 * only when it is written. Levels: 1 error, 2 warning, 3 info, 4 debug, anything else verbose.
 */
public final class Logger {
    public static final Companion Companion = new Companion();

    /** The app's log by tag (see Logs): {@code Logger.tree.tag(name)} then {@code Logger.tree.i(message)}. */
    public static final Logs.Logger tree = Logs.INSTANCE.getTree();

    private Logger() {
    }

    /** The tag of the next message ({@code Logger.tag(name)} then {@code Logger.i(message)}, as through tree). */
    public static void tag(String name) {
        tree.tag(name);
    }

    public static void i(String message) {
        tree.i(message);
    }

    public static void d(String message) {
        tree.debug(message);
    }

    public static final class Companion {
        private static final String TAG = "App";

        private Companion() {
        }

        public void log(int level, Throwable throwable, Function0 message) {
            String text;
            try {
                Object built = message == null ? null : message.invoke();
                text = String.valueOf(built);
            } catch (Throwable t) {
                text = "<message failed: " + t + ">";
            }
            switch (level) {
                case 1:
                    Log.e(TAG, text, throwable);
                    break;
                case 2:
                    Log.w(TAG, text, throwable);
                    break;
                case 3:
                    Log.i(TAG, text, throwable);
                    break;
                case 4:
                    Log.d(TAG, text, throwable);
                    break;
                default:
                    Log.v(TAG, text, throwable);
                    break;
            }
        }
    }
}
