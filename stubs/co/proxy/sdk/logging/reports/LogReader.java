// Stands in for the BLE door-access SDK (proprietary, not served): its report for support, which here can only
// tell the stand-in's state.
package co.proxy.sdk.logging.reports;

import android.content.Context;
import android.util.Log;
import co.proxy.sdk.ProxySDK;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

public final class LogReader {
    private LogReader() {
    }

    /** Writes the report to cache/logs/door-access-report.txt and returns that file. */
    public static File buildReportsLogsFile(Context context) {
        File file = new File(context.getCacheDir(), "logs/door-access-report.txt");
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            out.write("Door access report, " + new Date() + "\n"
                    + "SDK initialised: " + ProxySDK.getInitStatus() + "\n"
                    + "Authenticated: " + ProxySDK.isAuth() + "\n"
                    + "Token code: " + ProxySDK.getToken() + "\n"
                    + "Signal enabled: " + ProxySDK.getSignalEnabledSetting().get() + "\n");
        } catch (IOException e) {
            Log.e("LogReader", "Cannot write " + file, e);
        }
        return file;
    }
}
