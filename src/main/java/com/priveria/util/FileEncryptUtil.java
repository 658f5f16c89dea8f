/*
 * Hides a file by renaming it inside its own folder to a dot-prefixed name built from
 * MD5.getFileMd5, leaving its bytes unchanged. It also writes a properties record into
 * SECRET_FILES_PATH, named after the original file name, holding the original name, the folder and
 * the new name. decipherFile reads that record back, renames the file to its old name and deletes
 * the record, so each record file stands for one hidden file. The lookup methods read the same
 * record by name, and the small static helpers do the path, rename, delete and existence work for
 * both directions.
 */
package com.priveria.util;

import android.text.TextUtils;

import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 文件加解密 工具类
 */
public class FileEncryptUtil {

	/**
	 * Read once, when the class loads, so a later change in FileUtil's save path does not move the
	 * secret directory.
	 */
	public static final String SDCARD_PATH = FileUtil.getSavePath();

	/**
	 * Not final and ends in a slash, so every record path is formed by simply appending a file
	 * name.
	 */
	public static String SECRET_FILES_PATH = SDCARD_PATH + "/data/wjbd/.secret/";

	/**
	 * 加密文件
	 * @param filePath 需要加密的文件路径
	 * @return
	 * @throws Exception
	 */
	public static boolean encryptFile(String filePath) throws Exception {
		boolean result = false;

		// Nothing happens and false is returned unless the save path is non-empty and the source
		// file exists.
		if (isExistSdCard() && isEixstsFile(filePath)) {
			String orgName = getFileName(filePath);
			String orgPath = getFilePath(filePath);
			// The leading dot makes the renamed file hidden under the usual Unix-like convention,
			// and two files with the same content get the same disguised name.
			String secName = "." + MD5.getFileMd5(filePath);
			Properties properties = new Properties();
			properties.put("orgName", orgName);
			properties.put("orgPath", orgPath);
			properties.put("secName", secName);
			if (!isEixstsFile(SECRET_FILES_PATH)) {
				// 创建加密文件信息存储目录
				FileEncryptUtil.createNewDir(SECRET_FILES_PATH);
			}
			// Records are keyed by the original name alone, so hiding a second "a.jpg" from
			// another folder is refused while the first record exists.
			if (isEixstsFile(SECRET_FILES_PATH + orgName)) {
				return false;
			}
			// 生成加密文件信息存储文件
			File secFile = FileEncryptUtil
					.createNewFile(SECRET_FILES_PATH + orgName);
			FileOutputStream outStream = new FileOutputStream(secFile);
			properties.store(outStream, "");
			outStream.close();
			// A failed rename leaves the file where it was, so its info record is removed again.
			if (!reNameFile(filePath, orgPath + secName)) {
				delFile(SECRET_FILES_PATH + orgName);
				return false;
			}
			result = true;
		}
		return result;
	}

	/**
	 * 文件解密
	 * @param fileName 伪装过的信息文件名
	 * @return
	 * @throws Exception
	 */
	public static boolean decipherFile(String fileName) throws Exception {
		boolean result = false;
		// The name passed in is the record file's name, which encryptFile made equal to the
		// original file name.
		if (isExistSdCard() && isEixstsFile(SECRET_FILES_PATH + fileName)) {
			Properties properties = new Properties();
			File secFile = new File(SECRET_FILES_PATH + fileName);
			FileInputStream inputStream = new FileInputStream(secFile);
			properties.load(inputStream);
			// A record missing any of the three keys makes get return null, so the following
			// toString throws.
			String orgName = properties.get("orgName").toString();
			String orgPath = properties.get("orgPath").toString();
			String secName = properties.get("secName").toString();
			// 恢复加密文件
			if (!reNameFile(orgPath + secName, orgPath + orgName)) {
				return false;
			}
			// 删除伪装文件信息
			delFile(SECRET_FILES_PATH + orgName);
			result = true;
		}
		return result;
	}

