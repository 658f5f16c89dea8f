package com.core.accelerate.overclock;

import java.io.BufferedReader;
import java.io.FileReader;

public class Utils {

	/** Content of a /proc or /sys file, lines joined by "\n"; "" when it cannot be read. */
	public static String readSysFile(String path) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				// The separator goes only between lines, so the result has no trailing newline.
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(line);
			}
			reader.close();
		} catch (Exception e) {
			// On a read error the lines read so far are still returned.
			e.printStackTrace();
		}
		return sb.toString();
	}
}
