// Stand-in for Tencent VasDolly's channel reader (com.tencent.vasdolly:helper, not on Maven
// Central), called by DeviceInfoUtils.getChannel. It reads the channel written into the APK
// Signing Block of the installed APK; an APK without one (or no APK file) gives null.
package com.tencent.vasdolly.helper;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {

    /** Id of the channel entry in the APK Signing Block. */
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_MAGIC = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private ChannelReaderUtil() {}

    public static String getChannel(Context context) {
        String path = context.getApplicationInfo() != null ? context.getApplicationInfo().sourceDir : null;
        if (path == null || !new File(path).isFile()) return null;
        try (RandomAccessFile apk = new RandomAccessFile(path, "r")) {
            return readChannel(apk);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readChannel(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < EOCD_SIZE) return null;
        // The End of Central Directory record ends the file, followed by a comment of up to 64 KiB.
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer end = read(apk, length - tail, tail);
        int eocd = -1;
        for (int i = tail - EOCD_SIZE; i >= 0; i--) {
            if (end.getInt(i) == EOCD_MAGIC && (end.getShort(i + 20) & 0xffff) == tail - EOCD_SIZE - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) return null;
        long centralDir = end.getInt(eocd + 16) & 0xffffffffL;
        if (centralDir < 24) return null;
        // The signing block ends right before the central directory: size (8 bytes) then magic (16).
        ByteBuffer footer = read(apk, centralDir - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) return null;
        long blockSize = footer.getLong(0);
        long start = centralDir - blockSize - 8;
        if (blockSize < 24 || start < 0 || blockSize > Integer.MAX_VALUE) return null;
        // Id-value pairs: uint64 length, uint32 id, value (length - 4 bytes).
        ByteBuffer pairs = read(apk, start + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            if (pairLength < 4 || pairLength > pairs.remaining()) return null;
            int id = pairs.getInt();
            int valueLength = (int) pairLength - 4;
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                String channel = new String(value, StandardCharsets.UTF_8);
                return channel.isEmpty() ? null : channel;
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
