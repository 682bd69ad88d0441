// Stand-in for the WeChat SDK (the WeChat app is a host that is not here).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
}
