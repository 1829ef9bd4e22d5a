package app.support;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

/**
 * Buffers the payload of one frame and writes it, after a header holding the
 * frame type and length, to the output stream.
 */
public final class FrameWriter {
    public final Object buffer;
    public final Object bufferWriter;
    public final int type;
    public final Object output;

    public FrameWriter(Flow buffer, CoroutineContext output, int i, BufferOverflow bufferWriter) {
        this.buffer = buffer;
        this.type = i;
        this.bufferWriter = bufferWriter;
        this.output = output;
    }

    public final void flushFrame() throws IOException {
        ((DataOutputStream) bufferWriter).flush();

        ByteArrayOutputStream framePayload = ((ByteArrayOutputStream) this.buffer);
        int size = framePayload.size();

        // Lengths of 65535 or more are capped in the header and written in full after it
        int partialLength = size < 65535 ? size : 65535;
        // Type fills the high 16 bits and length the low 16: type 3 with 100 bytes gives
        // 0x00030064. At 70000 bytes the header holds 0xFFFF and 70000 follows as a separate int.
        int frameInfo = this.type << 16 | partialLength;

        DataOutputStream framed = (DataOutputStream) this.output;
        framed.writeInt(frameInfo);
        if (size >= 65535) {
            framed.writeInt(size);
        }

        // writeTo leaves the buffer unchanged, so its contents stay there after the frame is
        // written.
        framePayload.writeTo(framed);
    }

    public FrameWriter(int type, DataOutputStream output) {
        this.buffer = new ByteArrayOutputStream();
        this.bufferWriter = new DataOutputStream((OutputStream) this.buffer);
        this.type = type;
        this.output = output;
    }
}
