/*
 * Does the file work of backup and restore. encryptDir and decryptDir walk a folder tree and write
 * each file's AES-transformed bytes to the same relative path under the destination. addToZip
 * writes a tree into a zip stream, and deleteDir removes a tree. All recursion goes depth-first
 * over listFiles, and the volatile cancelled flag is read before each child, so a cancel from
 * another thread takes effect at the next file or folder and leaves the output partial.
 */
package app.ui.alert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.dialogs.ColorSelectListener;

/**
 * One backup or restore run. Files are encrypted one by one with AES (key: the first 16 bytes of
 * the SHA-256 of the password) into a copy of the folder tree, which is then zipped; restore goes
 * the other way. Setting cancelled stops the work between files. The listener hears (1, name) for
 * each folder handled.
 */
public final class ArchiveSession {

    public volatile boolean cancelled;
    public final ColorSelectListener listener;

    public ArchiveSession(ColorSelectListener listener) {
        this.listener = listener;
    }

    public void encryptDir(String src, String dst, String pwd) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The destination is removed first so that files left from an earlier run are not mixed
        // into the new copy; decryptDir does not clear its destination.
        deleteDir(new File(dst));
        cryptDir(new File(src), new File(dst), cipher(Cipher.ENCRYPT_MODE, pwd));
    }

    public void decryptDir(String src, String dst, String pwd) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        cryptDir(new File(src), new File(dst), cipher(Cipher.DECRYPT_MODE, pwd));
    }

    private static Cipher cipher(int mode, String pwd) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // SHA-256 gives 32 bytes, and copyOf keeps the first 16, which makes a 128-bit AES key.
        // The same password always yields the same key, which lets restore decrypt what backup
        // wrote.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
        return cipher;
    }

    private void cryptDir(File src, File dst, Cipher cipher) throws IOException, BadPaddingException, IllegalBlockSizeException {
        // mkdirs creates the destination even when the source has no children to copy.
        dst.mkdirs();
        File[] children = src.listFiles();
        // listFiles returns null for a missing path or for one that is not a directory.
        if (children == null) return;
        for (File child : children) {
            if (cancelled) return;
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                if (listener != null) listener.onColorSelected(1, child.getName());
                cryptDir(child, target, cipher);
            } else {
                // Each file is read whole into memory. One cipher serves every file because
                // doFinal returns it to its initialised state. With PKCS5 padding a 20-byte file
                // encrypts to 32 bytes and a 32-byte file to 48. Decrypting with a wrong key
                // usually throws BadPaddingException, which ends the whole run.
                byte[] data = cipher.doFinal(Files.readAllBytes(child.toPath()));
                FileOutputStream os = new FileOutputStream(target);
                os.write(data);
                os.close();
            }
        }
    }

    // adds the children of dir under the entry prefix path ("" for the top level)
    public void addToZip(ZipOutputStream zos, File dir, String path) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) return;
        byte[] buffer = new byte[1024];
        for (File child : children) {
            if (cancelled) return;
            String name = path + child.getName();
            if (child.isDirectory()) {
                // Folders get their own entry with a trailing slash, and their children are added
                // under the longer prefix, for example "a/" and then "a/b.txt".
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                addToZip(zos, child, name + "/");
            } else {
                zos.putNextEntry(new ZipEntry(name));
                FileInputStream is = new FileInputStream(child);
                int len;
                // read returns -1 at the end of the file, which stops the loop.
                while ((len = is.read(buffer)) > 0) {
                    zos.write(buffer, 0, len);
                }
                is.close();
                zos.closeEntry();
            }
        }
    }

    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete does not remove a folder that
                // still has contents; its result is not checked.
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
