package com.cymevel.kit.apk;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PublicKeyUtil {

	/**
	 * The hex of the public key the APK is signed with (its v1 signature), or null when the file
	 * is unsigned or can't be read.
	 */
	public static String getPublicKeyByPath(String aApkPath) {
		try {
			JarFile jar = new JarFile(aApkPath);
			try {
				// A v1-signed APK always signs its manifest, so that entry's certificates stand
				// for the APK's.
				JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
				if (entry == null) {
					return null;
				}
				// An entry's certificates are known only once it has been read to the end.
				InputStream in = jar.getInputStream(entry);
				byte[] buffer = new byte[8192];
				while (in.read(buffer) != -1) {
				}
				in.close();
				Certificate[] certs = entry.getCertificates();
				if (certs == null || certs.length == 0) {
					return null;
				}
				// Only the first certificate counts; signum 1 keeps the number positive, so the
				// hex has no sign and no leading zeros.
				return new BigInteger(1, certs[0].getPublicKey().getEncoded()).toString(16);
			} finally {
				jar.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
