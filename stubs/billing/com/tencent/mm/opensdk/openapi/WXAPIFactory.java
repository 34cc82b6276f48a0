// Stand-in for the WeChat Open SDK factory (billing: the real SDK is not used here).
// The API it makes never reports a payment: with no WeChat app on the device a request is not
// handed over, and with one it is handed over but no paid answer ever comes back (unpaid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** Package name of the WeChat app on a phone. */
	private static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return appId != null && appId.length() > 0 && isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null || !req.checkArgs() || !isWXAppInstalled()) {
				Log.d("wxapi-standin", "request not handed over");
				return false;
			}
			Log.d("wxapi-standin", "request handed over, no payment will be reported");
			return true;
		}
	}
}
