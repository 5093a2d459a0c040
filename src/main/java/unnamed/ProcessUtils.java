/*
 * Finds the current process name, first from /proc/self/cmdline and otherwise from the application
 * info, and treats a name without a colon as the main process.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcessUtils {

    public static boolean isMainProcess() {
        String processName = ProcessUtils.getProcessName();
        // Android secondary processes declared with a leading colon get names like pkg:remote, so
        // a colon means not main; an empty name also counts as not main.
        return !TextUtils.isEmpty(processName) && processName.indexOf(":") == -1;
    }

    public static String getProcessName() {
        String processName = "";
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String nextLine = reader.readLine();
                if (!TextUtils.isEmpty(nextLine)) {
                    // trim also strips the NUL padding that cmdline carries after the name.
                    processName = nextLine.trim();
                    return processName;
                }
            } catch (Exception ex) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ex) {

                    }
                }
            }
        }
        if (ContextHolder.getContext() != null) {
            processName = ContextHolder.getContext().getApplicationInfo().processName;
        }
        return processName;
    }

}
