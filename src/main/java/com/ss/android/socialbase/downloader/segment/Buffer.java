/*
 * Carries one read's bytes: only data[0, size) is valid, and output tells the shared writer where
 * they go.
 */
package com.ss.android.socialbase.downloader.segment;

/**
 * Bytes read for one segment; output is the segment's own writer, set by OutputStub.
 */
public class Buffer {
    public final byte[] data;
    public int size;
    public IOutput output;

    public Buffer(int capacity) {
        data = new byte[capacity];
    }
}
