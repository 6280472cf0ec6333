/*
 * Downloads one URL into a file under a destination directory and can compute the SHA-1 of that
 * file afterwards. The constructor fixes the file name and, through checkExistingFile, decides
 * once whether a download is needed. download then streams the body through HttpConnector,
 * updating a progress percentage that turns negative when the download is skipped or fails.
 * startAsync runs download on a new thread via DownloadRunner, and cancel sets a flag that the
 * read loop checks between chunks, so progress and cancelled are shared between threads.
 */
package com.dorvitra.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDownloader {

	private String url;

	private String destDir;

	private Thread thread;
	private boolean cancelled = false;
	/** percentage progress of download (negative on error), default: 0. */
	private int progress = 0;

	private boolean needsDownload;
	private String fileName;

	public FileDownloader(String fileUrl, String dir, boolean bDownloadFileAgain) {
		this.url = fileUrl;
		this.destDir = dir + File.separator;

		fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());

		try {
			/**
			 * Try to follow a redirect and use the name of the resulting URL.
			 */
			HttpConnector conn = new HttpConnector();
			// resolveFinalUrl follows at most one redirect, and any failure there, including a
			// non-200 reply, keeps the name from the line above.
			String nameOfFinalURL = conn.resolveFinalUrl(fileUrl).toString();
			fileName = nameOfFinalURL.substring(nameOfFinalURL.lastIndexOf("/") + 1, nameOfFinalURL.length());
		} catch (Exception e) {
			/* keep the original name */
		}

		checkExistingFile(bDownloadFileAgain);
	}

	public FileDownloader(String fileUrl, String dir, String fileName, boolean bDownloadFileAgain) {
		this.url = fileUrl;
		this.destDir = dir + File.separator;
		this.fileName = fileName;

		checkExistingFile(bDownloadFileAgain);
	}

	private void checkExistingFile(boolean bDownloadFileAgain) {
		// destDir already ends with the separator, so plain concatenation gives a valid path.
		String filePath = destDir + "" + fileName;
		File file = new File(filePath);

		/**
		 * A missing file is always downloaded; an existing one only if a new
		 * download is requested.
		 */
		if (!file.exists()) {
			needsDownload = true;
		} else {
			needsDownload = bDownloadFileAgain;
		}
	}

	public boolean isUrlReachable() {
		return new HttpConnector().isReachable(url);
	}

	public boolean download() {
		boolean downloadSuccess = false;

		setProgress(0);

		String filePath = destDir + "" + fileName;

		// A skipped download reports -1, the same value as an I/O error, and returns false.
		if (!needsDownload) {
			setProgress(-1);
			return downloadSuccess;
		}

		File file = new File(filePath);
		try {
			// createNewFile does nothing when the file exists and its exception is ignored; the
			// existence check below decides instead.
			file.createNewFile();
		} catch (IOException e) {
		}

		if (file.exists() != true) {
			// -2 marks a file that could not be created.
			setProgress(-2);
			return downloadSuccess;
		}

		FileOutputStream out = null;
		HttpConnector conn = new HttpConnector();

		try {

			// Throws IOException for any final response other than 200, which lands in the catch
			// below.
			conn.connect(url);

			InputStream inp = conn.getInputStream();

			out = new FileOutputStream(filePath);
			byte[] buf = new byte[bufferSize];

			int bytesRead;
			long received = 0;
			long total = conn.getContentLength();

			while ((bytesRead = inp.read(buf)) != -1) {

				/* A user may cancel download with method 'cancel' */
				if (cancelled) {
					break;
				}

				out.write(buf, 0, bytesRead);

				received += bytesRead;

				// Example: 2048 bytes received of 8192 gives 2048*100/8192 = 25.
				setProgress((int) (received * 100L / total));

			}

			/* Make sure that the user has not stopped downloading the file */
			if (!cancelled) {
				downloadSuccess = true;
			}

		} catch (IOException e1) {
			setProgress(-1);
		} finally {
			// close dereferences the connector's stream, which stays unset when connect failed,
			// hence the NullPointerException catch.
			try {
				if (out != null)
					out.close();
				conn.close();
			} catch (IOException e) {
				downloadSuccess = false;
				setProgress(-1);
			} catch(NullPointerException e){
				downloadSuccess = false;
				setProgress(-1);
			}
		}

		return downloadSuccess;
	}

	/**
	 * Compute a SHA-1 hash sum of the downloaded file.
	 *
	 * @return SHA-1 hash sum as String
	 * 		  null on error
	 */
	public String computeSha1() {
		String calculatedSha1 = null;
		String filePath = destDir + "" + fileName;

		FileInputStream fis = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			fis = new FileInputStream(filePath);
			byte[] b = new byte[1024];
			int len = 0;

			while ((len = fis.read(b)) != -1) {
				md.update(b, 0, len);
			}
			byte[] bytes = md.digest();

			// Convert the sha1 bytes to hex format
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// Adding 0x100 forces three hex digits before the first is dropped, keeping a
				// leading zero: byte 0x0a gives 266, "10a", then "0a".
				sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16)
						.substring(1));
			}

			// set calculated sha1
			calculatedSha1 = sb.toString();
		} catch (NoSuchAlgorithmException | IOException e) {

		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
		return calculatedSha1;
	}

	public void cancel() {
		cancelled = true;
	}

	public void startAsync() {
		thread = new Thread(new DownloadRunner(this));
		thread.start();
	}

	public boolean isRunning() {
		return thread.isAlive();
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return destDir + fileName;
	}

	public int getProgress() {
		return progress;
	}

	public boolean isNeedsDownload() {
		return needsDownload;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setNeedsDownload(boolean needsDownload) {
		this.needsDownload = needsDownload;
	}

	/**
	 * Chunk size of each read, so cancel takes effect at the next 4096-byte boundary.
	 */
	private final int bufferSize = 4096;

}
