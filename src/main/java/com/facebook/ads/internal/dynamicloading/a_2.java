/*
 * Runs one of five jobs on its own thread, chosen by the mode in a, with b and c holding that
 * job's objects. Mode 0 posts an error report, mode 1 and mode 3 release an AudioTrack and then
 * signal their owner, mode 2 polls a reference queue, and any other mode initializes a cache. Each
 * constructor fixes how b and c are typed for its mode, and run() casts them without checks. The
 * job runs once when the thread is started, and then run() returns.
 */
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;
import android.media.AudioTrack;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.internal.ads.gf;
import com.google.android.gms.internal.ads.zzaue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.teads.android.exoplayer2.audio.DefaultAudioSink;
import tv.teads.android.exoplayer2.upstream.cache.SimpleCache;
import v4.TrackedReference;
import y0.CleanupHandler;

public final class a_2 extends Thread {
    /**
     * Selects the job in run(). The fixed constructors set 0, 1 or 2, while the general
     * constructor takes any value: 3 means the sink release, and any value outside 0–3 falls to
     * the cache job.
     */
    public final int a;
    /**
     * Its runtime type depends on a: a Context, an AudioTrack, a ReferenceQueue or a
     * ConditionVariable. A pairing that does not match throws ClassCastException on the worker
     * thread.
     */
    public final Object b;
    public final Object c;

    public a_2(zzaue owner, AudioTrack track) {
        super();
        this.a = 1;
        this.c = owner;
        this.b = track;
    }

    /**
     * The only constructor that names the thread. For mode 3, resource must be an AudioTrack and
     * owner a DefaultAudioSink; for the default job, they must be a ConditionVariable and a
     * SimpleCache.
     */
    public a_2(Object owner, String name, Object resource, int mode) {
        super(name);
        this.a = mode;
        this.c = owner;
        this.b = resource;
    }

    public a_2(Context context, String stackTrace) {
        super();
        this.a = 0;
        this.b = context;
        this.c = stackTrace;
    }

    /**
     * A daemon thread does not keep the process alive, so this polling loop, which ends only on
     * interruption, cannot block exit.
     */
    public a_2(ReferenceQueue referenceQueue, CleanupHandler handler) {
        super();
        this.a = 2;
        this.b = referenceQueue;
        this.c = handler;
        this.setDaemon(true);
        this.setName("Picasso-refQueue");
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0: {
                // Posts the stack trace as a debug event to the logging endpoint
                super.run();
                DataOutputStream stream = null;
                InputStream inputStream = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL("https://www.facebook.com/adnw_logging/").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("Accept-Charset", "UTF-8");
                    connection.setRequestProperty("user-agent", "[FBAN/AudienceNetworkForAndroid;FBSN/Android]");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.connect();
                    // The same session id goes to both the environment data and the event data, so
                    // the two can be matched on the server.
                    String sessionId = UUID.randomUUID().toString();
                    JSONObject envData = new JSONObject();
                    envData.put("attempt", "0");
                    DexLoadErrorReporter.a((Context) this.b, envData, sessionId);
                    JSONObject eventData = new JSONObject();
                    eventData.put("subtype", "generic");
                    eventData.put("subtype_code", "1320");
                    eventData.put("caught_exception", "1");
                    eventData.put("stacktrace", (String) this.c);
                    JSONObject event = new JSONObject();
                    event.put("id", UUID.randomUUID().toString());
                    event.put("type", "debug");
                    // session_time and time are both whole epoch seconds from integer division,
                    // e.g. 5999 ms gives "5".
                    StringBuilder sessionTime = new StringBuilder("");
                    sessionTime.append(System.currentTimeMillis() / 1000L);
                    event.put("session_time", sessionTime.toString());
                    event.put("time", "" + System.currentTimeMillis() / 1000L);
                    event.put("session_id", sessionId);
                    event.put("data", eventData);
                    event.put("attempt", "0");
                    DexLoadErrorReporter.a((Context) this.b, eventData, sessionId);
                    JSONArray events = new JSONArray();
                    events.put(event);
                    JSONObject payload = new JSONObject();
                    payload.put("data", envData);
                    payload.put("events", events);
                    String payloadString = payload.toString();
                    stream = new DataOutputStream(connection.getOutputStream());
                    // The body is one form field whose value is the URL-encoded JSON. writeBytes
                    // keeps only the low byte of each char, which works because URLEncoder output
                    // is ASCII.
                    stream.writeBytes("payload=" + URLEncoder.encode(payloadString, "UTF-8"));
                    stream.flush();
                    // Drains the response in 16384-byte chunks until read returns -1.
                    byte[] buffer = new byte[16384];
                    ByteArrayOutputStream response = new ByteArrayOutputStream();
                    inputStream = connection.getInputStream();
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        response.write(buffer, 0, read);
                    }
                    response.flush();
                } catch (Throwable e) {
                    // Any failure, from JSON building or the network, is only logged, and the
                    // thread ends normally.
                    Log.e("FBAudienceNetwork", "Can't send error.", e);
                } finally {
                    // Each resource is closed in its own try, so a failing close does not skip the
                    // others, and the connection is disconnected last.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception e) {
                            Log.e("FBAudienceNetwork", "Can't close connection.", e);
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            Log.e("FBAudienceNetwork", "Can't close connection.", e);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            }
            case 1: {
                // Releases the audio track, then signals the waiting owner
                try {
                    ((AudioTrack) this.b).flush();
                    ((AudioTrack) this.b).release();
                } finally {
                    ((zzaue) this.c).e.open();
                }
                return;
            }
            case 2: {
                // Forwards collected references to the handler until interrupted
                Object handler = this.c;
                // 10 is the Android background thread priority, which keeps this polling below
                // foreground work.
                android.os.Process.setThreadPriority(10);
                try {
                    while (true) {
                        // remove waits up to 1000 ms and returns null on timeout. The unused
                        // message is then recycled and polling resumes, so only an exception ends
                        // the loop.
                        TrackedReference reference = (TrackedReference) ((ReferenceQueue) this.b).remove(1000L);
                        Message message = ((Handler) handler).obtainMessage();
                        if (reference != null) {
                            message.what = 3;
                            message.obj = reference.payload;
                            ((Handler) handler).sendMessage(message);
                            continue;
                        }
                        message.recycle();
                    }
                } catch (InterruptedException e) {
                    // interrupted: stop polling
                } catch (Exception e) {
                    ((Handler) handler).post(new gf(this, e, 22));
                }
                return;
            }
            case 3: {
                // Releases the audio track, then signals the waiting sink
                try {
                    ((AudioTrack) this.b).flush();
                    ((AudioTrack) this.b).release();
                } finally {
                    ((DefaultAudioSink) this.c).h.open();
                }
                return;
            }
            default: {
                // Initializes the cache and notifies its listener
                synchronized ((SimpleCache) this.c) {
                    ((ConditionVariable) this.b).open();
                    SimpleCache.a((SimpleCache) this.c);
                    ((SimpleCache) this.c).b.onCacheInitialized();
                }
                return;
            }
        }
    }
}
