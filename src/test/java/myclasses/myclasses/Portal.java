/*
 * Runs a local portal process for tests. The constructor copies stubs/portal.json to a temp file,
 * starts stubs/portal.py on it with port 0, reads the base address from the first output line and
 * points ServerLink there. A daemon thread then collects each later output line into log, which
 * requests and otp search. data and save read and replace the temp file. waitFor lets the
 * Robolectric main looper run until a condition holds, so Volley replies are delivered.
 */
package myclasses.myclasses;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import myclasses.myclasses.server.ServerLink;

import org.json.JSONObject;

/**
 * The stand-in portal (stubs/portal.py) on a free port of 127.0.0.1, with a fresh copy of its
 * data file, and ServerLink's portal addresses pointed at it.
 */
public class Portal implements AutoCloseable {
    public final File data;
    /**
     * Written by the reader thread and read by test threads; a copy-on-write list lets both run
     * without locking.
     */
    public final List<String> log = new CopyOnWriteArrayList<>();
    final Process process;

    public Portal() throws Exception {
        data = File.createTempFile("portal", ".json");
        Files.copy(new File("stubs/portal.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the script pick a free port; stderr is merged into stdout so one reader sees
        // all output.
        process = new ProcessBuilder("python3", "stubs/portal.py", "0", data.getPath()).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String base = out.readLine().replace("listening on ", "");
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    log.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        // A daemon thread, so it does not keep the JVM alive after the process ends.
        reader.setDaemon(true);
        reader.start();
        pointServerLinkAt(base);
    }

    /** Points ServerLink's portal addresses (those under /v2/) at base. */
    public static void pointServerLinkAt(String base) throws Exception {
        for (Field field : ServerLink.class.getFields()) {
            field.set(null, ((String) field.get(null)).replaceFirst("^https?://[^/]+/v2/", base + "v2/"));
        }
    }

    public JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
    }

    public void save(JSONObject json) throws Exception {
        Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** How many requests went to the endpoint. */
    public long requests(String endpoint) {
        // Matches /endpoint followed by a space, so a longer endpoint sharing the prefix, such as
        // /login_check for login, is not counted.
        return log.stream().filter(line -> line.contains("/" + endpoint + " ")).count();
    }

    /** The one-time code the stand-in logged for a registration id or mobile number. */
    public String otp(String key) {
        String prefix = "OTP for " + key + ": ";
        waitFor(() -> log.stream().anyMatch(line -> line.startsWith(prefix)));
        // Takes the last matching line, so after several requests the newest code wins; waitFor
        // above fails the test if none is ever logged.
        return log.stream().filter(line -> line.startsWith(prefix)).reduce((a, b) -> b).get().substring(prefix.length());
    }

    @Override
    public void close() {
        // Ends the script; the temp data file is left in place.
        process.destroy();
    }

    /** Runs the main looper, with its clock, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds, each advancing the looper clock by 100 ms and sleeping 20 ms of real
        // time, so about 6 s of sleep plus the idle work before the test fails.
        for (int i = 0; i < 300; i++) {
            // Advancing the paused looper's clock runs posted tasks, such as Volley's response
            // delivery.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
