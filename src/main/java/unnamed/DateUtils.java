/*
 * Formats dates as strings in three ways: the current time in a caller's pattern, a compact
 * yyyyMMdd date rewritten as month and day, and a month-day string moved one day ahead. Two shared
 * formatters do the parsing and output. Parse failures are logged and replaced by a fallback.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("MM月dd日");

    /**
     * Builds a new formatter with the Chinese locale on each call, so the pattern may be any
     * SimpleDateFormat pattern.
     */
    public static String formatNow(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        return formatter.format(new Date());
    }

    /**
     * 日期格式化
     *
     * @param originalDate yyyyMMdd格式的日期，转换为MM月dd日；为空或无法解析时返回当天(yyyy-MM-dd)
     * @return 转换后的日期
     */

    public static String toChineseDate(String originalDate) {
        if (!StringUtils.isEmpty(originalDate)) {
            try {
                return chineseDateFormat.format(compactDateFormat.parse(originalDate));
            } catch (ParseException e) {
                LogUtil.logException(e);
            }
        } else {
            return formatNow("yyyy-MM-dd");
        }
        // Reached only after a parse failure, so callers get today's yyyy-MM-dd string just as for
        // empty input, not the month-day shape of a success.
        return formatNow("yyyy-MM-dd");

    }


    public static String toChineseDateOrTomorrow(String originalDate) {
        if (!StringUtils.isEmpty(originalDate)) {
            try {
                // The input is read with the month-day pattern itself, then the following calendar
                // day is formatted the same way. Empty or unparsable input yields the literal word
                // for tomorrow.
                return chineseDateFormat.format(nextDay(chineseDateFormat.parse(originalDate)));
            } catch (ParseException e) {
                LogUtil.logException(e);
            }
        } else {
            return "明天";
        }
        return "明天";

    }

    /**
     * Adds one calendar day through GregorianCalendar, so month and year ends roll over. A null
     * date prints a message and returns null.
     */
    public static Date nextDay(Date date) {
        if (date == null) {
            System.out.println("入参为空");
            return null;
        }
        Calendar fromDate = new GregorianCalendar();
        fromDate.setTime(date);
        fromDate.add(Calendar.DATE, 1);
        return fromDate.getTime();
    }
}
