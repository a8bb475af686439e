/*
 * Holds fifteen int arrays, each sorted ascending, and twenty-six small int fields ranging from 0
 * to 46. A field's number only has meaning against one array's order: inserting, removing or
 * reordering an entry shifts every later position, so a field pointing past the change selects a
 * different value with no error. Nothing here pairs a field with an array, and every member is
 * public, static and non-final.
 */
package resources;

public abstract class StyleableRes {
    // Index fields: positions of single attributes within the attribute arrays below.
    public static int styleableValueA = 1;
    /**
     * styleableValueA to D run 1 to 4 and skip 0, so as positions they need an array of at least
     * five entries.
     */
    public static int styleableValueB = 2;
    public static int styleableValueC = 3;
    public static int styleableValueD = 4;
    /**
     * styleableValueF to I, like K to N below, run 0 to 3; that fits every array here except N
     * (one entry), S and T (two) and W (three).
     */
    public static int styleableValueF = 0;
    public static int styleableValueG = 1;
    public static int styleableValueH = 2;
    public static int styleableValueI = 3;
    public static int styleableValueK = 0;
    public static int styleableValueL = 1;
    public static int styleableValueM = 2;
    public static int styleableValueN = 3;
    /**
     * At 46 this lies past the end of every array except styleableAttrsA (52 entries) and
     * styleableAttrsD (71); in A it would select 2130969142 + 46 = 2130969188.
     */
    public static int styleableIndexB = 46;
    /**
     * styleableIndexF to L run 0 to 6, which needs seven entries; styleableAttrsE has exactly
     * seven, so 6 is its last valid position.
     */
    public static int styleableIndexF = 0;
    public static int styleableIndexG = 1;
    public static int styleableIndexH = 2;
    public static int styleableIndexI = 3;
    public static int styleableIndexJ = 4;
    public static int styleableIndexK = 5;
    public static int styleableIndexL = 6;
    /**
     * styleableIndexP to R run 0 to 2, which fits styleableAttrsW (three entries) but not S or T;
     * U and V below run 0 to 1.
     */
    public static int styleableIndexP = 0;
    public static int styleableIndexQ = 1;
    public static int styleableIndexR = 2;
    public static int styleableIndexU = 0;
    public static int styleableIndexV = 1;
    /**
     * Position 0 is the only one that the single-entry styleableAttrsN can serve.
     */
    public static int styleableIndexZ = 0;
    /**
     * Fifty-two consecutive values, so position i holds 2130969142 + i; the last, at 51, is
     * 2130969193.
     */
    public static int[] styleableAttrsA = {
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969146,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969165,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170,
            2130969171,
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969179,
            2130969180,
            2130969181,
            2130969182,
            2130969183,
            2130969184,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193
    };
    /**
     * Nine consecutive values: position i holds 2130969526 + i for i from 0 to 8.
     */
    public static int[] styleableAttrsC = {
            2130969526,
            2130969527,
            2130969528,
            2130969529,
            2130969530,
            2130969531,
            2130969532,
            2130969533,
            2130969534
    };
    /**
     * Seventy-one ascending but not consecutive values; the AttrRes fields sit at positions 11
     * (attrA), 12 (attrB), 63 (attrC) and 68 (attrD), and a new entry ahead of any of them would
     * shift it.
     */
    public static int[] styleableAttrsD = {
            2130968688,
            2130968722,
            2130968723,
            2130968724,
            2130968725,
            2130968726,
            2130968727,
            2130968728,
            2130968729,
            2130968730,
            2130968731,
            2130968732,
            2130968943,
            2130968948,
            2130968949,
            2130968952,
            2130968953,
            2130968954,
            2130968955,
            2130968956,
            2130968964,
            2130968965,
            2130968966,
            2130968967,
            2130969038,
            2130969198,
            2130969199,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969294,
            2130969539,
            2130969540,
            2130969541,
            2130969571,
            2130969573,
            2130969583,
            2130969584,
            2130969585,
            2130969586,
            2130969587,
            2130969588,
            2130969589,
            2130969590,
            2130969591,
            2130969592,
            2130969593,
            2130969594,
            2130969595,
            2130969596,
            2130969597,
            2130969598,
            2130969599,
            2130969600,
            2130969601,
            2130969602,
            2130969603,
            2130969604,
            2130969686,
            2130969687,
            2130969688,
            2130969690,
            2130969691,
            2130969692,
            2130969693,
            2130969711,
            2130969715,
            2130969950
    };
    public static int[] styleableAttrsE = {
            2130968643,
            2130968644,
            2130968646,
            2130968986,
            2130968987,
            2130968988,
            2130969380
    };
    public static int[] styleableAttrsM = {
            2130968614,
            2130968748,
            2130968752,
            2130968756,
            2130969059,
            2130969255,
            2130969722,
            2130969723
    };
    public static int[] styleableAttrsN = {
            2130969378
    };
    /**
     * The two smaller values lead only because of ascending order; 2130969569 and 2130969570 sit
     * at positions 3 and 4 here, but at 0 and 1 in T and at 1 and 2 in W and O2.
     */
    public static int[] styleableAttrsO = {
            16843583,
            16843584,
            2130968942,
            2130969569,
            2130969570
    };
    public static int[] styleableAttrsS = {
            2130969254,
            2130969381
    };
    public static int[] styleableAttrsT = {
            2130969569,
            2130969570
    };
    public static int[] styleableAttrsW = {
            2130968882,
            2130969569,
            2130969570
    };
    public static int[] styleableAttrsX = {
            2130968829,
            2130969075,
            2130969211,
            2130969561,
            2130969572,
            2130969582,
            2130969656,
            2130969657,
            2130969667,
            2130969753,
            2130969762,
            2130969763,
            2130969939,
            2130969940,
            2130969941,
            2130969942
    };
    public static int[] styleableAttrsY = {
            2130969408,
            2130969659,
            2130969661,
            2130969662,
            2130969663
    };
    public static int[] styleableAttrsE2 = {
            2130969707,
            2130969708,
            2130969709,
            2130969710
    };
    public static int[] styleableAttrsJ = {
            16843073,
            16843160,
            16843746,
            2130969382
    };
    public static int[] styleableAttrsO2 = {
            2130969259,
            2130969569,
            2130969570,
            2130970004
    };
}
