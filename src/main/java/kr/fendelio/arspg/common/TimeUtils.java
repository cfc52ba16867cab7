package kr.fendelio.arspg.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Current local time as six digits, e.g. "142305".
     */
    public static String getHHmmss() {
        return new SimpleDateFormat("HHmmss").format(new Date());
    }
}
