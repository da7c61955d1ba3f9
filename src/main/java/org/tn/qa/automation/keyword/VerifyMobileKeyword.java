/*
 * Provides verification keywords that read a Parameter, build an ElementLocator from its "locator"
 * text and call a verify method on the session returned by Mobiles.current(), which decides pass
 * or fail. Four keywords turn a Chinese mode label into a MatchMode before delegating, falling
 * back to ExactMatch. verifyComboSelectOption chooses between a single-value and a multi-value
 * overload by splitting the expected text. verifyelementToNextOpe does not fail at all: it clicks
 * a second element only when the first one's existence matches the expected flag.
 */
package org.tn.qa.automation.keyword;

import org.tn.qa.automation.component.mobile.Mobiles;
import org.tn.qa.automation.execute.Parameter;
import org.tn.qa.automation.param.ElementLocator;
import org.tn.qa.automation.param.MatchMode;

/**
 * The type Verify mobile keyword.
 */
public class VerifyMobileKeyword {

    /**
     * Verify element visible.
     *
     * @param poParam the po param
     */
    public static void verifyElementVisible(Parameter poParam) {
        // The expected boolean goes through unchanged, so one keyword asserts either the visible
        // or the hidden state.
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        boolean isVisible = poParam.getBoolean("isVisible");
        Mobiles.current().verifyElementVisible(oLocator, isVisible);
    }

    /**
     * Verify element enabled.
     *
     * @param poParam the po param
     */
    public static void verifyElementEnabled(Parameter poParam) {
        // The same pattern applies: isEnabled false asserts that the element is disabled.
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        boolean isEnabled = poParam.getBoolean("isEnabled");
        Mobiles.current().verifyElementEnabled(oLocator, isEnabled);
    }

    /**
     * Verify element selected.
     *
     * @param poParam the po param
     */
    public static void verifyElementSelected(Parameter poParam) {
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        boolean isSelected = poParam.getBoolean("isSelected");
        Mobiles.current().verifyElementSelected(oLocator, isSelected);
    }

    /**
     * Verify element existed.
     *
     * @param poParam the po param
     */
    public static void verifyElementExisted(Parameter poParam) {
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        boolean isExisted = poParam.getBoolean("isExisted");
        Mobiles.current().verifyElementExisted(oLocator, isExisted);
    }

    /**
     * Verify element text.
     *
     * @param poParam the po param
     */
    public static void verifyElementText(Parameter poParam) {
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        String sText = poParam.getString("text");
        String sMode = poParam.getString("mode");
        boolean bMatched = poParam.getBoolean("matched");
        MatchMode oMode;
        // Labels are compared with String.equals, so they must match exactly, with no trimming or
        // case folding. An unrecognised label such as "exact" falls back to ExactMatch. A null
        // mode throws NullPointerException.
        if (sMode.equals("精确匹配")) {
            oMode = MatchMode.ExactMatch;
        } else if (sMode.equals("模糊匹配")) {
            oMode = MatchMode.PartialMatch;
        } else if (sMode.equals("正则表达式匹配")) {
            oMode = MatchMode.RegexMatch;
        } else {
            oMode = MatchMode.ExactMatch;
        }
        Mobiles.current().verifyElementText(oLocator, sText, oMode, bMatched);
    }

    /**
     * Verify element text 1.
     *
     * @param poParam the po param
     */
    public static void verifyElementText1(Parameter poParam) {
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        // index selects one of the elements the locator matches, and it is passed to the
        // index-taking verifyElementText overload.
        int index = poParam.getInt("index");
        String sText = poParam.getString("text");
        String sMode = poParam.getString("mode");
        boolean bMatched = poParam.getBoolean("matched");
        MatchMode oMode;
        if (sMode.equals("精确匹配")) {
            oMode = MatchMode.ExactMatch;
        } else if (sMode.equals("模糊匹配")) {
            oMode = MatchMode.PartialMatch;
        } else if (sMode.equals("正则表达式匹配")) {
            oMode = MatchMode.RegexMatch;
        } else {
            oMode = MatchMode.ExactMatch;
        }
        Mobiles.current().verifyElementText(oLocator, index, sText, oMode, bMatched);
    }

    /**
     * Verify element attribute.
     *
     * @param poParam the po param
     */
    public static void verifyElementAttribute(Parameter poParam) {
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        // The attribute name and expected value are compared under the chosen mode, and matched
        // sets whether a match or a mismatch passes.
        String sAttribute = poParam.getString("attribute");
        String sValue = poParam.getString("value");
        String sMode = poParam.getString("mode");
        boolean bMatched = poParam.getBoolean("matched");
        MatchMode oMode;
        if (sMode.equals("精确匹配")) {
            oMode = MatchMode.ExactMatch;
        } else if (sMode.equals("模糊匹配")) {
            oMode = MatchMode.PartialMatch;
        } else if (sMode.equals("正则表达式匹配")) {
            oMode = MatchMode.RegexMatch;
        } else {
            oMode = MatchMode.ExactMatch;
        }
        Mobiles.current().verifyElementAttribute(oLocator, sAttribute, sValue, oMode, bMatched);
    }

    /**
     * Verify alert text.
     *
     * @param poParam the po param
     */
    public static void verifyAlertText(Parameter poParam) {
        // This check uses no locator; the session's alert text is checked directly.
        String sText = poParam.getString("text");
        String sMode = poParam.getString("mode");
        boolean bMatched = poParam.getBoolean("matched");
        MatchMode oMode;
        if (sMode.equals("精确匹配")) {
            oMode = MatchMode.ExactMatch;
        } else if (sMode.equals("模糊匹配")) {
            oMode = MatchMode.PartialMatch;
        } else if (sMode.equals("正则表达式匹配")) {
            oMode = MatchMode.RegexMatch;
        } else {
            oMode = MatchMode.ExactMatch;
        }
        Mobiles.current().verifyAlertText(sText, oMode, bMatched);
    }


    /**
     * Verify combo select option.
     *
     * @param oParam the o param
     */
    public static void verifyComboSelectOption(Parameter oParam) {
        String expectValue = oParam.getString("text");
        ElementLocator oLocator = ElementLocator.create(oParam.getString("locator"));
        boolean bMatched = oParam.getBoolean("matched");
        // Splitting on ";" drops trailing empty pieces: "a;b" gives two values, "a;" gives one
        // ("a"), and ";" gives none.
        String[] sTexts = expectValue.split(";");

        // One value uses the single-string overload and several use the array overload. An empty
        // split array, as from ";", matches neither branch, so nothing is verified.
        if (sTexts.length == 1) {
            Mobiles.current().verifyComboSelectOption(oLocator, sTexts[0], bMatched);
        } else if (sTexts.length > 1) {
            Mobiles.current().verifyComboSelectOption(oLocator, sTexts, bMatched);
        }
    }

    /**
     * Verifyelement to next ope.
     *
     * @param oParam the o param
     */
    public static void verifyelementToNextOpe(Parameter oParam) {
        String locator1 = oParam.getString("locator1");
        boolean bMatched = oParam.getBoolean("isExist");
        ElementLocator oLocator2 = ElementLocator.create(oParam.getString("locator2"));
        // locator1 is passed as raw text, unlike locator2, which is parsed into an ElementLocator.
        boolean flag = Mobiles.current().isElementExisted(locator1);
        // The click happens only when the actual existence equals isExist; a mismatch skips the
        // click and raises no failure.
        if (flag == bMatched) {
            Mobiles.current().findElement(oLocator2).click();
        }
    }

}
