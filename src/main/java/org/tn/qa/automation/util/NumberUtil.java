/*
 * Multiplies a count by a rate and rounds the product up to a whole number, logging before and
 * after the calculation.
 */
package org.tn.qa.automation.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * 数字处理
 * 
 */
public class NumberUtil {
    private static ILogger logger = Logger.getLogger();

    public static int multiplyUp(int count, double rate) {
        logger.info("计算----开始");
        // Multiplied in decimal, so 100 × 1.1 is 110 and not 110.00000000000001.
        BigDecimal product = BigDecimal.valueOf(rate).multiply(BigDecimal.valueOf(count));
        // CEILING rounds toward positive infinity: 3 × 1.5 = 4.5 gives 5, while -4.5 gives -4.
        int result = product.setScale(0, RoundingMode.CEILING).intValue();
        logger.info("计算----结束");
        return result;
    }
}
