/*
 * Builds a record of numbered fields in a buffer held by the state d, then turns it into one
 * encoded string. A subclass fills the fields through a(int, long) and a(int, String) from
 * b(Context) or c(Context). d() trims the buffer to the bytes written, and c(String, byte[])
 * frames those bytes in a 240-byte block with random padding, prefixes the block's MD5, and
 * applies a series of steps and an optional keyed pass. The result is passed to c.a. Failures come
 * back as short numeric strings instead of exceptions.
 */
package com.google.a.a;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

public abstract class d_2 implements c_2 {

    protected MotionEvent a;
    protected DisplayMetrics b;
    protected i_2 c;
    public final o_2 d;

    /**
     * If the context's resources throw UnsupportedOperationException, blank metrics with density
     * 1.0 are used instead.
     */
    public d_2(final Context context, final i_2 encoder, final o_2 state) {
        this.c = encoder;
        this.d = state;
        try {
            this.b = context.getResources().getDisplayMetrics();
        } catch(UnsupportedOperationException e) {
            this.b = new DisplayMetrics();
            this.b.density = 1.0F;
        }
    }

    @Override
    public String a(final Context context) {
        // Without a key, the buffer is filled by b(Context) and the keyed pass is skipped.
        // a(Context, String) fills it by c(Context) and passes the key on.
        return this.b(context, null, false);
    }

    @Override
    public String a(final Context context, final String key) {
        return this.b(context, key, true);
    }

    public final String b(final Context context, final String key, final boolean refresh) {
        try {
            byte[] bytes;
            // The lock makes resetting, filling and reading the shared buffer one step, so
            // concurrent calls on the same instance cannot mix their fields.
            synchronized (this) {
                // start over with a fresh output buffer
                androidx.constraintlayout.core.motion.utils.g_2 output = (androidx.constraintlayout.core.motion.utils.g_2) this.d;
                // A new buffer of size output.b is made on each call, so no field from an earlier
                // call carries over.
                byte[] buffer = new byte[output.b];
                output.d = buffer;
                output.c = com.google.e.a.a_2.a(buffer);
                if (refresh) {
                    this.c(context);
                } else {
                    this.b(context);
                }
                bytes = this.d();
            }
            // Empty output returns "5", and the exceptions below return "7" or "3". Nothing is
            // thrown to the caller.
            if (bytes.length == 0) {
                return Integer.toString(5);
            }
            return this.c(key, bytes);
        } catch(NoSuchAlgorithmException e) {
            return Integer.toString(7);
        } catch(UnsupportedEncodingException e) {
            return Integer.toString(7);
        } catch(IOException e) {
            return Integer.toString(3);
        }
    }

    public abstract void b(final Context context);

    public abstract void c(final Context context);

    public final synchronized String c(final String key, byte[] bytes) throws IOException, NoSuchAlgorithmException {
        // More than 239 bytes cannot fit beside the length byte in a 240-byte block, so the
        // payload is replaced by field 20 alone. Locked like b(), since this replaces and reads
        // back the same shared buffer.
        if (bytes.length > 239) {
            // too long: start over with only a marker field
            androidx.constraintlayout.core.motion.utils.g_2 output = (androidx.constraintlayout.core.motion.utils.g_2) this.d;
            byte[] buffer = new byte[output.b];
            output.d = buffer;
            output.c = com.google.e.a.a_2.a(buffer);
            a(20, 1L);
            bytes = this.d();
        }
        // length byte, data and random padding up to 240 bytes
        final byte[] block;
        // For 100 bytes, the block is 1 length byte, 100 data bytes and 139 random bytes, 240 in
        // all. Exactly 239 bytes need no padding. A length above 127 is stored as a negative
        // signed byte, e.g. 239 becomes -17.
        if (bytes.length < 239) {
            final byte[] padding = new byte[239 - bytes.length];
            new SecureRandom().nextBytes(padding);
            block = ByteBuffer.allocate(240).put((byte) bytes.length).put(bytes).put(padding).array();
        } else {
            block = ByteBuffer.allocate(240).put((byte) bytes.length).put(bytes).array();
        }

        final MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(block);
        final byte[] digest = md5.digest();
        // The 16-byte MD5 plus the 240-byte block fill all 256 bytes exactly.
        final byte[] hashedBlock = ByteBuffer.allocate(256).put(digest).put(block).array();
        final byte[] result = new byte[256];
        // Each element of G2 from a new b_2 is cast to j_2 and applied in array order to
        // hashedBlock and result.
        a_2[] steps = new b_2().G2;
        for (a_2 step : steps) {
            ((j_2) step).a(hashedBlock, result);
        }
        if (key != null && key.length() > 0) {
            // The key is cut to 32 chars before UTF-8 encoding, so non-ASCII keys can give more
            // than 32 bytes. A null or empty key skips this pass.
            byte[] keyBytes = (key.length() > 32 ? key.substring(0, 32) : key).getBytes("UTF-8");
            new com.google.d.a.a_2(keyBytes).a(result);
        }
        return this.c.a(result, true);
    }

    /**
     * Writes into the writer held in the state's c field. It is meant to be called from b(Context)
     * or c(Context), after the buffer has been reset.
     */
    public void a(final int field, final long value) throws IOException {
        ((com.google.e.a.a_2) ((androidx.constraintlayout.core.motion.utils.g_2) this.d).c).a(field, value);
    }

    public void a(final int field, final String value) throws IOException {
        ((com.google.e.a.a_2) ((androidx.constraintlayout.core.motion.utils.g_2) this.d).c).a(field, value);
    }

    public String a(final String s) {
        String result = s;
        if (s != null) {
            // Only a canonical 36-char UUID is converted, into 16 big-endian bytes, most
            // significant half first. Any other string is returned unchanged, and null returns
            // null.
            if (s.matches("^[a-fA-F0-9]{8}-([a-fA-F0-9]{4}-){3}[a-fA-F0-9]{12}$")) {
                final UUID uuid = UUID.fromString(s);
                final byte[] bytes = new byte[16];
                final ByteBuffer buffer = ByteBuffer.wrap(bytes);
                buffer.putLong(uuid.getMostSignificantBits());
                buffer.putLong(uuid.getLeastSignificantBits());
                result = this.c.a(bytes, true);
            }
        }
        return result;
    }

    public final byte[] d() throws IOException {
        androidx.constraintlayout.core.motion.utils.g_2 output = (androidx.constraintlayout.core.motion.utils.g_2) this.d;
        // space left unused at the end of the buffer
        int remaining = ((com.google.e.a.a_2) output.c).a();
        // A negative count means more was written than the buffer holds, which is reported as
        // IOException.
        if (remaining < 0) {
            throw new IOException();
        }
        if (remaining == 0) {
            // A full buffer is returned as is, without a copy.
            return (byte[]) output.d;
        }
        byte[] buffer = (byte[]) output.d;
        // For example, a 100-byte buffer with 40 bytes left gives a 60-byte copy.
        int written = buffer.length - remaining;
        byte[] bytes = new byte[written];
        System.arraycopy(buffer, 0, bytes, 0, written);
        return bytes;
    }
}
