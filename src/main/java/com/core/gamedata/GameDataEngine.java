package com.core.gamedata;

import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded game package (zip): its apk goes beside the package, every other entry onto
 * the SD card under the same relative path.
 */
public class GameDataEngine {
	private static final String GAME_DATA_SUFFIX = ".zip";

	public static boolean isGameData(String aPath) {
		return aPath != null && aPath.toLowerCase().endsWith(GAME_DATA_SUFFIX);
	}

	/* 解压临时目录 */
	public static String getDecompressPath(String aPath) {
		// The path must end in .zip; e.g. /a/game.zip gives /a/game_decompress/.
		return aPath.substring(0, aPath.length() - GAME_DATA_SUFFIX.length()) + "_decompress/";
	}

	/**
	 * @return the path of the apk taken out of the package, or null when the unzip fails or the
	 *         package holds no apk
	 */
	public static String doDelGameData(TaskStatus aTaskStatus, String aPath) {
		String _apkPath = null;
		byte[] _buf = new byte[8192];
		try {
			ZipInputStream _zip = new ZipInputStream(new FileInputStream(aPath));
			try {
				ZipEntry _entry;
				while ((_entry = _zip.getNextEntry()) != null) {
					String _name = _entry.getName();
					// Names holding .. are skipped, so no entry is written above its target
					// folder.
					if (_entry.isDirectory() || _name.contains("..")) {
						continue;
					}
					boolean _isApk = _name.toLowerCase().endsWith(".apk");
					// Apks go to the temporary folder, all other entries to the save path under
					// their own relative names.
					File _out = new File(_isApk ? getDecompressPath(aPath) : FileUtil.getSavePath(), _name);
					_out.getParentFile().mkdirs();
					FileOutputStream _fos = new FileOutputStream(_out);
					try {
						int _read;
						while ((_read = _zip.read(_buf)) > 0) {
							_fos.write(_buf, 0, _read);
						}
					} finally {
						_fos.close();
					}
					// Only the first apk is moved beside the package; later ones stay in the
					// temporary folder.
					if (_isApk && _apkPath == null) {
						File _apk = new File(new File(aPath).getParent(), _out.getName());
						// An older file of that name is deleted first, since renaming onto it can
						// fail.
						_apk.delete();
						if (_out.renameTo(_apk)) {
							_apkPath = _apk.getPath();
							aTaskStatus.setFileSize(_apk.length());
						}
					}
				}
			} finally {
				_zip.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Entries written before the failure stay on disk.
			return null;
		}
		return _apkPath;
	}
}
