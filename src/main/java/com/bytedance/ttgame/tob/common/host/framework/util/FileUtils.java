/*
 * Copies, moves and deletes files and directory trees, and tests for an empty directory. copyDir
 * walks a source tree recursively, creating target directories and copying each file in 1 KB
 * chunks through copyFile. A single source file is instead placed inside the target directory by
 * copyFileToDir. moveFile runs copyDir and, only when it returns true, deletes the source with the
 * recursive deleteFile. Copy failures are reported as false rather than thrown.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 复制文件方法
     *
     * @param oldPath 原文件路径
     * @param newPath 拷贝的文件路径
     * @return
     */
    public static boolean copyDir(String oldPath, String newPath) {
        // Each method first passes its arguments to PatchProxy, and a non-null result is returned
        // in place of the body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oldPath, newPath}, null, changeQuickRedirect, true, "1e39fd1623479c0fcb41932212e72982");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        File oldFile = new File(oldPath);
        // 如果不存在，直接返回 false
        if (!oldFile.exists()) {
            return false;
        }
        // A directory source copies its contents into newPath itself: copyDir("a", "b") with
        // a/x.txt gives b/x.txt. A file source goes inside newPath instead: copyDir("a.txt", "b")
        // gives b/a.txt.
        if (oldFile.isDirectory()) {
            File[] files = oldFile.listFiles();
            File file = new File(newPath);
            // 如果文件夹不存在则创建
            if (!file.exists() && !file.mkdirs()) {
                return false;
            }
            // Every entry is copied; the result is false if any copy failed. An empty source
            // directory counts as success.
            boolean copied = true;
            for (File temp : files) {
                // Joining with "/" can produce doubled slashes such as "b//sub/", which
                // java.io.File normalises.
                if (temp.isDirectory()) {
                    // 递归调用该方法
                    copied &= copyDir(temp.getPath() + "/", newPath + "/" + temp.getName() + "/");
                } else {
                    // 按文件复制
                    copied &= copyFile(temp.getPath(), newPath + "/" + temp.getName());
                }
            }
            return copied;
        } else {
            // 按文件夹复制
            return copyFileToDir(oldPath, newPath);
        }

    }

    /**
     * 把文件复制成文件的形式
     *
     * @param oldPath
     * @param newPath
     * @return
     */
    private static boolean copyFile(String oldPath, String newPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oldPath, newPath}, null, changeQuickRedirect, true, "dabd514cdd21be47afa12af6510725ce");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // 以文件为基准复制
        // Both streams are closed however the copy ends.
        try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
             FileOutputStream fs = new FileOutputStream(newPath)) {
            // With a 1024-byte buffer, a 2500-byte file is written as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop.
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // Any error, such as a missing source or an unwritable target, gives false; a partly
            // written target is left in place.
            return false;
        }
        return true;
    }

    /**
     * 把文件复制成文件夹
     *
     * @param oldPath
     * @param newPath
     * @return
     */
    public static boolean copyFileToDir(String oldPath, String newPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oldPath, newPath}, null, changeQuickRedirect, true, "6c323b1131f81f0d6d6d3b3c99f23bc9");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // 按文件夹复制
        // 如果把文件移动到指定的目录中去
        File dir = new File(newPath);
        if (!dir.exists()) {
            // mkdir creates only the last path level. If it fails, opening the target below fails
            // and false is returned.
            dir.mkdir();
        }
        // The target becomes newPath/<source name>; for example, ("/x/a.txt", "/y") writes
        // /y/a.txt.
        newPath = newPath + "/" + new File(oldPath).getName();
        // 以文件为基准复制
        try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
             FileOutputStream fs = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public static void deleteFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "99a93cd4a2a519311f73dfd728177e11") != null) {
            return;
        }
        // 如果是目录，则遍历删除
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // Recurses depth first, deleting each file it reaches and then the emptied directory.
            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            // A directory is deleted only once it is empty. The results of delete are ignored, so
            // anything left behind goes unreported.
            file.delete();
        } else {
            file.delete();
        }
    }

    /**
     * 检查文件夹是否为空
     * @param filePath
     * @return
     */
    public static boolean isFileEmpty(String filePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, "c453d536dfb8040d8e76c36438e38ec1");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        File dir = new File(filePath);
        // True only for an existing directory with no entries; a missing path or a plain file
        // gives false. A null list, which is returned when the directory cannot be listed, counts
        // as empty.
        return dir.exists() && dir.isDirectory() && (null == dir.list() || dir.list().length <= 0);
    }

    /**
     * 移动文件
     * @param oldPath   原路径
     * @param newPath   新路径
     * @return
     */
    public static boolean moveFile(String oldPath, String newPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oldPath, newPath}, null, changeQuickRedirect, true, "0ae97401136d14061939df4b8de1a080");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // The source is deleted only after copyDir reports that every copy succeeded. On false,
        // the source is kept and the target may hold a partial copy.
        if (FileUtils.copyDir(oldPath, newPath)) {
            // deleteFile reports nothing, so true is returned even if parts of the source remain.
            FileUtils.deleteFile(new File(oldPath));
            return true;
        }
        return false;
    }

}
