/*
 * Packs a URI and a list of byte-array hashes into one byte array, and compares fingerprints by
 * those bytes alone. create sorts the hashes, serializes them and keeps the decoded fields too.
 * The single-array constructor keeps only the bytes, and parse decodes the name and hashes from
 * them on demand.
 */
package app.support;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fingerprint {
    public final byte[] data;
    public String name;
    public ArrayList<byte[]> hashes;

    public Fingerprint(byte[] data) {
        this.data = data;
    }

    /**
     * Sorts the caller's list in place, so that list must be mutable. The layout is a UTF string
     * (2-byte length plus modified UTF-8), a 4-byte count, then a 4-byte length and the bytes for
     * each hash: uri "ab" with one 32-byte hash gives 4+4+4+32 = 44 bytes.
     */
    public static Fingerprint create(String uri, List<byte[]> hashes) throws IOException {
        Collections.sort(hashes, new MultiComparator(0));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(baos);
        output.writeUTF(uri);
        output.writeInt(hashes.size());
        for (byte[] hash: hashes) {
            output.writeInt(hash.length);
            output.write(hash);
        }
        output.flush();
        return new Fingerprint(baos.toByteArray(), uri, hashes);
    }

    public final void parse() throws IOException {
        // A non-null name marks the object as already decoded, so repeated calls do nothing.
        if (this.name != null) return;
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
        this.name = input.readUTF();
        int hashCount = input.readInt();
        this.hashes = new ArrayList<>(hashCount);
        for (int i = 0; i < hashCount; i++) {
            int hashLength = input.readInt();
            int bytes = hashLength;
            byte[] hash = new byte[bytes];
            bytes -= input.read(hash);
            // Throws if fewer bytes were read than the stored length declares.
            if (bytes != 0) throw new IllegalStateException("Could not read fingerprint");
            this.hashes.add(hash);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Fingerprint that = (Fingerprint) o;
        return Arrays.equals(this.data, that.data);
    }


    @Override
    public int hashCode() {
        return Arrays.hashCode(this.data);
    }

    /**
     * Copies each hash array, so later changes to the caller's arrays do not reach this object;
     * data is kept by reference.
     */
    public Fingerprint(byte[] data, String name, List<byte[]> hashes) {
        this.data = data;
        this.name = name;
        this.hashes = new ArrayList<>(hashes.size());
        for (byte[] hash: hashes) {
            byte[] hashCopy = Arrays.copyOf(hash, hash.length);
            this.hashes.add(hashCopy);
        }
    }
}
