package com.elvivio.transtalk;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import listing.ListingServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the listing stand-in from stubs/ and lets the main looper run while the app waits on it. */
public final class Host {

    private Host() {
    }

    /** Starts the stand-in on a free loopback port and points this JVM's HTTP proxy at it. */
    public static ListingServer startServer() throws IOException {
        ListingServer server = new ListingServer(Paths.get("stubs"), 0);
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper until the condition holds, for five seconds at most; tells whether it held. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }
}
