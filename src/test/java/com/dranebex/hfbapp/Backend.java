package com.dranebex.hfbapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in (stubs/server) as its own JVM once per test run, on 127.0.0.1 ports 80 and 443,
 * and lets tests wait for the app's asynchronous work on the main looper.
 */
public final class Backend {

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty("backend.started") != null) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process process = new ProcessBuilder(java, "-cp", System.getProperty("backend.classpath"),
                "backend.BackendServer", "--data", System.getProperty("backend.data"),
                "--keystore", System.getProperty("backend.keystore"),
                "--storepass", System.getProperty("backend.storepass"))
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", 443)) {
                break;
            } catch (Exception e) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("backend stand-in did not start, see target/backend.log");
                }
                Thread.sleep(100);
            }
        }
        System.setProperty("backend.started", "true");
    }

    /** The last SMS code the stand-in "sent" to this phone, once the app's request for one has reached it. */
    public static String lastCode(String phone) throws Exception {
        final URL url = new URL("http://api.example/__test/lastCode?phone=" + phone);
        waitFor(() -> ((HttpURLConnection) url.openConnection()).getResponseCode() == 200);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
            return new org.json.JSONObject(reader.readLine()).getString("code");
        }
    }

    /**
     * A JSON POST straight to the stand-in, for what stands outside the job under test (a payment gateway's
     * notice, a listing that another screen publishes, what the server holds); returns the reply.
     */
    public static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            return reader.readLine();
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 s of real time. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }
}