	/**
	 * 根据伪装过的信息文件名,获取加密文件的真实名字.
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static String getActualName(String fileName) throws Exception {
		// Returns the stored disguised name, for example ".<md5>", not the original name, or null
		// when no such record exists.
		if (isExistSdCard() && isEixstsFile(SECRET_FILES_PATH + fileName)) {
			Properties properties = new Properties();
			File secFile = new File(SECRET_FILES_PATH + fileName);
			FileInputStream inputStream = new FileInputStream(secFile);
			properties.load(inputStream);
			properties.get("orgName").toString();
			properties.get("orgPath").toString();
			String secName = properties.get("secName").toString();
			return secName;
		}
		return null;
	}
	/**
	 * 根据伪装过的信息文件名,获取加密文件的真实路径.
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static String getActualPath(String fileName) throws Exception {
		// Folder plus disguised name is where the hidden file currently lies, for example "/x/y/"
		// + ".<md5>".
		if (isExistSdCard() && isEixstsFile(SECRET_FILES_PATH + fileName)) {
			Properties properties = new Properties();
			File secFile = new File(SECRET_FILES_PATH + fileName);
			FileInputStream inputStream = new FileInputStream(secFile);
			properties.load(inputStream);
			properties.get("orgName").toString();
			String orgPath = properties.get("orgPath").toString();
			String secName = properties.get("secName").toString();
			return orgPath + secName;
		}
		return null;
	}

	/**
	 * 获取所有加密信息文件
	 * 
	 * @return
	 */
	public static ArrayList<File> getAllEncryptFiles() {
		// Lists the record files, one per hidden file; the list is empty when the directory is
		// missing or cannot be listed.
		ArrayList<File> res = new ArrayList<File>();
		if (isExistSdCard() && isEixstsFile(SECRET_FILES_PATH)) {
			File file = new File(SECRET_FILES_PATH);
			File list[] = file.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					res.add(list[i]);
				}
			}
		}
		return res;
	}

	/**
	 * An IOException is only printed, and the File object is returned whether or not it now exists
	 * on disk.
	 */
	public static File createNewFile(String filePath) {
		File f = new File(filePath);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	/**
	 * Directories count as existing too, which is how it is used on SECRET_FILES_PATH.
	 */
	public static boolean isEixstsFile(String path) {
		boolean result = false;
		if (path != null) {
			File f = new File(path);
			if (f.exists()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Only tests that FileUtil returns a non-empty path; any exception from it is printed and
	 * yields false.
	 */
	public static boolean isExistSdCard() {
		boolean existState = false;
		try {
			String sdPath = FileUtil.getSavePath();
			if (!TextUtils.isEmpty(sdPath)) {
				existState = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return existState;
	}

	public static void createNewDir(String fileDir) {
		File f = new File(fileDir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public static String getFileName(String filePath) {
		File file = new File(filePath);
		return file.getName();
	}

	/**
	 * For "/sdcard/a/b.jpg" this gives "/sdcard/a/", ready for a name to be appended.
	 */
	public static String getFilePath(String filePath) {
		File file = new File(filePath);
		return file.getParent() + "/";
	}

	/**
	 * False if the source is missing, the target already exists, or File.renameTo fails.
	 */
	public static boolean reNameFile(String aFromFilePath, String aToFilePath) {
		boolean result = false;
		File _formFile = new File(aFromFilePath);
		if (_formFile.exists()) {
			File _toFile = new File(aToFilePath);
			if (!_toFile.exists()) {
				result = _formFile.renameTo(new File(aToFilePath));
			}
		}
		return result;
	}

	public static boolean delFile(String path) {
		boolean result = false;
		if (path != null) {
			File f = new File(path);
			if (f.exists()) {
				result = f.delete();
			}
		}
		return result;
	}

	/**
	 * exec returns without waiting for rm to finish, so the directory may still exist right after
	 * this call.
	 */
	public static void delFiles(String fileDirPath) {
		if (isEixstsFile(fileDirPath)) {
			try {
				// 路径作为单独参数传入,避免被按空白拆分
				Runtime.getRuntime().exec(new String[] { "rm", "-r", fileDirPath });
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 是否有指定文件在加密目录列表中,文件名匹配
	 * @param file 加密前文件
	 * @return
	 */
	public static boolean isInEncryFile(String file) {
		// A plain substring test: true for any path containing the secret directory path, such as
		// a record file's own path.
		if(file != null) {
			if(file.contains(SECRET_FILES_PATH)) {
				return true;
			}
		}
		return false;
	}
}
