/*
 * A JUnit rule that gives each test fresh app state and a local WebServer. before clears cached
 * singletons and the SIP engine, starts the server and sets the API base property to its URL;
 * after clears the property and stops the server. await lets tests wait for asynchronous work
 * while the main looper runs.
 */
package com.mimelix.voip;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mimelix.voip.contacts.ContactsRepository;
import com.mimelix.voip.util.StringUtils;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.WebServer;

/**
 * Starts the stand-in web server for one test and points the app's requests at it.
 */
public final class StandIn extends ExternalResource {
    public WebServer server;

    @Override
    protected void before() throws Throwable {
        // Singletons a previous test's application left behind.
        for (Field singleton : new Field[]{AppDatabase.class.getDeclaredField("helper"),
                ContactsRepository.class.getDeclaredField("instance")}) {
            // These are private static fields, so access is forced, and null is written through a
            // null target.
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
        if (com.mimelix.voip.service.engine.SipEngine.isInited()) {
            com.mimelix.voip.service.engine.SipEngine.release();
        }
        server = new WebServer(0);
        // App code that reads this property then sends its requests to this server.
        System.setProperty(StringUtils.API_BASE_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(StringUtils.API_BASE_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Each round runs all due main-looper work and then sleeps 10 ms so background threads can
        // progress; with a condition that is always true, as in await(() -> true), it only idles
        // the looper once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs any work posted by whatever made the condition true, such as a UI
        // update after a reply.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
