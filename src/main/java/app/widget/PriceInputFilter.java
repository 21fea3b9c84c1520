/*
 * Edit-text filter for a price: it accepts only digits and one dot, at most two decimal places,
 * and keeps a ¥ sign in front. Returning an empty string drops the typed text; otherwise the
 * returned text replaces it, which is how the sign gets added.
 */
package app.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceInputFilter implements InputFilter {
    /**
     * Matches a run of digits and dots of any length, so several dots in pasted text pass here and
     * are caught by the number parse further down.
     */
    public Pattern numPattern = Pattern.compile("([0-9]|\\.)*");

    /**
     * source为输入的文本，dest为输入框中已有的内容，
     * dstart、dend为dest中被替换的范围。
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            /*
             * 如果为空，可以删除任意字符，也包括.、0、以及¥
             */
            return "";
        }

        /**
         * 验证输入的字符只包含数字和小数点
         */
        Matcher matcher = numPattern.matcher(source);
        if (destText.contains(".")) {//小数点后只能输2位
            //验证非数字或者小数点的情况
            if (!matcher.matches()) {
                return "";
            } else {
                if (".".equals(source.toString())) {  //已经存在小数点的情况下，不能再输入小数点
                    return "";
                }
                //验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(".");
                // Counts the places between the dot and the edit point. In "¥1.25" the dot is at 2
                // and typing at the end gives 5 - 2 = 3, so the input is refused by returning the
                // replaced range, which is empty for a plain insertion. In "¥1.2" the count is 2
                // and the digit is allowed.
                int length = dend - index;
                if (length > 2) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else { //第一位不能输入点；已经是0时只能输入点
            if (!matcher.matches()) {
                return "";
            } else {
                if ((".".equals(source.toString())) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                // After a lone 0, with or without the sign, only a dot may follow, so leading
                // zeros such as "05" cannot be typed.
                if (!".".equals(source.toString()) && ("0".equals(destText) || "¥0".equals(destText))) {
                    return "";
                }
            }
        }
        // The check parses the old text plus the new text with the sign removed, whatever the edit
        // position.
        String afterText = destText + sourceText;
        afterText = afterText.replaceAll("¥", "");
        // Input is refused if the combined text is not a number, such as "¥" plus only a dot.
        double v;
        try {
            v = Double.parseDouble(afterText);
        } catch (NumberFormatException e) {
            return "";
        }
        //起始处理
        String v1;
        // The sign is prepended once, when the field does not yet start with it: typing 5 into an
        // empty field yields "¥5".
        if (destText.startsWith("¥")) {
            v1 = dest.subSequence(dstart, dend) + sourceText;
        } else {
            v1 = "¥" + (dest.subSequence(dstart, dend) + sourceText);
        }
        return v1;
    }
}
