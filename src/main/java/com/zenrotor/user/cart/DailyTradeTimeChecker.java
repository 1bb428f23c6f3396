/*
 * Decides whether trading is allowed at a time of day by checking it against a forbidden
 * "HH:mm:ss-HH:mm:ss" window, 17:30:00 to 17:40:00 by default. The public entry points read the
 * clock into hour, minute and second and funnel into canTrade, which parses the window strictly
 * and compares the times. If strict parsing fails, it falls back to canTradeSimple, which compares
 * whole minutes. A missing or malformed window, or an unexpected error, resolves to "can trade".
 * getTradeTimeInfo and getFriendlyMessage wrap the same check into a snapshot object and a display
 * string.
 */
package com.zenrotor.user.cart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DailyTradeTimeChecker {
    
    // 默认的禁止交易时间段
    private static final String DEFAULT_FORBIDDEN_TIME = "17:30:00-17:40:00";
    
    /**
     * 判断当前时间是否可以交易（使用默认的禁止交易时间段）
     * @return true: 可以交易, false: 不可以交易
     */
    public static boolean canTradeNow() {
        return canTradeNow(DEFAULT_FORBIDDEN_TIME);
    }
    
    /**
     * 判断当前时间是否可以交易（使用指定的禁止交易时间段）
     * @param forbiddenTimeRange 禁止交易时间段，格式如 "09:30:00-17:40:00"
     * @return true: 可以交易, false: 不可以交易
     */
    public static boolean canTradeNow(String forbiddenTimeRange) {
        // 获取当前时间
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY gives the 24-hour value (0-23), matching the HH pattern used when the window
        // is parsed.
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);
        int currentSecond = now.get(Calendar.SECOND);
        
        return canTrade(currentHour, currentMinute, currentSecond, forbiddenTimeRange);
    }
    
    /**
     * 判断指定时间是否可以交易
     * @param hour 小时 (0-23)
     * @param minute 分钟 (0-59)
     * @param second 秒 (0-59)
     * @param forbiddenTimeRange 禁止交易时间段
     * @return true: 可以交易, false: 不可以交易
     */
    public static boolean canTrade(int hour, int minute, int second, String forbiddenTimeRange) {
        if (forbiddenTimeRange == null || forbiddenTimeRange.isEmpty()) {
            return true; // 没有设置禁止时间段，默认可以交易
        }
        
        try {
            // 解析时间段
            String[] parts = forbiddenTimeRange.split("-");
            // Input with no dash, such as "17:30:00", gives one part, and input with two dashes
            // gives three; neither is treated as a window.
            if (parts.length != 2) {
                return true; // 格式错误，默认可以交易
            }
            
            String startTimeStr = parts[0].trim();
            String endTimeStr = parts[1].trim();
            
            // 解析开始和结束时间
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            // Non-lenient parsing rejects out-of-range fields such as "25:00:00" with a
            // ParseException instead of rolling them over, which sends such ranges to
            // canTradeSimple.
            timeFormat.setLenient(false);
            
            // Parsing only a time pattern puts all three dates on the same default day, so
            // comparing the Date objects compares times of day alone.
            Date startTime = timeFormat.parse(startTimeStr);
            Date endTime = timeFormat.parse(endTimeStr);
            
            // 构造当前时间
            String currentTimeStr = String.format("%02d:%02d:%02d", hour, minute, second);
            // The current time goes through the same formatter so it shares that day; for 17:35:10
            // the string is "17:35:10".
            Date currentTime = timeFormat.parse(currentTimeStr);
            
            // 判断当前时间是否在禁止交易时间段内
            // 如果当前时间在开始时间和结束时间之间，则不允许交易
            boolean isInForbiddenRange = (currentTime.compareTo(startTime) >= 0) && 
                                       (currentTime.compareTo(endTime) < 0);
            
            // The start is inclusive and the end exclusive. With the default window, 17:30:00 and
            // 17:39:59 are forbidden and 17:40:00 is allowed. A window whose start is later than
            // its end, such as "23:00:00-01:00:00", matches no time, so it never forbids trading.
            return !isInForbiddenRange;
            
        } catch (ParseException e) {
            // 时间格式错误，尝试简单解析
            return canTradeSimple(hour, minute, second, forbiddenTimeRange);
        } catch (Exception e) {
            e.printStackTrace();
            return true; // 异常情况下默认可以交易
        }
    }
    
    /**
     * 简单的时间比较方法（不使用SimpleDateFormat解析，只比较到分钟）
     * @param hour 当前小时
     * @param minute 当前分钟
     * @param second 当前秒
     * @param forbiddenTimeRange 禁止交易时间段
     * @return true: 可以交易, false: 不可以交易
     */
    private static boolean canTradeSimple(int hour, int minute, int second, String forbiddenTimeRange) {
        // Reached only after strict parsing threw a ParseException, so the window text failed the
        // HH:mm:ss rules.
        try {
            String[] parts = forbiddenTimeRange.split("-");
            if (parts.length != 2) {
                return true;
            }
            
            String startTimeStr = parts[0].trim();
            String endTimeStr = parts[1].trim();
            
            // 将当前时间转换为分钟数，便于比较
            int currentTimeInMinutes = hour * 60 + minute;
            
            // 解析开始时间
            String[] startParts = startTimeStr.split(":");
            // A part with no colon, such as "1730", cannot yield hours and minutes and is treated
            // as no restriction.
            if (startParts.length < 2) {
                return true;
            }
            // Only hours and minutes count, so "17:30:45" starts at minute 1050, the same as
            // "17:30:00", and the current second is ignored. Non-numeric fields throw
            // NumberFormatException, which the catch below turns into true.
            int startTimeInMinutes = Integer.parseInt(startParts[0]) * 60 + 
                                   Integer.parseInt(startParts[1]);
            
            // 解析结束时间
            String[] endParts = endTimeStr.split(":");
            if (endParts.length < 2) {
                return true;
            }
            int endTimeInMinutes = Integer.parseInt(endParts[0]) * 60 + 
                                 Integer.parseInt(endParts[1]);
            
            // 判断当前时间是否在禁止交易时间段内
            boolean isInForbiddenRange = (currentTimeInMinutes >= startTimeInMinutes) && 
                                       (currentTimeInMinutes < endTimeInMinutes);
            
            // With the default window this is minutes 1050 to 1060: 17:39 is minute 1059 and is
            // forbidden, while 17:40 is minute 1060 and is allowed.
            return !isInForbiddenRange;
            
        } catch (Exception e) {
            e.printStackTrace();
            return true; // 异常情况下默认可以交易
        }
    }
    
    /**
     * 获取当前时间信息
     * @return 包含当前时间信息的对象
     */
    public static TradeTimeInfo getTradeTimeInfo() {
        return getTradeTimeInfo(DEFAULT_FORBIDDEN_TIME);
    }
    
    /**
     * 获取当前时间信息
     * @param forbiddenTimeRange 禁止交易时间段
     * @return 包含当前时间信息的对象
     */
    public static TradeTimeInfo getTradeTimeInfo(String forbiddenTimeRange) {
        TradeTimeInfo info = new TradeTimeInfo();
        
        // canTradeNow reads its own Calendar, so near a second boundary currentTimeString and
        // canTrade can describe adjacent seconds.
        Calendar now = Calendar.getInstance();
        info.currentHour = now.get(Calendar.HOUR_OF_DAY);
        info.currentMinute = now.get(Calendar.MINUTE);
        info.currentSecond = now.get(Calendar.SECOND);
        info.currentTimeString = String.format("%02d:%02d:%02d", 
                                             info.currentHour, info.currentMinute, info.currentSecond);
        info.canTrade = canTradeNow(forbiddenTimeRange);
        // With a null argument canTrade is true, because canTrade treats null as unrestricted,
        // while the stored range shows the default window.
        info.forbiddenTimeRange = forbiddenTimeRange != null ? forbiddenTimeRange : DEFAULT_FORBIDDEN_TIME;
        
        return info;
    }
    
    /**
     * 获取友好的时间提示信息
     * @return 提示信息
     */
    public static String getFriendlyMessage() {
        // Always uses the default window and the current clock.
        TradeTimeInfo info = getTradeTimeInfo();
        if (info.canTrade) {
            return String.format("当前时间 %s 可以交易", info.currentTimeString);
        } else {
            return String.format("当前时间 %s 在禁止交易时间段内（%s）", 
                               info.currentTimeString, info.forbiddenTimeRange);
        }
    }
    
    /**
     * 时间信息类
     */
    public static class TradeTimeInfo {
        /**
         * Set directly by getTradeTimeInfo; currentTimeString is the zero-padded HH:mm:ss form of
         * these three numbers.
         */
        public int currentHour;
        public int currentMinute;
        public int currentSecond;
        public String currentTimeString;
        public boolean canTrade;
        public String forbiddenTimeRange;
        
        @Override
        public String toString() {
            return String.format("TradeTimeInfo{canTrade=%s, currentTime='%s', forbiddenTime='%s'}", 
                               canTrade, currentTimeString, forbiddenTimeRange);
        }
    }
}
