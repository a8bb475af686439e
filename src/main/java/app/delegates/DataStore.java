/*
 * Builds the text of log messages for store operations. Each static call* method hands its own
 * name to describe as the operation, and describe prefixes it with the store's tag. The methods
 * that take a key add it to the message; the others pass null and leave it out. The only state is
 * the tag, which is set once in the constructor, so one store can build messages from any thread.
 */
package app.delegates;

/**
 * A store whose operations report what they do through lazily built messages. The call* statics
 * are the bodies behind the deferred DataStoreCall* functions: each builds the message for one
 * store operation, naming the key when the operation has one. (Each deferred function holds
 * the store, and the key if any, and builds the message only on invoke(), as the message
 * lambdas passed to logging.Logger do.)
 */
public class DataStore {
    /**
     * Starts every message, so each line in a shared log shows which store it came from.
     */
    private final String tag;

    public DataStore(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return tag;
    }

    /**
     * With tag "Prefs", operation "callA" and key "theme", this gives "Prefs callA() : key:
     * theme". With a null key it gives "Prefs callA() : ", which ends in a space. It is
     * package-private, so code outside the package reaches it only through the call* statics.
     */
    final String describe(String operation, String key) {
        return key == null ? tag + " " + operation + "() : " : tag + " " + operation + "() : key: " + key;
    }

    /**
     * Hands back the message as an Object. A key is passed to describe as it stands, so a null key
     * here gives the same text as the keyless form.
     */
    public static Object callA(DataStore store, String key) {
        return store.describe("callA", key);
    }

    public static Object callD(DataStore store, String key) {
        return store.describe("callD", key);
    }

    public static Object callI(DataStore store, String key) {
        return store.describe("callI", key);
    }

    public static Object callK(DataStore store, String key) {
        return store.describe("callK", key);
    }

    public static Object callL(DataStore store, String key) {
        return store.describe("callL", key);
    }

    public static Object callLowerB(DataStore store, String key) {
        return store.describe("callLowerB", key);
    }

    public static Object callLowerE(DataStore store, String key) {
        return store.describe("callLowerE", key);
    }

    public static Object callP(DataStore store, String key) {
        return store.describe("callP", key);
    }

    public static Object callS(DataStore store, String key) {
        return store.describe("callS", key);
    }

    public static Object callUpperC(DataStore store, String key) {
        return store.describe("callUpperC", key);
    }

    public static Object callUpperE(DataStore store, String key) {
        return store.describe("callUpperE", key);
    }

    public static Object callUpperT(DataStore store, String key) {
        return store.describe("callUpperT", key);
    }

    public static Object callUpperU(DataStore store, String key) {
        return store.describe("callUpperU", key);
    }

    /**
     * The keyless form: describe always gets null here, so the message ends at the operation's
     * name and has no key part.
     */
    public static Object callF(DataStore store) {
        return store.describe("callF", null);
    }

    public static Object callH(DataStore store) {
        return store.describe("callH", null);
    }

    public static Object callJ(DataStore store) {
        return store.describe("callJ", null);
    }

    public static Object callLowerG(DataStore store) {
        return store.describe("callLowerG", null);
    }

    public static Object callM(DataStore store) {
        return store.describe("callM", null);
    }

    public static Object callO(DataStore store) {
        return store.describe("callO", null);
    }

    public static Object callQ(DataStore store) {
        return store.describe("callQ", null);
    }

    public static Object callR(DataStore store) {
        return store.describe("callR", null);
    }

    /**
     * Its operation name is "callR2", so its messages differ from those of callR even for the same
     * store.
     */
    public static Object callR2(DataStore store) {
        return store.describe("callR2", null);
    }

    public static Object callT(DataStore store) {
        return store.describe("callT", null);
    }

    public static Object callU(DataStore store) {
        return store.describe("callU", null);
    }

    public static Object callUpperB(DataStore store) {
        return store.describe("callUpperB", null);
    }

    public static Object callUpperF(DataStore store) {
        return store.describe("callUpperF", null);
    }

    public static Object callUpperG(DataStore store) {
        return store.describe("callUpperG", null);
    }

    public static Object callUpperH(DataStore store) {
        return store.describe("callUpperH", null);
    }

    public static Object callUpperI(DataStore store) {
        return store.describe("callUpperI", null);
    }

    public static Object callUpperN(DataStore store) {
        return store.describe("callUpperN", null);
    }

    public static Object callUpperP(DataStore store) {
        return store.describe("callUpperP", null);
    }

    public static Object callV(DataStore store) {
        return store.describe("callV", null);
    }

    /**
     * Likewise "callV2", so its messages can be told apart from those of callV in the log.
     */
    public static Object callV2(DataStore store) {
        return store.describe("callV2", null);
    }

    public static Object callW(DataStore store) {
        return store.describe("callW", null);
    }

    public static Object callX(DataStore store) {
        return store.describe("callX", null);
    }
}
