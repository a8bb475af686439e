/*
 * Integer division with a caller-chosen rounding mode, plus numeric constants.
 */
package app.math;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public abstract class DecimalMath {

    static final BigInteger HEX_CONSTANT = new BigInteger("16a09e667f3bcc908b2fb1366ea957d3e3adec17512775099da2f590b0667322a", 16);
    private static final double LOG_TEN = Math.log(10.0d);
    private static final double LOG_TWO = Math.log(2.0d);

    /**
     * Rounds at scale 0, e.g. 7/2 gives 4 under HALF_UP and 3 under FLOOR; a zero divisor throws
     * ArithmeticException.
     */
    public static BigInteger divideToInteger(BigInteger dividend, BigInteger divisor, RoundingMode roundingMode) {
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), 0, roundingMode).toBigIntegerExact();
    }
}
