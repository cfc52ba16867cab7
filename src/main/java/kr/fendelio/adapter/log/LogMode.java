/*
 * Process-wide switches for application and event logging. The flags are volatile, so a flag set
 * in one thread is seen by others, and since only enable methods exist, each flag stays on once
 * set.
 */
package kr.fendelio.adapter.log;

public abstract class LogMode {

    private volatile static boolean APP_LOG_MODE = false;

    private volatile static boolean EVENT_LOG_MODE = false;

    private LogMode() { }


    public static boolean isEventLogable() {
        return EVENT_LOG_MODE;
    }

    public static boolean isAppLogable() {
        return APP_LOG_MODE;
    }

    public static void enableEventLogMode() {
        EVENT_LOG_MODE = true;
    }

    public static void enableAppLogMode() {
        APP_LOG_MODE = true;
    }
}
