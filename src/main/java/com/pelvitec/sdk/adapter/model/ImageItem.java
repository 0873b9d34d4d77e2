package com.pelvitec.sdk.adapter.model;

// One image file of the image library
public class ImageItem {

	private String path;

	/**
	 * A plain file path, without a scheme. ImageAdapter wraps it in a File.
	 */
	public ImageItem(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
