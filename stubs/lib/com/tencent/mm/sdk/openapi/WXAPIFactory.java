// Stand-in for the WeChat SDK (the WeChat app is a host that is not here).
// sendReq sends nothing anywhere: it writes the request to android.util.Log, so that a share can be seen.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// Unlike the WeChat SDK, which reports whether the app registered, this stub is
				// true only when the id equals the factory's appId.
				return appId.equals(id);
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPI", "scene=" + req.scene + " title=" + req.message.title + " description="
						+ req.message.description + " url=" + req.message.mediaObject.webpageUrl);
				return true;
			}
		};
	}
}
