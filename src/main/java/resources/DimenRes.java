/*
 * Holds eighteen int values in ascending order as public static fields; nothing here computes or
 * checks them.
 */
package resources;

/**
 * The fields are not final, so the compiler does not copy them into callers; reassigning one
 * changes what every later read sees.
 */
public abstract class DimenRes {
    public static int dimenA = 2131165532;
    public static int dimenB = 2131165533;
    public static int dimenC = 2131165534;
    public static int dimenD = 2131165535;
    public static int dimenE = 2131165536;
    public static int dimenF = 2131165537;
    public static int dimenG = 2131165574;
    public static int dimenH = 2131165575;
    public static int dimenI = 2131165578;
    public static int dimenJ = 2131165579;
    public static int dimenK = 2131165580;
    public static int dimenL = 2131165583;
    public static int dimenM = 2131165584;
    public static int dimenN = 2131165585;
    public static int dimenO = 2131165590;
    public static int dimenP = 2131165609;
    public static int dimenQ = 2131165615;
    public static int dimenR = 2131166026;
}
