/*
 * Callbacks through which the photo and text sending fragments hand their work to the host
 * activity.
 */
package com.norromex.iphone6;

/**
 * What the photo and text fragments ask of their activity.
 */
public interface FragmentDelegate {
	/** Shares the text, or the image file when filePath is not null. */
	void onClickShare(String text, String filePath);

	void choosePhoto();
}
