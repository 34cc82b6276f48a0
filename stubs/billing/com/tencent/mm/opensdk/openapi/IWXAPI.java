// Stand-in for the WeChat Open SDK API interface (billing: the real SDK is not used here).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** Hands the request to the WeChat app; false when it could not be handed over. */
	boolean sendReq(BaseReq req);
}
