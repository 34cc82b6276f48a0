// Stand-in for the WeChat Open SDK pay request (billing: the real SDK is not used here).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public boolean checkArgs() {
		String[] fields = { appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign };
		for (String f : fields) {
			if (f == null || f.length() == 0) {
				return false;
			}
		}
		return true;
	}
}
