package com.zenbevex.util;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SystemUtil {

	/**
	 * 디렉토리가 없으면 상위 디렉토리까지 만든다. 이미 있거나 만들었으면 true, 같은 이름의 파일이
	 * 있으면 false, 만들 수 없으면 SystemUtilException.
	 */
	public static boolean createDir(String dir) throws SystemUtilException {
		try {
			Files.createDirectories(Paths.get(dir));
			return true;
		} catch (FileAlreadyExistsException e) {
			return false;
		} catch (IOException | RuntimeException e) {
			throw new SystemUtilException("디렉토리 생성 실패 : " + dir + " - " + e.getMessage(), e);
		}
	}

	/**
	 * 디렉토리가 있고 쓸 수 있으면 true.
	 */
	public static boolean writeCheckDir(String dir) {
		Path p = Paths.get(dir);
		return Files.isDirectory(p) && Files.isWritable(p);
	}
}
