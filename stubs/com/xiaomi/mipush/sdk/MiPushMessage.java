// Stand-in for Xiaomi's push SDK: a delivered push message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
	private final String content;

	public MiPushMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
