/*
 * Reuses two untyped slots, primary and secondary, for whatever role the constructor picks. The
 * roles are a byte buffer and DataOutputStream for encode, two providers for zza, the head and
 * tail of a linked queue for enqueue, dequeue and take, or a CountDownLatch. Each method casts the
 * slots to its own types, so only the methods that match the chosen constructor work.
 */
package app.facebook.graph;

import android.content.Context;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

public final class ServiceBridge implements k9.c_2 {

    public Object primary;
    public Object secondary;

    public ServiceBridge(int mode) {
        // Mode 4 leaves both slots null, which is the empty state the queue methods expect. Any
        // other mode prepares a 512-byte buffer for encode.
        if (mode != 4) {
            primary = new ByteArrayOutputStream(512);
            secondary = new DataOutputStream((ByteArrayOutputStream) primary);
        }
    }

    /**
     * Resets the shared buffer, then writes schemeIdUri, a zero byte, value (null written as
     * empty), a zero byte, durationMs and id as 8-byte longs, and then messageData. writeBytes
     * keeps only the low byte of each char. Example: scheme "a", a null value and empty data give
     * 1 + 1 + 0 + 1 + 8 + 8 = 19 bytes.
     */
    public byte[] encode(EventMessage eventMessage) {
        ((ByteArrayOutputStream) primary).reset();
        try {
            ((DataOutputStream) secondary).writeBytes(eventMessage.schemeIdUri);
            ((DataOutputStream) secondary).writeByte(0);
            String str = eventMessage.value;
            if (str == null) {
                str = "";
            }
            ((DataOutputStream) secondary).writeBytes(str);
            ((DataOutputStream) secondary).writeByte(0);
            ((DataOutputStream) secondary).writeLong(eventMessage.durationMs);
            ((DataOutputStream) secondary).writeLong(eventMessage.id);
            ((DataOutputStream) secondary).write(eventMessage.messageData);
            ((DataOutputStream) secondary).flush();
            return ((ByteArrayOutputStream) primary).toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Builds the provided instance from the context held by the first provider and the second provider's value.
    @Override
    public final Object zza() {
        Context context = (Context) ((j9.j_2) primary).a.a;
        if (context != null) {
            return new j9.p_2(context, (j9.q_2) ((k9.c_2) secondary).zza());
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceBridge(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public ServiceBridge(b5.g_2 source) {
        secondary = new CountDownLatch(1);
        b5.i_2.c().execute((new FutureTask<>(new b.g_2(1, this, source))));
    }

    public final synchronized void enqueue(ef.h_2 post) {
        ef.h_2 tail = (ef.h_2) secondary;
        if (tail != null) {
            tail.c = post;
            secondary = post;
        } else if (((ef.h_2) primary) != null) {
            throw new IllegalStateException("Head present, but no tail");
        } else {
            secondary = post;
            primary = post;
        }
        notifyAll();
    }

    public final synchronized ef.h_2 dequeue() {
        ef.h_2 head;
        head = (ef.h_2) primary;
        // When the head was the last node, the tail is cleared as well.
        if (head != null && (primary = head.c) == null) {
            secondary = null;
        }
        return head;
    }

    // Waits up to one second for an element when the queue is empty.
    public final synchronized ef.h_2 take() throws InterruptedException {
        if (((ef.h_2) primary) == null) {
            wait(1000);
        }
        return dequeue();
    }
}
