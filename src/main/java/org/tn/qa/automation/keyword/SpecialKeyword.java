package org.tn.qa.automation.keyword;

import org.tn.qa.automation.component.mobile.Mobiles;
import org.tn.qa.automation.execute.Parameter;

/**
 * 特殊定制化关键字.
 *
 */
public class SpecialKeyword {

    /**
     * 比较两个时间的先后.
     *
     * @param poParam 参数
     */
    public static void compartTime(Parameter poParam) {
        String time1 = poParam.getString("time1");
        String time2 = poParam.getString("time2");
        boolean isLater = poParam.getBoolean("isLater");
        // The comparison itself happens in the current mobile window.
        Mobiles.current().compartTime(time1, time2, isLater);
    }
}
