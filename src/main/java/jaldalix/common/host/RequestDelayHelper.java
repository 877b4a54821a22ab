/*
 * Static helpers for the request delay: a random bound, a daily time-window test and an
 * exact-match list test. Each method first passes its arguments to PatchProxy.proxy, and when that
 * returns a result, the method returns it in place of its own body. The methods share no other
 * state, so they can be called in any order.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class RequestDelayHelper {
    private static final String TAG = "RequestDelayHelper";

    private static final String DEFAULT_TIME = "00:00:00";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int randomInt(int maxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(maxValue)}, null, changeQuickRedirect, true,
                "4e2898530898abfd1fe677917f237a7f");
        if (result != null) {
            return (Integer) result.result;
        }
        // Yields 0 to maxValue - 1 from a Random seeded with a fresh UUID's hash; Random.nextInt
        // throws IllegalArgumentException when maxValue is zero or negative.
        return new Random(UUID.randomUUID().hashCode()).nextInt(maxValue);
    }

    /**
     * Tests whether the current local time lies in the daily window from left to right, both
     * HH:mm:ss; a parse failure or any other Throwable yields false.
     */
    public static boolean isInTimeWindow(String left, String right) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{left, right}, null, changeQuickRedirect, true,
                "af707735a782ae3f00274aeb62593f85");
        if (result != null) {
            return (Boolean) result.result;
        }
        // 空字符串是非法的
        if (StringUtils.isEmpty(left) || StringUtils.isEmpty(right)) {
            return false;
        }
        try {
            // left 中, 时:分:秒.毫秒 其到当前一天的0时0分0秒, 时间。
            // right 中, 时:分:秒.毫秒 其到当前一天的24时0分0秒, 时间。
            SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
            Date parsedWindowBegin = parser.parse(left);
            Date parsedWindowEnd = parser.parse(right);
            long now = System.currentTimeMillis();
            Date nowTime = new Date(now);

            // 将时间窗两端的解析设置到当前天
            // Year first, then month, then day: the parsed dates are in January 1970. Where Date
            // normalises at each setter (Android before 7.0), a day set first, e.g. 29 February,
            // would roll over to 1 March in 1970, which has no leap day.
            parsedWindowEnd.setYear(nowTime.getYear());
            parsedWindowEnd.setMonth(nowTime.getMonth());
            parsedWindowEnd.setDate(nowTime.getDate());
            parsedWindowBegin.setYear(nowTime.getYear());
            parsedWindowBegin.setMonth(nowTime.getMonth());
            parsedWindowBegin.setDate(nowTime.getDate());

            // 如果是09:00到20:00, 则是当前一天的时间窗
            if (parsedWindowBegin.before(parsedWindowEnd)) {
                // Both ends are inclusive: for 09:00:00 to 20:00:00, 20:00:00 itself is inside and
                // 20:00:01 is not.
                if (now >= parsedWindowBegin.getTime() && now <= parsedWindowEnd.getTime()) {
                    return true;
                } else {
                    return false;
                }
            }

            // 如果另一端是20:00到09:00, 则是跨天时间窗
            // 那么需要当前时间落在 0:00到今天的09:00, 或者 今天的20:00到明天的0:00
            // 第一天是今天, 第二天是明天
            Date day1Begin = parser.parse(DEFAULT_TIME);
            // Only this copy gets today's date, so it marks the start of today, while day1Begin
            // below gets tomorrow's date and marks the end of today.
            Date day1End = parser.parse(DEFAULT_TIME);
            Calendar calendar = Calendar.getInstance();

            day1End.setYear(nowTime.getYear());
            day1End.setMonth(nowTime.getMonth());
            day1End.setDate(nowTime.getDate());

            calendar.setTime(nowTime);
            calendar.add(Calendar.DATE, 1);
            Date day2 = calendar.getTime();
            day1Begin.setYear(day2.getYear());
            day1Begin.setMonth(day2.getMonth());
            day1Begin.setDate(day2.getDate());

            // Passes when now is at or before today's end, or at or after today's begin and before
            // tomorrow's midnight: for 20:00 to 09:00, 08:00 and 21:00 pass and 12:00 fails. Equal
            // ends, such as 00:00:00 to 00:00:00, pass all day.
            if (now < day1End.getTime() || now > parsedWindowEnd.getTime()) {
                if (now < parsedWindowBegin.getTime() || now >= day1Begin.getTime()) {
                    return false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Membership uses the set's own contains, so with a HashSet a path matches only an identical
     * string; an empty url or a null set gives false.
     */
    public static boolean isListed(String url, Set<String> matcher) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, matcher}, null, changeQuickRedirect, true,
                "8e6573cac60cb7e2873a5d5a02d4b114");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (matcher != null) {
            if (matcher.contains(url)) {
                return true;
            }
        }
        return false;
    }
}
