/*
 * Static helpers for files under the storage root that FileUtil.getSavePath() returns once when
 * the class loads. They cover fixed subdirectory paths, existence and directory checks, copying,
 * recursive or shell-based deletion, and writing byte arrays as log or image files. Image files
 * are named by appending MD5.toMd5 of the source URL's bytes to a base directory. That way
 * getPhotoPath, savePhotoToSDCard and deleteSDcardFile all resolve the same URL to the same file,
 * while saveImageToSDCard adds a .bmp suffix. I/O errors are caught and either printed or turned
 * into a false or null return, never thrown.
 */
package com.priveria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalFileUtil {
    /**
     * Read once when the class loads and used to build every path constant below; each of those
     * ends in a slash, so a file name can be appended directly.
     */
    public static final String SDCARD_PATH = FileUtil.getSavePath();
    public static final String FILE_DIR = SDCARD_PATH+"/data/wjbd/image/";
    public static final String LOG_FILE_PATH = SDCARD_PATH+"/data/wjbd/log/";
    public static final String CACHE_FILE_PATH = SDCARD_PATH+"/data/wjbd/ad/";
    public static final String TOPIC_FILE_PATH = SDCARD_PATH+"/data/wjbd/topic/";
    public static final String KNOWLEDGE_BASE_FILE_PATH =  SDCARD_PATH+"/data/wjbd/knowlegebase/";
    public static final String USER_IMG_SAVE_DIR = SDCARD_PATH + "/priveria/image/";
    public static final String ROM_APP_COPY_PATH = SDCARD_PATH+"/data/wjbd/romapp/";
    public static final String PUSH_LOG_SAVE_DIR = SDCARD_PATH+"/hpns/";

    /**
     * Gives false for a null path as well as for a path that does not exist; a directory counts as
     * existing.
     */
    public static boolean isEixstsFile(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Presence is judged only by FileUtil.getSavePath() returning a non-empty string; an exception
     * from it is printed and gives false.
     */
    public static boolean isExistSdCard() {
        try {
            if(!TextUtils.isEmpty(FileUtil.getSavePath()))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String getFileName(String filePath) {
        File file = new File(filePath);
        return file.getName();
    }

    /**
     * A relative path is resolved against the process's current working directory.
     */
    public static String getFilePath(String filePath) {
        File file = new File(filePath);
        return file.getAbsolutePath();
    }

    public static boolean isDirectory(String filePath) {
        File file = new File(filePath);
        return file.isDirectory();
    }

    public static void createNewDir(String str) {
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * basePath is joined with no separator, so it must end in one, as the directory constants here
     * do; FILE_DIR with the same URL gives the same path as the one-argument overload.
     */
    public static String getPhotoPath(String basePath,String url) {
        return basePath + MD5.toMd5(url.getBytes());
    }

    public static String getPhotoPath(String imageUrl) {
        return FILE_DIR + MD5.toMd5(imageUrl.getBytes());
    }

    /**
     * newPath is treated as a target directory and the copy keeps the source's file name, without
     * doubling a trailing separator: source "/a/b.png" with newPath "/c" or "/c/" both give
     * "/c/b.png". The target directory and an empty target file are created before the source is
     * checked, and any exception leaves the result false.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean isok = false;
        try {
            File f_old = new File(oldPath);
            String f_new = null;
            if (newPath.endsWith(File.separator)) {
                f_new = newPath + f_old.getName();
            } else {
                f_new = newPath + File.separator + f_old.getName();
            }

            File file = new File(newPath);
            file.mkdirs();

            File file_new = new File(f_new);
            file_new.createNewFile();


            if (f_old.exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = new FileOutputStream(f_new);
                byte[] buffer = new byte[1444];
                int byteread = 0;
                // Copies in buffer-sized chunks, writing only the count just read so the last
                // partial chunk carries no leftover bytes.
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
            }
            isok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isok;
    }

    public static boolean createImageFolder(String path) {
        File fpath = new File(path);
        if (!fpath.exists()) {
            fpath.mkdirs();
        }
        return true;
    }

    public static Bitmap getImageByFilePath(String filePath,int dtype, Context mCon) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        return BitmapFactory.decodeFile(filePath);
    }

    public static boolean delDir(String dname) {
        return delDir(new File(dname));
    }

    /**
     * Deletes depth first: plain files are removed, each subdirectory is emptied by a recursive
     * call, and then the directory itself is removed. A missing directory or any exception gives
     * false, and a false from a subdirectory returns at once, leaving the remaining entries in
     * place.
     */
    public static boolean delDir(File dir) {
        try {
            if (dir.exists()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        if (!delDir(files[i]))
                            return false;
                    } else {
                        files[i].delete();
                    }
                }
                dir.delete();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts an external recursive rm, but only when the path exists; a failure to start the
     * process is printed.
     */
    public static void delFiles(String delPath) {
        if (delPath != null) {
            File file = new File(delPath);
            if (file.exists()) {
                // pass the path as a single argument so it is not split on whitespace
                String[] cmd = {"rm", "-r", delPath};
                try {
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as delFiles but without -r, so it is aimed at a single file.
     */
    public static void delFile(String delPath) {
        if (delPath != null) {
            File file = new File(delPath);
            if (file.exists()) {
                // pass the path as a single argument so it is not split on whitespace
                String[] cmd = {"rm", delPath};
                try {
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file is created under LOG_FILE_PATH through FileUtil.createNewFile and its contents are
     * replaced by writeData; errors are printed, not returned.
     */
    public static void writeLogFile(String fileName, byte[] writeData) {
        File file = FileUtil.createNewFile(LOG_FILE_PATH, fileName);
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(file);
            fout.write(writeData);
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes under the digest-only name that getPhotoPath(basePath, url) and deleteSDcardFile also
     * compute, replacing any earlier contents; returns false if opening or writing fails.
     */
    public static boolean savePhotoToSDCard(byte[] photoBytes, String basePath,String url) {
        File photoFile = FileUtil.createNewFile(basePath, MD5.toMd5(url.getBytes()));
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photoFile, false);
            fileOutputStream.write(photoBytes);
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like savePhotoToSDCard, but the name gets a .bmp suffix and the result is the absolute path,
     * or null on failure; deleteSDcardFile looks only for the name without the suffix.
     */
    public static String saveImageToSDCard(byte[] photoBytes, String basePath,String url) {
        File photoFile = FileUtil.createNewFile(basePath, MD5.toMd5(url.getBytes())+".bmp");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photoFile, false);
            fileOutputStream.write(photoBytes);
            fileOutputStream.close();
            return photoFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when a file existed at the digest-only name built from basePath and url.
     */
    public static boolean deleteSDcardFile(String basePath,String url){
        boolean result = false;
        File photoFile = new File(basePath+MD5.toMd5(url.getBytes()));
        if(photoFile.exists()){
            photoFile.delete();
            result = true;
        }
        return result;
    }
}
