/*
 * Computes lowercase hex MD5 and SHA-256 digests of a file and reads an expected SHA-256 value
 * from a companion file so callers can compare the two. Both checksum methods stream the file
 * through digestFile and encode the bytes the same way.
 */
package com.huawei.ide.util;

import com.google.common.io.Files;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import org.apache.commons.io.FileUtils;

/**
 * class for hash
 *
 */

public class FileHash {
    public static final String SHA256_FILE_suffix = ".sha256";

    public static String getMD5Checksum(String filename) throws Exception {
        byte[] b = digestFile(filename, "MD5");
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping
            // two: byte 0x0A gives 266, then "10a", then "0a". MD5 yields 32 characters.
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    /**
     * calculate SHA256Sum for file
     */
    public static String getSHA256ForTargetFile(String filename) throws Exception {
        byte[] b = digestFile(filename, "SHA-256");
        String result = "";
        for (int i = 0; i < b.length; i++) {
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    /**
     * @param filePath .sha256 file
     */
    public static String getSHA256FromExpectFile(String filePath) throws IOException {
        // Only the first line is read, using the platform default charset; an empty file gives
        // null.
        return Files.asCharSource(FileUtils.getFile(filePath), Charset.defaultCharset())
            .readFirstLine();
    }

    /**
     * 生成文件的hashcode
     */
    private static byte[] digestFile(String filename, String algorithm) throws Exception {
        InputStream fis;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md;
        md = MessageDigest.getInstance(algorithm);
        fis = null;
        try {
            fis = new FileInputStream(FileUtils.getFile(filename));
            do {
                // Reads 1024-byte chunks until read returns -1; the stream is closed in finally
                // even if reading fails.
                if ((numRead = fis.read(buffer)) > 0) {
                    md.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
        } finally {
            CommonUtils.closeStream(fis);
        }
        return md.digest();
    }
}
