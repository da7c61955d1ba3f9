package org.tn.qa.automation.util;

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
        double product = rate * count;
        // Any fractional part rounds up, so 7 × 0.3 = 2.1 gives 3.
        int result = (int) Math.ceil(product);
        logger.info("计算----结束");
        return result;
    }
}
