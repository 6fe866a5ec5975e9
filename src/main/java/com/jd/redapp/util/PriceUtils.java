/*
 * Turns prices into display text: a rounded percent gap between two BigDecimal prices, a
 * thousands-grouped whole number, currency-prefixed strings with trailing zeros trimmed, and
 * styled spans around the digits of a discount label. All methods are static and share only
 * constant formats. The string-based price paths read the unknown-price text and the currency
 * characters from app resources, so they need a Context.
 */
package com.jd.redapp.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.jd.redapp.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 价格的一系列处理工具。
 */
public class PriceUtils {

    private static final String DEFAULT_DISCOUNT_FORMAT = "-%.0f%%";// 折扣/加价默认的格式,类似：-80%
    private static final String DEFAULT_PREMIUM_FORMAT = "+%.0f%%";
    private static final String DEFAULT_DISCOUNT = "-0%";
    private static final BigDecimal DISCOUNT_FACTOR = new BigDecimal(100);
    private static final String DEFAULT_PRICE = "0";
    /**
     * Groups thousands and drops the decimals, so 1234567.89 is shown as "1,234,568".
     */
    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat(",###");// 给普通数字加千分位不保留小数位

    /**
     * @return 返回打折/加价的文案，精确到 %。eg:-10% 或者：+5%，没有差价或出错时返回空串
     */
    public static String computePriceAmount(BigDecimal price, BigDecimal basePrice, String format) {
        String result = "";
        if (price != null && basePrice != null) {
            int state = price.compareTo(basePrice);
            try {
                // 差价相对于第一个参数的百分比，取绝对值
                double discount = Math.abs(price.subtract(basePrice).multiply(DISCOUNT_FACTOR).divide(price, 1, BigDecimal.ROUND_FLOOR).doubleValue());
                if (discount > 0) {
                    if (TextUtils.isEmpty(format)) {
                        // A price at or above the base gets the minus form and a lower price gets
                        // the plus form, so the two examples above become "-20%" and "+25%".
                        if (state >= 0) {
                            format = DEFAULT_DISCOUNT_FORMAT;
                        } else {
                            format = DEFAULT_PREMIUM_FORMAT;
                        }
                    }
                    result = String.format(format, discount);
                }
            } catch (Exception e) {//禁止崩溃
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 按默认格式计算折扣/加价的文案
     */
    public static String computeDiscounts(BigDecimal price, BigDecimal basePrice) {
        return computePriceAmount(price, basePrice, null);
    }

    /**
     * 格式化价格的显示
     *
     * @param price 价格
     * @return 格式化后的文案，千分位或者 0
     */
    public static String formatPrice(BigDecimal price) {
        // A null price shows as "0" rather than failing.
        return price == null ? DEFAULT_PRICE : PRICE_FORMAT.format(price);
    }

    public static String formatPrice(Context context, String price) {
        if (TextUtils.isEmpty(price)) {
            return context.getResources().getString(R.string.price_unknow);
        }
        // Text that already holds either currency character is not prefixed again and only loses a
        // trailing ".00"; all other text gets the currency character added by formatPrice1.
        if (price.contains(context.getString(R.string.price_character)) || price.contains(context.getString(R.string.price_character2))) {
            return formatPrice2(context, price);
        }
        return formatPrice1(context, price);
    }

    public static String formatPrice1(Context context, String price) {
        String value;
        // Any text containing "-1" is treated as an unknown price.
        if (TextUtils.isEmpty(price) || price.contains("-1")) {
            value = context.getResources().getString(R.string.price_unknow);
        } else {
            if (price.endsWith(".00")) {
                value = price.replace(".00", "");
            } else if (price.endsWith(".0")) {
                value = price.replace(".0", "");
            } else if (price.contains(".") && price.endsWith("0")) {
                value = price.substring(0, price.length() - 1);
            } else {
                value = price;
            }
            value = context.getString(R.string.price_character) + value;
        }
        return value;
    }

    public static String formatPrice2(Context context, String price) {
        if (TextUtils.isEmpty(price) || price.contains("-1")) {
            price = context.getResources().getString(R.string.price_unknow);
        } else {
            if (price.endsWith(".00")) {
                price = price.replace(".00", "");
            }
        }
        return price;
    }

    public static SpannableStringBuilder formatDiscount(Context context, String discount) {
        SpannableStringBuilder spannable = null;
        if (!TextUtils.isEmpty(discount)) {
            // Keeps only digits and dots, then looks that run up in the original text; for "-80%"
            // the number is "80", found at index 1 and ending at 3.
            Pattern p = Pattern.compile("[^0-9.]");
            Matcher m = p.matcher(discount);
            String number = m.replaceAll("").trim();
            int numberStart = discount.indexOf(number);
            int numberEnd = number.length() + numberStart;
            // If the digits are not one contiguous run, as in "1 to 2" which yields "12", indexOf
            // returns -1 and null is returned; text with no digits yields an empty number at 0, so
            // the whole string gets the default style.
            if (numberStart >= 0) {
                spannable = new SpannableStringBuilder(discount);
                // Three spans cover the text before, on and after the number; for "-80%" they are
                // 0–1, 1–3 and 3–4.
                spannable.setSpan(new TextAppearanceSpan(context, R.style.act_discount_default), 0, numberStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new TextAppearanceSpan(context, R.style.act_discount_num), numberStart, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new TextAppearanceSpan(context, R.style.act_discount_default), numberEnd, discount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }


}
