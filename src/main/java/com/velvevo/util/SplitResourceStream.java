package com.velvevo.util;

import java.io.InputStream;

/**
 * Reads a data file that is shipped in pieces as one stream. Piece k of "/cn/phrases.dat" is the
 * resource "/cn/phrases.k.dat", and every piece but the last is pieceSize bytes long. Ints and
 * chars are read little-endian. Nothing here throws a checked exception: reading past the end
 * gives -1 from read() and zeros from the other readers.
 */
public final class SplitResourceStream extends InputStream {

    private String head;
    private String tail;
    private int pieceSize;
    private int length;
    private int position;

    private byte[] piece;
    private int pieceIndex = -1;

    public SplitResourceStream(String path, int pieceSize) {
        int dot = path.lastIndexOf('.');
        head = path.substring(0, dot + 1);
        tail = path.substring(dot);
        this.pieceSize = pieceSize;

        // All pieces but the last are full, so the length is known once the last is read.
        int count = 0;
        while (pieceExists(count)) {
            count++;
        }
        if (count > 0) {
            length = (count - 1) * pieceSize + loadPiece(count - 1).length;
        }
    }

    private boolean pieceExists(int k) {
        InputStream in = getClass().getResourceAsStream(head + k + tail);
        if (in == null) return false;
        try {
            in.close();
        } catch (Exception e) {
        }
        return true;
    }

    private byte[] loadPiece(int k) {
        if (k != pieceIndex) {
            byte[] data = new byte[pieceSize];
            int n = 0;
            try {
                InputStream in = getClass().getResourceAsStream(head + k + tail);
                int r;
                while (n < pieceSize && (r = in.read(data, n, pieceSize - n)) > 0) {
                    n += r;
                }
                in.close();
            } catch (Exception e) {
                System.out.println("SplitResourceStream : " + e);
            }
            piece = new byte[n];
            System.arraycopy(data, 0, piece, 0, n);
            pieceIndex = k;
        }
        return piece;
    }

    public final int available() {
        return length - position;
    }

    /**
     * Moves to an absolute position in the whole file.
     */
    public final void seek(int position) {
        this.position = position;
    }

    public final int read() {
        if (position >= length) return -1;
        byte[] data = loadPiece(position / pieceSize);
        return data[position++ % pieceSize] & 0xff;
    }

    public final int read(byte[] b, int off, int len) {
        if (position >= length) return -1;
        if (len > length - position) len = length - position;
        int done = 0;
        while (done < len) {
            byte[] data = loadPiece(position / pieceSize);
            int start = position % pieceSize;
            int n = data.length - start;
            if (n > len - done) n = len - done;
            System.arraycopy(data, start, b, off + done, n);
            done += n;
            position += n;
        }
        return done;
    }

    public final byte[] readBytes(int n) {
        byte[] result = new byte[n];
        read(result, 0, n);
        return result;
    }

    public final char readChar() {
        return readChars(1)[0];
    }

    public final char[] readChars(int n) {
        byte[] b = readBytes(2 * n);
        char[] result = new char[n];
        for (int i = 0; i < n; i++) {
            result[i] = (char) ((b[2 * i] & 0xff) | ((b[2 * i + 1] & 0xff) << 8));
        }
        return result;
    }

    public final int readInt() {
        byte[] b = readBytes(4);
        return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    public final void close() {
        piece = null;
        pieceIndex = -1;
    }
}
