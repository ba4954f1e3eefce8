/*
 * Runs an interactive console tool that creates a key file, or uses an existing one to turn a
 * certificate password into an {ENC} string for the zenbevex config file and back again.
 * processCommand initialises zenbevexManager, reads a menu choice, then calls promptSeedKeyInfo.
 * That method picks the key file either from a config file's CertDir (through resolveKeyFile and
 * loadConfig) or from a typed path, and then writes fresh random key text or reads the existing
 * text. Its three results travel back in a raw Map under fixed string keys, and all console input
 * goes through promptLine on the one shared STDIN reader.
 */
package com.zenbevex.tool;

import com.zenbevex.api.zenbevexException;
import com.zenbevex.api.zenbevexManager;
import com.zenbevex.util.Base64;
import com.zenbevex.util.PasswordUtil;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.Key;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class PasswordTool
{
	/**
	 * One reader wraps System.in for the whole run, so lines already buffered while answering one
	 * prompt are still there for the next prompt.
	 */
	private static final BufferedReader STDIN = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * 명령(1~3)에 따른 기능을 수행한다.
	 */
	public void processCommand()
	{
		try
		{
			// Initialization must succeed before any zenbevexManager file access. On failure the
			// tool stops without showing the menu.
			zenbevexManager.init();
		}
		catch (zenbevexException e)
		{
			System.out.println("zenbevex 라이브러리를 초기화하는데 실패하였습니다. - " + e.getMessage());
			return;
		}

		System.out.println("");
		System.out.println("======================================");
		System.out.println("* 패스워드 암호화 도구");
		System.out.println("- zenbevex 환경파일에 입력할 인증서 패스워드를 암호화하는 기능입니다.");
		System.out.println("- 패스워드 암호화를 위해서는 키 파일이 필요합니다. 키 파일이 없을 경우 먼저 1번 기능으로 키 파일을 먼저 생성하시기 바랍니다.");
		System.out.println("- 키 파일이 있을 경우 2번 기능으로 패스워드를 암호화한 후 그 결과를 zenbevex 환경파일의 Password 항목에 입력하시기 바랍니다.");
		System.out.println("");
		System.out.println("1. 키 파일 생성");
		System.out.println("2. 패스워드 암호화");
		System.out.println("3. 패스워드 복호화");
		System.out.println("======================================");
		// The trimmed answer is compared exactly, so anything other than "1", "2" or "3" (for
		// example " 1." or "one") ends with the unsupported-function message.
		String command = promptLine("원하는 기능을 선택하세요. >>> ");

		if (command.equals("1"))
		{
			// Passing true makes promptSeedKeyInfo create and save a new key instead of reading
			// one; a null result means the user declined or an error was already printed, so
			// nothing more is shown.
			Map seedKeyInfo = promptSeedKeyInfo(new String[] { "* 키 파일 생성", "- 생성할 키 파일의 경로를 입력하시기 바랍니다." }, true);
			if (seedKeyInfo != null)
			{
				File seedKeyFile = (File) seedKeyInfo.get("seedKeyFile");
				System.out.println("키 파일을 저장하는데 성공하였습니다.");
				System.out.println("키 파일 : " + seedKeyFile.getAbsolutePath());
			}
		}
		else if (command.equals("2"))
		{
			// Passing false requires the key file to exist already, and its text becomes the seed
			// for the encryption key.
			Map seedKeyInfo = promptSeedKeyInfo(new String[] { "* 패스워드 암호화", "- 이용할 키 파일의 경로와 암호화할 패스워드를 입력하시기 바랍니다.", "- 암호화된 패스워드가 최종적으로 출력되면 {ENC}부분까지 포함하여 zenbevex 환경파일의 Password 항목에 입력하시기 바랍니다.",
					"  암호화된 패스워드 예) {ENC}MVDBv3mxdaXLx+ToaWo1QuBDsdcJzIw1D6QSVmJDw6s= : 키 파일로 [환경파일의 CertDir 항목]/security/zenbevex.key 이용", "                        {ENC:/work/zenbevex.key}MVDBv3mxdaXLx+ToaWo1QuBDsdcJzIw1D6QSVmJDw6s= : 키 파일로 /work/zenbevex.key 이용" }, false);
			if (seedKeyInfo != null)
			{
				String seedKeyType = (String) seedKeyInfo.get("seedKeyType");
				File seedKeyFile = (File) seedKeyInfo.get("seedKeyFile");
				String seedKey = (String) seedKeyInfo.get("seedKey");

				String inputPass = promptLine("암호화할 패스워드를 입력하세요. >>> ");
				// The typed text goes through parsePassword so that an already {ENC}-marked value
				// is rejected; only a result whose type is absent or PLAIN continues, and its
				// "value" entry is what gets encrypted.
				Map passwordInfo = PasswordUtil.parsePassword(inputPass);
				if ((passwordInfo.get("type") != null) && (!passwordInfo.get("type").equals("PLAIN")))
				{
					System.out.println("입력한 패스워드의 형식이 맞지 않습니다.");
					return;
				}
				String passwordValue = (String) passwordInfo.get("value");

				Key encryptionKey = null;
				try
				{
					// The key is built from the key file's text, not its path; an IOException here
					// means that text is not in the form generateEncryptionKey expects, and the
					// command stops.
					encryptionKey = PasswordUtil.generateEncryptionKey(seedKey);
				}
				catch (IOException e)
				{
					System.out.println("키 파일의 형식이 맞지 않습니다. - " + e.getMessage());
					return;
				}
				String encPass = PasswordUtil.encryptPassword(encryptionKey, passwordValue);

				String encryptedPass = null;
				// Type "1" writes a bare {ENC} prefix, so the key is later found through the
				// config file's CertDir. Type "2" embeds the absolute key path, for example
				// {ENC:/work/zenbevex.key}.
				if (seedKeyType.equals("1"))
				{
					encryptedPass = "{ENC}" + encPass;
				}
				else if (seedKeyType.equals("2"))
				{
					encryptedPass = "{ENC:" + seedKeyFile.getAbsolutePath() + "}" + encPass;
				}
				else
				{
					throw new IllegalArgumentException();
				}
				System.out.println("패스워드를 암호화하는데 성공하였습니다.");
				System.out.println("키 파일 : " + seedKeyFile.getAbsolutePath());
				System.out.println("암호화된 패스워드 : " + encryptedPass);
			}
		}
		else if (command.equals("3"))
		{
			// This branch only checks that an encrypted value matches the chosen key file, so
			// seedKeyType is not read and no {ENC} prefix is rebuilt.
			Map seedKeyInfo = promptSeedKeyInfo(new String[] { "* 패스워드 복호화", "- 이용할 키 파일의 경로와 암호화된 패스워드를 입력하시기 바랍니다. 이 기능은 암호화된 패스워드가 올바른지 확인하고자 하는 용도로 제공됩니다." }, false);
			if (seedKeyInfo != null)
			{
				File seedKeyFile = (File) seedKeyInfo.get("seedKeyFile");
				String seedKey = (String) seedKeyInfo.get("seedKey");

				String inputPass = promptLine("복호화할 패스워드를 입력하세요. >>> ");
				Map passwordInfo = PasswordUtil.parsePassword(inputPass);
				// This mirrors the encrypt check: only input whose parsed type is absent or ENC is
				// accepted, and the stripped "value" is what gets decrypted.
				if ((passwordInfo.get("type") != null) && (!passwordInfo.get("type").equals("ENC")))
				{
					System.out.println("입력한 패스워드의 형식이 맞지 않습니다.");
					return;
				}
				String passwordValue = (String) passwordInfo.get("value");

				Key encryptionKey = null;
				try
				{
					encryptionKey = PasswordUtil.generateEncryptionKey(seedKey);
				}
				catch (IOException e)
				{
					System.out.println("키 파일의 형식이 맞지 않습니다. - " + e.getMessage());
					return;
				}

				String decPass;
				try
				{
					// Any exception from decryption is reported with its message and ends the
					// command instead of escaping the tool.
					decPass = PasswordUtil.decryptPassword(encryptionKey, passwordValue);
				}
				catch (Exception e)
				{
					System.out.println("패스워드를 복호화하는 도중 실패하였습니다. - " + e.getMessage());
					return;
				}
				System.out.println("패스워드를 복호화하는데 성공하였습니다.");
				System.out.println("키 파일 : " + seedKeyFile.getAbsolutePath());
				System.out.println("복호화된 패스워드 : " + decPass);
			}
		}
		else
		{
			System.out.println("지원하지 않는 기능입니다.");
		}
	}

	/**
	 * Shows desc and a sub-menu, resolves the key file, then returns a Map holding "seedKeyType"
	 * ("1" for config path, "2" for manual path), "seedKeyFile" and "seedKey", or null after
	 * printing why it stopped. With createNewKeyFile true it writes a new key file; otherwise it
	 * reads an existing one.
	 */
	private static Map promptSeedKeyInfo(String[] desc, boolean createNewKeyFile)
	{
		System.out.println("");
		System.out.println("======================================");
		for (int i = 0; i < desc.length; i++)
		{
			System.out.println(desc[i]);
		}
		System.out.println("- 1번 기능으로 zenbevex 환경파일(zenbevex.conf 또는 zenbevexServer.conf) 경로를 입력하면 [환경파일의 CertDir 항목]/security/zenbevex.key을 키 파일 경로로 이용합니다.");
		System.out.println("- 2번 기능으로 키 파일 경로를 수동으로 입력할 수 있습니다.");

		System.out.println("");
		System.out.println("1. zenbevex 환경파일 경로 입력(권장)");
		System.out.println("2. 키 파일 경로 수동입력");
		System.out.println("======================================");
		String command = promptLine("원하는 기능을 선택하세요. >>> ");

		String seedKeyType = null;
		String keyFilePath = null;

		if (command.equals("1"))
		{
			String configFile = promptLine("환경파일 경로를 입력하십시오. >>> ");
			seedKeyType = "1";
			keyFilePath = configFile;
		}
		else if (command.equals("2"))
		{
			String seedKeyFilePath = promptLine("키 파일 경로를 입력하십시오. >>> ");
			seedKeyType = "2";
			keyFilePath = seedKeyFilePath;
		}
		else
		{
			System.out.println("지원하지 않는 기능입니다.");
			return null;
		}

		// Exactly one argument is non-null, chosen by seedKeyType, which tells resolveKeyFile
		// whether the typed path is a config file or the key file itself.
		File seedKeyFile = resolveKeyFile(seedKeyType.equals("1") ? keyFilePath : null, seedKeyType.equals("2") ? keyFilePath : null);
		if (seedKeyFile == null)
		{
			return null;
		}

		String seedKey;
		String tmpInput;
		if (createNewKeyFile)
		{
			if (seedKeyFile.isDirectory())
			{
				System.out.println("동일한 이름의 디렉토리가 있습니다. - " + seedKeyFile.getAbsolutePath());
				return null;
			}
			// A bare relative name such as "zenbevex.key" has no parent, so this check is skipped
			// and the file is resolved against the working directory.
			if ((seedKeyFile.getParentFile() != null) && (!seedKeyFile.getParentFile().exists()))
			{
				tmpInput = promptLine(seedKeyFile.getParent() + " 디렉토리가 존재하지 않습니다. 디렉토리를 생성하시겠습니까?(y/n) >>> ");
				if (!tmpInput.equalsIgnoreCase("y"))
				{
					return null;
				}
				// mkdirs creates every missing ancestor; a false return means the directory could
				// not be made and the key cannot be saved there.
				if (!seedKeyFile.getParentFile().mkdirs())
				{
					System.out.println("디렉토리를 만드는 도중 실패하였습니다. - " + seedKeyFile.getParent());
					return null;
				}
			}
			// Overwriting needs an explicit "y", because the prompt warns that passwords encrypted
			// with the old key stop working once it is replaced.
			if (seedKeyFile.exists())
			{
				tmpInput = promptLine("이미 키 파일(" + seedKeyFile.getAbsolutePath() + ")이 생성되어 있습니다. 키 파일을 새로 생성할 경우 기존 키 파일로 암호화한 패스워드는 더 이상 이용이 불가능합니다.\n" + "기존 키 파일을 삭제하고 새로 생성하시겠습니까?(y/n) >>> ");
				if (!tmpInput.equalsIgnoreCase("y"))
				{
					return null;
				}
			}
			// 24 random bytes (192 bits) from SecureRandom are stored as Base64 text, and that
			// text, not the raw bytes, is what the read branch later returns as seedKey.
			byte[] keyBytes = new byte[24];
			SecureRandom sr = new SecureRandom();
			sr.nextBytes(keyBytes);
			seedKey = Base64.encodeStr(keyBytes);
			try
			{
				// The text is saved with the platform default charset, which matches the new
				// String(...) decoding used when the file is read back.
				zenbevexManager.saveFile(seedKeyFile.getAbsolutePath(), seedKey.getBytes());
			}
			catch (zenbevexException e)
			{
				System.out.println("키 파일(" + seedKeyFile.getAbsolutePath() + ")을 저장하는 도중 실패하였습니다. - " + e.getMessage());
				return null;
			}
		}
		else
		{
			if (!seedKeyFile.exists())
			{
				System.out.println("키 파일(" + seedKeyFile.getAbsolutePath() + ")이 없습니다. 키 파일을 생성한 후 다시 시도하시기 바랍니다.");
				return null;
			}
			try
			{
				seedKey = new String(zenbevexManager.readFile(seedKeyFile.getAbsolutePath()));
			}
			catch (zenbevexException e)
			{
				System.out.println("키 파일(" + seedKeyFile.getAbsolutePath() + ")을 읽는 도중 실패하였습니다. - " + e.getMessage());
				return null;
			}
		}

		Map keyInfo = new HashMap();
		keyInfo.put("seedKeyType", seedKeyType);
		keyInfo.put("seedKeyFile", seedKeyFile);
		keyInfo.put("seedKey", seedKey);
		return keyInfo;
	}

	/**
	 * configPath takes priority when both arguments are set; both null throws
	 * IllegalArgumentException. Returns null after printing a message when the config cannot be
	 * read, lacks CertDir, or CertDir is not a directory. The key file itself is not checked here,
	 * because create and read modes need different checks.
	 */
	private static File resolveKeyFile(String configPath, String seedKeyPath)
	{
		File seedKeyFile;
		if (configPath != null)
		{
			Map config;
			try
			{
				config = loadConfig(configPath);
			}
			catch (FileNotFoundException e)
			{
				System.out.println("zenbevex 환경파일이 존재하지 않습니다. - " + configPath);
				return null;
			}
			catch (IOException e)
			{
				System.out.println("zenbevex 환경파일을 읽는 도중 실패하였습니다. - " + configPath + " - " + e.getMessage());
				return null;
			}

			String dirname = (String) config.get("certdir");
			if (dirname == null)
			{
				System.out.println("zenbevex 환경파일에 CertDir 항목이 없습니다.");
				return null;
			}
			// Only CertDir itself must exist; a missing security subdirectory is offered for
			// creation later by promptSeedKeyInfo in create mode.
			if (!new File(dirname).isDirectory())
			{
				System.out.println("zenbevex 환경파일의 CertDir 항목(" + dirname + ") 디렉토리가 존재하지 않습니다.");
				return null;
			}

			// The key path is derived from CertDir, for example CertDir=/data/cert gives
			// /data/cert/security/zenbevex.key.
			seedKeyFile = new File(dirname, "security/zenbevex.key");
		}
		else
		{
			if (seedKeyPath != null)
			{
				seedKeyFile = new File(seedKeyPath);
			}
			else
			{
				throw new IllegalArgumentException();
			}
		}

		return seedKeyFile;
	}

	/**
	 * Keeps only a CertDir key, matched case-insensitively and stored under "certdir", skipping
	 * blank, # and '='-less lines. Lines split at the first '=', so values may contain '=', and a
	 * later CertDir line overrides an earlier one. Example: "  CertDir = /data/cert " yields
	 * certdir=/data/cert. A missing file surfaces as FileNotFoundException from the stream
	 * constructor.
	 */
	private static Map loadConfig(String configPath) throws FileNotFoundException, IOException
	{
		FileInputStream fis = new FileInputStream(configPath);
		try
		{
			Map config = new HashMap();
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line;
			while ((line = br.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0)
				{
					continue;
				}
				if (line.charAt(0) == '#')
				{
					continue;
				}
				if (line.indexOf('=') == -1)
				{
					continue;
				}

				int index = line.indexOf('=');
				if (index == -1)
				{
					continue;
				}

				String key = line.substring(0, index).trim();
				String value = line.substring(index + 1).trim();

				if (key.equalsIgnoreCase("certdir"))
				{
					config.put("certdir", value);
				}
			}
			return config;
		}
		finally
		{
			// A failure while closing is ignored so that it cannot replace the returned map or an
			// exception already thrown from the read loop.
			try
			{
				fis.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * Prints the message again and repeats until a non-blank trimmed line arrives. End of input
	 * throws EOFException, which is wrapped in a RuntimeException like any other IOException and
	 * so ends the tool.
	 */
	private static String promptLine(String message)
	{
		while (true)
		{
			System.out.print(message);
			String answer;
			try
			{
				String line = STDIN.readLine();
				if (line == null)
				{
					throw new EOFException();
				}
				answer = line.trim();
			}
			catch (IOException ex)
			{
				throw new RuntimeException(ex);
			}
			if (answer.length() != 0)
			{
				return answer;
			}
		}
	}
}
