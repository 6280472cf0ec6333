/*
 * An InputStream that yields a file's lines in reverse order: last line first, with each line's
 * bytes in forward order. seekPreviousLine scans backwards byte by byte for the previous line
 * break and sets the lineStart, lineEnd and readFrom window. read serves bytes from that window
 * and moves to the previous line when the window runs out, returning -1 once the first line is
 * done. If the file does not end in a line break, read adds one separator byte after the last
 * line. An empty file gives -1 at once.
 */
package com.Framework;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads a file line by line, starting from the last line and moving towards the first one.
 */
public class DateFileStream extends InputStream{

    public DateFileStream(File f) throws FileNotFoundException {
        this.f = new RandomAccessFile(f, "r");
        lineStart = f.length();
        lineEnd = f.length();
        fileEnd = f.length() - 1;
        readFrom = lineEnd;
    }

    /**
     * The scan starts two bytes before lineStart, which skips the terminator ending the previous
     * line so that byte stays in that line. For "a\nb", the first call gives window 2..3 ("b"),
     * and the second gives 0..2 ("a\n").
     */
    public void seekPreviousLine() throws IOException {
        lineEnd = lineStart;
        // If lineStart is 0, the first line was already served; setting every position to -1 makes
        // read return -1 from then on.
        if (lineEnd == 0) {
            lineEnd = -1;
            lineStart = -1;
            readFrom = -1;
            return;
        }

        int c ;
        long currentLinePos = lineStart - 1;

        while(--currentLinePos >= 0 ) {
            f.seek(currentLinePos);
            c = f.readByte();

            if (c == '\n' || c == '\r') {
                if (currentLinePos != fileEnd) {
                    break;
                }
            }
        }

        lineStart = currentLinePos + 1;
        readFrom = lineStart;
        // Only on the first call, for the file's last line, and only when an earlier line exists:
        // if the final byte is not a line break, one separator byte is owed.
        if (lineEnd == fileEnd + 1 && lineStart > 0) {
            f.seek(fileEnd);
            c = f.readByte();
            separatorPending = c != '\n' && c != '\r';
        }
    }

    RandomAccessFile f;
    long lineStart = -1;
    long lineEnd = -1;
    long readFrom = -1;
    long fileEnd = -1;
    private boolean separatorPending = false;

    @Override
    public int read() throws IOException {
        if (readFrom < lineEnd) {
            f.seek(readFrom++);
            return f.readUnsignedByte();
        } else if (readFrom <0) {
            return -1;
        } else if (separatorPending) {
            separatorPending = false;
            // The separator is the break byte just before the last line, so "a\nb" is read as
            // "b\na\n".
            f.seek(lineStart - 1);
            return f.readUnsignedByte();
        } else {
            seekPreviousLine();
            return read();
        }
    }

    @Override
    public void close() throws IOException {
        f.close();
    }
}
