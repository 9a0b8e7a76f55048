/*
 * Runs a scripted session from the command line. main joins its arguments with newlines into a
 * system property, starts the server and runs the Run test through JUnit. Inside the Robolectric
 * sandbox, that test reads the steps back, grants every requested permission, launches the app and
 * passes each step to AppDriver.step, reporting the screen after the start and after each step.
 * The process exits with 0 only when the test passes.
 */
package com.fennefen.watchstore;

import java.io.File;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric, its host, with the back-end stand-in, and acts as a user:
 *   bash build-tools/start.sh [tap <text>|type [<text>]|swipe <direction>|pick <file>|back|wait <ms>] ...   (each step one argument)
 * After the start and after each step it prints the shown screen's texts and writes target/screens/NN.png.
 * A step "-" reads further steps from standard input, one a line, until its end.
 */
public class Launch {
    /** Steps reach the sandboxed run through a system property, since Robolectric loads this class anew. */
    static final String STEPS = "watchstore.launch.steps";

    /**
     * Same qualifiers as the tests: 360dp at xhdpi, twice the density, gives a 720x1280 pixel
     * window, so pixel positions in tap steps refer to that size.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        @Test
        public void run() throws Exception {
            // the user allows what the app asks for, as on a phone
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            org.robolectric.Shadows.shadowOf(app).grantPermissions(asked);
            AppDriver driver = AppDriver.launch();
            driver.report(new File("target/screens/00.png"));
            int n = 0;
            String steps = System.getProperty(STEPS, "");
            java.io.BufferedReader input = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
            // An empty property gives no steps rather than one empty step, since splitting ""
            // yields [""].
            java.util.Deque<String> queue = new java.util.ArrayDeque<>(java.util.Arrays.asList(steps.isEmpty() ? new String[0] : steps.split("\n")));
            while (!queue.isEmpty()) {
                String step = queue.poll();
                if (step.equals("-")) {
                    // the steps go on from standard input, one a line, e.g. to type the SMS code the stand-in printed
                    String line = input.readLine();
                    if (line != null) {
                        // Pushing "-" back after the line keeps reading input after that step. At
                        // end of input the "-" is dropped and any later arguments run.
                        queue.addFirst("-");
                        queue.addFirst(line);
                    }
                    continue;
                }
                System.out.println("-> " + step);
                driver.step(step);
                // Files 01, 02 and onward follow 00 for the start screen; past 99, %02d simply
                // widens.
                driver.report(new File(String.format("target/screens/%02d.png", ++n)));
            }
        }
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty(STEPS, String.join("\n", args));
        // Run never calls server() itself, so main starts it here and sets watchstore.server
        // before the sandbox launches the app.
        AppDriver.server();
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 0 only when the test passed; failure traces have already gone to standard
        // error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
