package com.jb.spikeBear;

/** The title and message that showMessageBox hands to the main thread. */
public class DialogMessage {

	public final String title;
	public final String message;

	public DialogMessage(String title, String message) {
		this.title = title;
		this.message = message;
	}
}
