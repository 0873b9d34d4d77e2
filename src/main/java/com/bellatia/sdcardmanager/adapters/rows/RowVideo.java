package com.bellatia.sdcardmanager.adapters.rows;

/**
 * One video of the media store. Duration is in milliseconds and time in seconds since the epoch,
 * both as numbers in a String; size is already readable (e.g. "1.2 MB").
 */
public class RowVideo {
	private String fileId, fileName, filePath, fileDuration, fileSize, fileTime;

	/**
	 * Values are kept exactly as given. Nothing is parsed or checked, so callers must pass
	 * duration in milliseconds and time in epoch seconds.
	 */
	public RowVideo(String fileId, String fileName, String filePath, String fileDuration, String fileSize, String fileTime) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileDuration = fileDuration;
		this.fileSize = fileSize;
		this.fileTime = fileTime;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileDuration() {
		return fileDuration;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFileTime() {
		return fileTime;
	}
}
