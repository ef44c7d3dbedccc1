package com.zennolix.forklift;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The stand-in fleet server for the tests, once per test run, where the manifest's base_url points
 * (127.0.0.1:18080), over a fresh copy of stubs/server/data so that kept posts stay out of the tree.
 */
public final class FleetServerFixture {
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
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/FleetServer.java", "18080", data.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/fleet-server.log")).start();
        Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            started.destroy();
            try {
                started.waitFor();
            } catch (InterruptedException ignored) {
            }
        }));
        long until = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", 18080)) {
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
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
    }
}
