/*
 * Stores a four-field header and copies it to and from a file in DataOutputStream's big-endian
 * format: two ints, then two longs, 24 bytes in all. readFrom and writeTo use the same field
 * order, so a header written and then read back compares equal to the original.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * Header of two ints and two longs, read from and written to a file.
 */
public final class FileHeader {
    public final int versionMajor;
    public final int versionMinor;
    public final long createdAt;
    public final long sizeBytes;

    public FileHeader(int versionMajor, int versionMinor, long createdAt, long sizeBytes) {
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.createdAt = createdAt;
        this.sizeBytes = sizeBytes;
    }

    /**
     * Reads only the first 24 bytes. A shorter file throws EOFException, and any bytes after the
     * header are ignored.
     */
    public static FileHeader readFrom(File file) throws IOException {
        try (var input = new DataInputStream(new FileInputStream(file))) {
            return new FileHeader(
                    input.readInt(),
                    input.readInt(),
                    input.readLong(),
                    input.readLong()
            );
        }
    }

    /** Replaces the file with one holding only this header. */
    public void writeTo(File file) throws IOException {
        // The result of delete is ignored; FileOutputStream then creates the file or truncates it
        // either way.
        file.delete();
        try (var output = new DataOutputStream(new FileOutputStream(file))) {
            output.writeInt(versionMajor);
            output.writeInt(versionMinor);
            output.writeLong(createdAt);
            output.writeLong(sizeBytes);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof already rejects null, and FileHeader is final, so only FileHeader instances
        // can compare equal.
        if (o == null || !(o instanceof FileHeader)) return false;
        FileHeader fileHeader = (FileHeader) o;
        return versionMinor == fileHeader.versionMinor
                && createdAt == fileHeader.createdAt
                && versionMajor == fileHeader.versionMajor
                && sizeBytes == fileHeader.sizeBytes;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal headers get equal hash codes.
        return Objects.hash(versionMinor, createdAt, versionMajor, sizeBytes);
    }
}
