// Stand-in for the WeChat Open SDK request base class (billing: the real SDK is not used here).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

	/** True when the request carries everything the WeChat app would need. */
	public abstract boolean checkArgs();
}
