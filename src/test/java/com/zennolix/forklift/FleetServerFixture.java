/*
 * Starts one fleet server process per JVM on port 18080 and lets tests wait on it. start copies
 * the checked-in data into a temporary folder, moving every date and epoch-millisecond time in its
 * JSON files by the days from the data's base day to today. It then launches the server from its
 * single source file with the port and that folder, and blocks until the port accepts connections.
 * ownRows writes extra rows into that copy, and await pumps the main looper so server answers
 * reach their callbacks.
 */
package com.zennolix.forklift;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The stand-in fleet server for the tests, once per test run, where the manifest's base_url points
 * (127.0.0.1:18080), over a fresh copy of stubs/server/data so that kept posts stay out of the tree.
 */
public final class FleetServerFixture {
    /**
     * Null until the first start; after that, start returns at once, so every test class can call
     * it.
     */
    private static Process server;
    /** The server's data folder: a test may give it rows of its own. */
    public static Path data;

    private FleetServerFixture() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        data = Files.createTempDirectory("fleet-data");
        copy(Paths.get("stubs/server/data"), data);
        // The same JDK that runs the tests runs the server's source file directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/FleetServer.java", "18080", data.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/fleet-server.log")).start();
        // A final local for the shutdown hook, which stops the server when the test JVM exits and
        // waits for it to end.
        Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            started.destroy();
            try {
                started.waitFor();
            } catch (InterruptedException ignored) {
            }
        }));
        awaitPort(18080);
    }

    /**
     * Gives the admin account count rows of its own at this path, each the row format filled with
     * 3000 + i, i and 3600 * i (i from 1); answers the file, for the test to delete.
     */
    public static Path ownRows(String path, int count, String row) throws IOException {
        // With count 2, the row format is filled with 3001, 1, 3600 and then 3002, 2, 7200, joined
        // by a comma. start must have run first, since data is null before it.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            rows.append(i > 1 ? "," : "").append(String.format(row, 3000 + i, i, 3600 * i));
        }
        Path own = data.resolve("api/" + path + "@admin.json");
        Files.write(own, ("{\"rows\":[" + rows + "]}").getBytes(StandardCharsets.UTF_8));
        return own;
    }

    /** Waits until a server takes connections on this loopback port. */
    public static void awaitPort(int port) throws Exception {
        // Retries every 200 ms for up to 30 s, then rethrows the last connection failure.
        long until = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Runs the main thread, where the server's answers land, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of idling and a 50 ms sleep, about five seconds. The condition is
        // tested before each round, and a timeout is not an error, so the caller's assertion
        // decides.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs work posted during the final sleep or after the condition turned
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The data's times are of its day, 2026-12-15, and the app asks for recent ones (today's
     * inspections, the last month's notices and reports): the copy moves them by whole days to today.
     */
    private static String movedToToday(String json) {
        long days = ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 15), LocalDate.now());
        // Group 1 takes 13-digit numbers starting 16 to 19 as epoch milliseconds, and group 2
        // takes yyyy-MM-dd dates. Three days after the base day, a date gains three days and a
        // time gains 3 × 86400000 = 259200000 ms; days is negative if today is earlier.
        Matcher m = Pattern.compile("\\b(1[6-9]\\d{11})\\b|\\b(\\d{4}-\\d{2}-\\d{2})\\b").matcher(json);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, m.group(1) != null ? String.valueOf(Long.parseLong(m.group(1)) + days * 86400000L)
                    : LocalDate.parse(m.group(2)).plusDays(days).toString());
        }
        return m.appendTail(out).toString();
    }

    private static void copy(Path from, Path to) throws IOException {
        // walk lists a folder before its contents, so each target folder exists before its files
        // are written.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else if (file.toString().endsWith(".json")) {
                    Files.write(target, movedToToday(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(file, target);
                }
            }
        }
    }
}
