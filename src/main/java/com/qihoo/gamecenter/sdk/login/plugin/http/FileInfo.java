/*
 * Holds one file's path, type and key, plus a size limit. The three-argument constructor sets the
 * limit to 0, which is also the field's starting value.
 */
package com.qihoo.gamecenter.sdk.login.plugin.http;

public class FileInfo {
	
	private long limitSize = 0;
	private String filePath;
	private String fileType;
	private String fileKey;
	
	
	public FileInfo(String filePath, String fileType, String fileKey) {
		this(filePath, fileType, fileKey, 0);
	}
	
	/**
	 * Each field is stored as given, with no null or range checks.
	 */
	public FileInfo(String filePath, String fileType, String fileKey, long limitSize) {
		super();
		this.filePath = filePath; 
		this.fileType = fileType;
		this.fileKey = fileKey;
		this.limitSize = limitSize;
	}

	public String getFileKey() {
		return fileKey;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileType() {
		return fileType;
	}
	
	/**
	 * 获取文件大小 限制
	 */
	public long getLimitSize(){
		return limitSize;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	/**
	 * 设置文件限制大小
	 */
	public void setLimitSize(long limitSize){
		this.limitSize = limitSize;
	}	

}
