/*
 * Holds nine ascending int values as public static fields; none is final, so each use reads the
 * field at run time.
 */
package resources;

public abstract class StringRes {
    public static int stringA = 2131624040;
    public static int stringB = 2131624041;
    public static int stringC = 2131624042;
    public static int stringD = 2131624043;
    public static int stringE = 2131624048;
    public static int stringF = 2131624056;
    public static int stringG = 2131624058;
    public static int stringH = 2131624061;
    public static int stringI = 2131624062;
}
