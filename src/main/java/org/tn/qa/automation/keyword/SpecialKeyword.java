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
        boolean isVisible = poParam.getBoolean("isLater");
        // isLater is read into a variable named isVisible but carries the later-than flag; the
        // comparison itself happens in Mobiles.
        Mobiles.current().compartTime(time1, time2, isVisible);
    }
}
