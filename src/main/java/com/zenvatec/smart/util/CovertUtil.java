/*
 * Converts server JSON responses, read with org.json, into the app's VO objects: users, devices
 * keyed by MAC, banners, withdrawals, consumption and payment records, notices, recharge options,
 * prepay orders and device types. Each public converter is static, keeps no state between calls,
 * and builds its VO objects from only the JSONObject or JSONArray passed in. Most fields are read
 * with org.json's strict getters, so a missing key or a value of the wrong type aborts the whole
 * conversion with JSONException and returns no partial result. Only a few fields fall back to
 * defaults, through isNull or instanceof checks. Array converters keep the server's element order.
 */
package com.zenvatec.smart.util;

import com.zenvatec.smart.vo.BannerDefaultVO;
import com.zenvatec.smart.vo.ConsumeVO;
import com.zenvatec.smart.vo.DeviceOperationsVO;
import com.zenvatec.smart.vo.DeviceVO;
import com.zenvatec.smart.vo.NoticeVO;
import com.zenvatec.smart.vo.PayRecordVO;
import com.zenvatec.smart.vo.PrepayVO;
import com.zenvatec.smart.vo.RechargeVO;
import com.zenvatec.smart.vo.UpdUserInfoVO;
import com.zenvatec.smart.vo.UserInfoVO;
import com.zenvatec.smart.vo.WithdrawalVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CovertUtil {

	/**
	 * 将userInfo Json对象转化为UserInfoVO
	 * */
	public static UserInfoVO getUserInfoVO(JSONObject jsonObject) throws JSONException{
		// Reads the top-level user fields, then the nested role and balance objects. Every key
		// listed must exist, because getInt, getString and getDouble throw JSONException on an
		// absent key, so one missing field yields no UserInfoVO at all.
		UserInfoVO userVo = new UserInfoVO();
		
		int id = jsonObject.getInt("id");// id
		String oldpassword = jsonObject.getString("oldPassword");// 老密码
		String name = jsonObject.getString("name");// 昵称
		String mobile = jsonObject.getString("mobile");// 手机号码
		String loginIp = jsonObject.getString("loginIp");// 登录IP
		String loginDate = jsonObject.getString("loginDate");// 登录日期
		int loginFlag = jsonObject.getInt("loginFlag");// 指定用户
		String loginName = jsonObject.getString("loginName");// 用户名
		// role and balance must both be JSON objects; a JSON null or a missing key here throws.
		JSONObject roleObject = jsonObject.getJSONObject("role");
		int roleId = roleObject.getInt("id");// roleId
		String roleName = roleObject.getString("name");// roleName
		// This updateDate is taken from the role object, not the user, and is stored as the VO's
		// own updateDate.
		String updateDate = roleObject.getString("updateDate");// roleUpdateDate
		JSONObject balanceObject = jsonObject.getJSONObject("balance");
		double amount= balanceObject.getDouble("amount");// 总额
		double cashAmount = balanceObject.getDouble("cashAmount");// 可提取额
		double debtAmount = balanceObject.getDouble("debtAmount");
		double freezeAmount = balanceObject.getDouble("freezeAmount");// 冻结金额
		double uncashAmount = balanceObject.getDouble("uncashAmount");// 不可提取额
		int score = balanceObject.getInt("score");//积分
		int state = balanceObject.getInt("state");//状态
		// userId comes from balance and is stored separately from the top-level id read above.
		int userId = balanceObject.getInt("userId");//用户Id
		

		userVo.setId(id);
		userVo.setOldPassword(oldpassword);
		userVo.setName(name);
		userVo.setMobile(mobile);
		userVo.setLoginIp(loginIp);
		userVo.setLoginDate(loginDate);
		userVo.setLoginFlag(loginFlag);
		userVo.setLoginName(loginName);
		userVo.setAmount(amount);
		userVo.setCashAmount(cashAmount);
		userVo.setDebtAmount(debtAmount);
		userVo.setFreezeAmount(freezeAmount);
		userVo.setUncashAmount(uncashAmount);
		userVo.setScore(score);
		userVo.setState(state);
		userVo.setUserId(userId);
		userVo.setRoleId(roleId);
		userVo.setRoleName(roleName);
		userVo.setUpdateDate(updateDate);
		
		return userVo;
	}
	
	/**
	 * 将deviceList Json对象转化为Map（以mac为键）
	 * */
	public static Map<String, DeviceVO> getDeviceVoMap(JSONArray jsonArray)throws JSONException{

		// LinkedHashMap keeps devices in array order while still allowing lookup by MAC.
		Map<String, DeviceVO> map = new LinkedHashMap<String, DeviceVO>();

		for (int i = 0; i < jsonArray.length(); i++) {

			DeviceVO deviceVO = new DeviceVO();

			// Each element must be a JSON object; any other element fails this cast with
			// ClassCastException rather than JSONException.
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);// device第一级

			String d_name = jsonObject.getString("name");
			// The MAC is lowercased so that keys do not depend on the case the server sends; a
			// lookup in the returned map must also use lowercase. Example: "AA:BB" is stored as
			// "aa:bb".
			String d_mac = jsonObject.getString("mac").toLowerCase();
			String d_code = jsonObject.getString("code");
			String d_pwd = jsonObject.getString("password");
			int d_typeId = jsonObject.getInt("typeId");
			int d_areaId = jsonObject.getInt("areaId");

			deviceVO.setName(d_name);
			deviceVO.setMac(d_mac);
			deviceVO.setCode_d(d_code);
			deviceVO.setPassword(d_pwd);
			deviceVO.setTypeId(d_typeId);
			deviceVO.setAreaId(d_areaId);
			// ===========================================================================
			JSONObject areaObject = jsonObject.getJSONObject("area");
			// area and deviceType are required nested objects. Their ids go into separate fields
			// from the typeId and areaId read at the top level.
			int area_id = areaObject.getInt("id");
			String area_name = areaObject.getString("name");
			int area_parent = areaObject.getInt("parent");

			deviceVO.setArea_id(area_id);
			deviceVO.setArea_name(area_name);
			deviceVO.setArea_parent(area_parent);

			// ===========================================================================
			JSONObject deviceTypeObject = jsonObject.getJSONObject("deviceType");
			int id_deviceType = deviceTypeObject.getInt("id");
			String name_deviceType = deviceTypeObject.getString("name");
			String pictureUrl_deviceType = deviceTypeObject.getString("pictureUrl");

			deviceVO.setDeviceType_id(id_deviceType);
			deviceVO.setDeviceType_name(name_deviceType);
			deviceVO.setDeviceType_pictureUrl(pictureUrl_deviceType);

			// ===========================================================================
			JSONArray deviceOperations = jsonObject.getJSONArray("deviceOperations");
			List<DeviceOperationsVO> deviceOperationsVOs = new ArrayList<DeviceOperationsVO>();

			// Operations are copied in array order. An empty deviceOperations array gives an empty
			// list, not null.
			for (int j = 0; j < deviceOperations.length(); j++) {

				JSONObject deviceOperationsObject = (JSONObject) deviceOperations.get(j);

				DeviceOperationsVO deviceOperationsVO = new DeviceOperationsVO();

				deviceOperationsVO.setCode(deviceOperationsObject.getString("code"));
				deviceOperationsVO.setName(deviceOperationsObject.getString("name"));
				deviceOperationsVO.setChargeType(deviceOperationsObject.getInt("chargeType"));
				deviceOperationsVO.setPrice(deviceOperationsObject.getDouble("price"));
				deviceOperationsVO.setQuantity(deviceOperationsObject.getInt("quantity"));

				deviceOperationsVOs.add(deviceOperationsVO);

			}

			deviceVO.setDeviceOperations(deviceOperationsVOs);

			// A later device whose MAC is equal after lowercasing replaces the earlier value, and
			// LinkedHashMap keeps the original position. Example: "AA:01" followed by "aa:01"
			// leaves one entry at index 0 that holds the second device.
			map.put(d_mac, deviceVO);

		}

		return map;
	}

	/**  
	 * 获得默认广告Map
	 * 
	 * @throws JSONException 
	 */
	public static List<BannerDefaultVO> getBannerDefaultVOMap(JSONArray jsonArray) throws JSONException {
		// Returns a list despite the method name. Banners keep server order, and only image and
		// url are copied.
		List<BannerDefaultVO> bannerList = new ArrayList<BannerDefaultVO>();
		for (int i = 0; i < jsonArray.length(); i++) {
			BannerDefaultVO bannerVo = new BannerDefaultVO();
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			String bImage= jsonObject.getString("image");// 广告图片的路径
			String bUrl = jsonObject.getString("url");// 广告的链接地址
			bannerVo.setImg(bImage);
			bannerVo.setUrl(bUrl);
			bannerList.add(bannerVo);
		}
		return bannerList;
	}

	/** 
	 * 根据安卓设备地址 返回对应的device信息
	 * 
	 * @throws JSONException 
	 */
	public static DeviceVO getDeviceVo(JSONArray jsonArray) throws JSONException  {
		// One DeviceVO is created before the loop and every element writes into it, so the
		// returned object carries the last element's values. For an empty array it is returned
		// with no fields set.
		DeviceVO deviceVO = new DeviceVO();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);// device第一级
			String d_name = jsonObject.getString("name");
			String d_mac = jsonObject.getString("mac").toLowerCase();
			String d_code = jsonObject.getString("code");
			String d_pwd = jsonObject.getString("password");
			int d_typeId = jsonObject.getInt("typeId");
			int d_areaId = jsonObject.getInt("areaId");
			deviceVO.setName(d_name);
			deviceVO.setMac(d_mac);
			deviceVO.setCode_d(d_code);
			deviceVO.setPassword(d_pwd);
			deviceVO.setTypeId(d_typeId);
			deviceVO.setAreaId(d_areaId);
			// ===========================================================================
			JSONObject areaObject = jsonObject.getJSONObject("area");
			int area_id = areaObject.getInt("id");
			String area_name = areaObject.getString("name");
			int area_parent = areaObject.getInt("parent");
			deviceVO.setArea_id(area_id);
			deviceVO.setArea_name(area_name);
			deviceVO.setArea_parent(area_parent);
			// ===========================================================================
			JSONObject deviceTypeObject = jsonObject.getJSONObject("deviceType");
			int id_deviceType = deviceTypeObject.getInt("id");
			String name_deviceType = deviceTypeObject.getString("name");
			String pictureUrl_deviceType = deviceTypeObject.getString("pictureUrl");
			deviceVO.setDeviceType_id(id_deviceType);
			deviceVO.setDeviceType_name(name_deviceType);
			deviceVO.setDeviceType_pictureUrl(pictureUrl_deviceType);
			// ===========================================================================
			JSONArray deviceOperations = jsonObject.getJSONArray("deviceOperations");
			List<DeviceOperationsVO> deviceOperationsVOs = new ArrayList<DeviceOperationsVO>();
			for (int j = 0; j < deviceOperations.length(); j++) {
				JSONObject deviceOperationsObject = (JSONObject) deviceOperations.get(j);
				DeviceOperationsVO deviceOperationsVO = new DeviceOperationsVO();
				deviceOperationsVO.setCode(deviceOperationsObject.getString("code"));
				deviceOperationsVO.setName(deviceOperationsObject.getString("name"));
				deviceOperationsVO.setChargeType(deviceOperationsObject.getInt("chargeType"));
				deviceOperationsVO.setPrice(deviceOperationsObject.getDouble("price"));
				deviceOperationsVO.setQuantity(deviceOperationsObject.getInt("quantity"));
				deviceOperationsVOs.add(deviceOperationsVO);
			}
			// The operations list is replaced on each pass, so operations from earlier elements
			// are not merged in.
			deviceVO.setDeviceOperations(deviceOperationsVOs);
		}
		return deviceVO;
	}

	/** 
	 * 根据设备地址 返回对应的device信息
	 * 
	 * @throws JSONException 
	 */
	public static DeviceVO getDeviceVo(JSONObject jsonObject) throws JSONException  {
		// Reads the same device, area, deviceType and operation fields as the array converters for
		// a single object, and also copies the name of a location object.
		DeviceVO deviceVO = new DeviceVO();
		String d_name = jsonObject.getString("name");
		String d_mac = jsonObject.getString("mac").toLowerCase();
		String d_code = jsonObject.getString("code");
		String d_pwd = jsonObject.getString("password");
		int d_typeId = jsonObject.getInt("typeId");
		int d_areaId = jsonObject.getInt("areaId");
		deviceVO.setName(d_name);
		deviceVO.setMac(d_mac);
		deviceVO.setCode_d(d_code);
		deviceVO.setPassword(d_pwd);
		deviceVO.setTypeId(d_typeId);
		deviceVO.setAreaId(d_areaId);
		// ===========================================================================
		JSONObject areaObject = jsonObject.getJSONObject("area");
		int area_id = areaObject.getInt("id");
		String area_name = areaObject.getString("name");
		int area_parent = areaObject.getInt("parent");
		deviceVO.setArea_id(area_id);
		deviceVO.setArea_name(area_name);
		deviceVO.setArea_parent(area_parent);
		// ===========================================================================
		JSONObject deviceTypeObject = jsonObject.getJSONObject("deviceType");
		int id_deviceType = deviceTypeObject.getInt("id");
		String name_deviceType = deviceTypeObject.getString("name");
		String pictureUrl_deviceType = deviceTypeObject.getString("pictureUrl");
		deviceVO.setDeviceType_id(id_deviceType);
		deviceVO.setDeviceType_name(name_deviceType);
		deviceVO.setDeviceType_pictureUrl(pictureUrl_deviceType);
		// ===========================================================================
		JSONArray deviceOperations = jsonObject.getJSONArray("deviceOperations");
		List<DeviceOperationsVO> deviceOperationsVOs = new ArrayList<DeviceOperationsVO>();
		for (int j = 0; j < deviceOperations.length(); j++) {
			JSONObject deviceOperationsObject = (JSONObject) deviceOperations.get(j);
			DeviceOperationsVO deviceOperationsVO = new DeviceOperationsVO();
			deviceOperationsVO.setCode(deviceOperationsObject.getString("code"));
			deviceOperationsVO.setName(deviceOperationsObject.getString("name"));
			deviceOperationsVO.setChargeType(deviceOperationsObject.getInt("chargeType"));
			deviceOperationsVO.setPrice(deviceOperationsObject.getDouble("price"));
			deviceOperationsVO.setQuantity(deviceOperationsObject.getInt("quantity"));
			deviceOperationsVOs.add(deviceOperationsVO);
		}
		deviceVO.setDeviceOperations(deviceOperationsVOs);
		// location is required here. If it is absent, JSONException is thrown after all other
		// fields have been read, and the VO built so far is never returned.
		JSONObject location = jsonObject.getJSONObject("location");
		deviceVO.setLocation_name(location.getString("name"));
		return deviceVO;
	}

	/**
	 * 返回代理提现步骤Map
	 * */
	public static List<WithdrawalVO> getWithdrawalVOMap(JSONObject responseObject) throws JSONException {

		List<WithdrawalVO> withdrawalVOList = new ArrayList<WithdrawalVO>();
		// The records sit under the response's data key; a missing data key or a non-array value
		// throws.
		JSONArray jsonArray = responseObject.getJSONArray("data");

		for (int i = 0; i < jsonArray.length(); i++) {
			WithdrawalVO withdrawalVO = new WithdrawalVO();
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);

			int id = jsonObject.getInt("id");
			int userId = jsonObject.getInt("userId");
			Double amount = jsonObject.getDouble("amount");
			int state = jsonObject.getInt("state");
			// type falls back to -1 when its value is not an Integer, for example JSON null or a
			// string. get still throws if the key is absent altogether, so the key must be
			// present.
			int type = -1;
			if (jsonObject.get("type") instanceof Integer) {
				type = jsonObject.getInt("type");
			}

			// accountId and remark fall back to an empty string when their value is not a String,
			// such as JSON null. As with type, the key itself must exist.
			String accountId = "";
			if (jsonObject.get("accountId") instanceof String) {
				accountId = jsonObject.getString("accountId");
			}
			
			String remark = "";
			if (jsonObject.get("remark") instanceof String) {
				remark = jsonObject.getString("remark");
			}

			// The audit fields are read strictly, so createBy and updateBy must be numbers and the
			// dates must be present.
			int createBy = jsonObject.getInt("createBy");
			String createDate = jsonObject.getString("createDate");
			int updateBy = jsonObject.getInt("updateBy");
			String updateDate = jsonObject.getString("updateDate");

			withdrawalVO.setId(id);
			withdrawalVO.setUserId(userId);
			withdrawalVO.setAmount(amount);
			withdrawalVO.setState(state);
			withdrawalVO.setType(type);
			withdrawalVO.setAccountId(accountId);
			withdrawalVO.setRemark(remark);
			withdrawalVO.setCreateBy(createBy);
			withdrawalVO.setCreateDate(createDate);
			withdrawalVO.setUpdateBy(updateBy);
			withdrawalVO.setUpdateDate(updateDate);
			
			withdrawalVOList.add(withdrawalVO);
		}

		return withdrawalVOList;
	}

	/**
	 * 返回消费步骤
	 * */
	public static List<ConsumeVO> getConsumeVOMap(JSONObject responseObject) throws JSONException {

		List<ConsumeVO> consumeVOList = new ArrayList<ConsumeVO>();
		JSONArray jsonArray = responseObject.getJSONArray("data");

		// Every key of a record is read strictly, so a single incomplete record makes the whole
		// call throw and no list is returned.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);

			String id = jsonObject.getString("id");
			String deviceMac = jsonObject.getString("deviceMac");
			int deviceTypeId = jsonObject.getInt("deviceTypeId");
			String deviceOpCode = jsonObject.getString("deviceOpCode");
			int opQuantity = jsonObject.getInt("opQuantity");
			int userId = jsonObject.getInt("userId");
			String opTime = jsonObject.getString("opTime");
			double beforeAmount = jsonObject.getDouble("beforeAmount");
			double afterAmount = jsonObject.getDouble("afterAmount");
			double amount = jsonObject.getDouble("amount");
			String remark = jsonObject.getString("remark");
			int type = jsonObject.getInt("type");
			int createBy = jsonObject.getInt("createBy");
			String createDate = jsonObject.getString("createDate");
			int updateBy = jsonObject.getInt("updateBy");
			String updateDate = jsonObject.getString("updateDate");

			// Device, device type and operation details come from three nested objects on each
			// record, all required, and are flattened into the one ConsumeVO.
			JSONObject deviceObject = jsonObject.getJSONObject("device");
			String dName = deviceObject.getString("name");
			String dCode = deviceObject.getString("code");

			// deviceType
			JSONObject deviceTypeObject = jsonObject.getJSONObject("deviceType");
			String dtName = deviceTypeObject.getString("name");

			// deviceOperation
			JSONObject deviceOperationObject = jsonObject.getJSONObject("deviceOperation");
			String doName = deviceOperationObject.getString("name");
			int chargeType = deviceOperationObject.getInt("chargeType");
			int quantity = deviceOperationObject.getInt("quantity");

			ConsumeVO consumeVO = new ConsumeVO();

			consumeVO.setId(id);
			consumeVO.setDeviceMac(deviceMac);
			consumeVO.setDeviceTypeId(deviceTypeId);
			consumeVO.setDeviceOpCode(deviceOpCode);
			consumeVO.setOpQuantity(opQuantity);
			consumeVO.setUserId(userId);
			consumeVO.setOpTime(opTime);
			consumeVO.setBeforeAmount(beforeAmount);
			consumeVO.setAfterAmount(afterAmount);
			consumeVO.setAmount(amount);
			consumeVO.setRemark(remark);
			consumeVO.setType(type);
			consumeVO.setCreateBy(createBy);
			consumeVO.setCreateDate(createDate);
			consumeVO.setUpdateBy(updateBy);
			consumeVO.setUpdateDate(updateDate);
			consumeVO.setDeviceName(dName);
			consumeVO.setDeviceCode(dCode);
			consumeVO.setDeviceTypeName(dtName);
			consumeVO.setOpName(doName);
			consumeVO.setChargeType(chargeType);
			consumeVO.setQuantity(quantity);

			consumeVOList.add(consumeVO);

		}

		return consumeVOList;
	}

	/**
	 * 返回公告步骤
	 * */
	public static List<NoticeVO> getNoticeVOMap(JSONObject responseJsonObject) throws JSONException {
		List<NoticeVO> noticeVOList = new ArrayList<NoticeVO>();
		// Notices are read from the response's data array; each element is parsed fully before it
		// is filtered.
		JSONArray jsonArray = responseJsonObject.getJSONArray("data");

		for (int i = 0; i < jsonArray.length(); i++) {
			NoticeVO noticeVO = new NoticeVO();
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			int id = jsonObject.getInt("id");
			int type = jsonObject.getInt("type");
			String title = jsonObject.getString("title");
			int createBy = jsonObject.getInt("createBy");
			String createDate = jsonObject.getString("createDate");
			String content = jsonObject.getString("content");
			String url = jsonObject.getString("url");

			noticeVO.setId(id);
			noticeVO.setType(type);
			noticeVO.setTitle(title);
			noticeVO.setCreateBy(createBy);
			noticeVO.setCreateDate(createDate);
			noticeVO.setContent(content);
			noticeVO.setUrl(url);

			// Only type 2 notices are returned; every other type is dropped after parsing, so a
			// malformed notice of any type still throws. Example: types [1, 2, 2] give a list of
			// two notices.
			if (type == 2) {// 1:系统通知;2:用户公告
				noticeVOList.add(noticeVO);
			}

		}

		return noticeVOList;
	}

	/**
	 * 返回支付记录
	 * */
	public static List<PayRecordVO> getPayRecordVOMap(JSONObject responseJsonObject) throws JSONException {

		List<PayRecordVO> payRecordVOList = new ArrayList<PayRecordVO>();
		// Records are read from the data array; every field except the two amounts is required.
		JSONArray jsonArray = responseJsonObject.getJSONArray("data");

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = (JSONObject) jsonArray.get(i);

			String id = jsonObject.getString("id");
			int userId = jsonObject.getInt("userId");
			int type = jsonObject.getInt("type");
			// amount and paymentAmount become 0.00 when the key is absent or holds JSON null
			// (checked through isNull), instead of throwing from getDouble.
			double money = isNull(jsonObject, "amount") ? 0.00 : jsonObject.getDouble("amount");
			double paymentAmount = isNull(jsonObject, "paymentAmount") ? 0.00 : jsonObject.getDouble("paymentAmount");
			int paymentType = jsonObject.getInt("paymentType");
			int state = jsonObject.getInt("state");
			String createDate = jsonObject.getString("createDate");
			String updateDate = jsonObject.getString("updateDate");

			PayRecordVO payRecordVO = new PayRecordVO();

			payRecordVO.setId(id);
			payRecordVO.setUserId(userId);
			payRecordVO.setType(type);
			payRecordVO.setAmount(money);
			payRecordVO.setPaymentAmount(paymentAmount);
			payRecordVO.setPaymentType(paymentType);
			payRecordVO.setState(state);
			payRecordVO.setCreateDate(createDate);
			payRecordVO.setUpdateDate(updateDate);

			payRecordVOList.add(payRecordVO);

		}

		return payRecordVOList;
	}

	/**
	 * 返回电费充值步骤Map
	 * */
	public static Map getRechargeVOMap(JSONArray jsonArray) throws JSONException {
		// The returned map has exactly one key, "rechargeList", whose value is the List of
		// RechargeVO built below, so callers must cast that value to a list.
		Map map = new LinkedHashMap<String, RechargeVO>();

		List rechargeVOList = new ArrayList<RechargeVO>();

		for (int i = 0; i < jsonArray.length(); i++) {

			RechargeVO rechargeVO = new RechargeVO();

			JSONObject jsonObject = (JSONObject) jsonArray.get(i);

			// id is read as a long and stored as its decimal string, so 1024 becomes "1024".
			// amount is kept as a string and price as a double.
			rechargeVO.setId(String.valueOf(jsonObject.getLong("id")));
			rechargeVO.setAmount(jsonObject.getString("amount"));
			rechargeVO.setPrice(jsonObject.getDouble("price"));
			rechargeVO.setState(jsonObject.getInt("state"));
			rechargeVO.setIsCashable(jsonObject.getInt("isCashable"));

			rechargeVOList.add(rechargeVO);
		}

		// The list is stored even when the array is empty, so the key is always present.
		map.put("rechargeList", rechargeVOList);

		return map;
	}

	/**
	 * 返回预支付订单
	 * */
	public static PrepayVO getPrepayInfoVO(int type, JSONObject jsonObject) throws JSONException {

		PrepayVO prepayVO = new PrepayVO();

		// type selects which server field set is read. GValue.PAY_TYPE_WEIXIN and
		// GValue.PAY_TYPE_ZFB are the only handled values, and any other type returns null.
		if (type == GValue.PAY_TYPE_WEIXIN) {// 微信
			String return_code = jsonObject.getString("return_code");
			prepayVO.setReturn_code(return_code);
			// When return_code is anything but "SUCCESS" (a case-sensitive comparison), the VO is
			// returned with only return_code set, so callers must check it before reading the
			// other fields.
			if (!return_code.equals("SUCCESS")) {
				return prepayVO;
			}
			String appId = jsonObject.getString("appId");
			String partnerId = jsonObject.getString("partnerId");
			String prepayId = jsonObject.getString("prepayId");
			String packageValue = jsonObject.getString("packageValue");
			String nonceStr = jsonObject.getString("nonceStr");
			String timeStamp = jsonObject.getString("timeStamp");
			String sign = jsonObject.getString("sign");

			prepayVO.setAppId(appId);
			prepayVO.setPartnerId(partnerId);
			prepayVO.setPrepayId(prepayId);
			prepayVO.setPackageValue(packageValue);
			prepayVO.setNonceStr(nonceStr);
			prepayVO.setTimeStamp(timeStamp);
			prepayVO.setSign(sign);
		} else if (type == GValue.PAY_TYPE_ZFB) {// 支付宝
			// This branch checks no status code; all sixteen keys must be present or JSONException
			// is thrown.
			String app_id = jsonObject.getString("app_id");
			String method = jsonObject.getString("method");
			String format = jsonObject.getString("format");
			String charset = jsonObject.getString("charset");
			String sign_type = jsonObject.getString("sign_type");
			String timestamp = jsonObject.getString("timestamp");
			String version = jsonObject.getString("version");
			String notify_url = jsonObject.getString("notify_url");
			String biz_content = jsonObject.getString("biz_content");
			String subject = jsonObject.getString("subject");
			String timeout_express = jsonObject.getString("timeout_express");
			String out_trade_no = jsonObject.getString("out_trade_no");
			String total_amount = jsonObject.getString("total_amount");
			String product_code = jsonObject.getString("product_code");
			// This sign is stored through setSign_zfb, a different field from the one setSign
			// fills in the first branch.
			String sign = jsonObject.getString("sign");
			String orderInfo = jsonObject.getString("orderInfo");

			prepayVO.setApp_id(app_id);
			prepayVO.setMethod(method);
			prepayVO.setFormat(format);
			prepayVO.setCharset(charset);
			prepayVO.setSign_type(sign_type);
			prepayVO.setTimestamp(timestamp);
			prepayVO.setVersion(version);
			prepayVO.setNotify_url(notify_url);
			prepayVO.setBiz_content(biz_content);
			prepayVO.setSubject(subject);
			prepayVO.setTimeout_express(timeout_express);
			prepayVO.setOut_trade_no(out_trade_no);
			prepayVO.setTotal_amount(total_amount);
			prepayVO.setProduct_code(product_code);
			prepayVO.setSign_zfb(sign);
			prepayVO.setOrderInfo(orderInfo);
		} else {
			return null;
		}

		return prepayVO;
	}

	/**
	 * 返回修改后的用户信息
	 * 
	 * @throws JSONException
	 * */
	public static UpdUserInfoVO getUpdUserInfoVOMap(JSONObject jsonObject) throws JSONException {
		UpdUserInfoVO updUserInfoVO = new UpdUserInfoVO();

		// Each key read here must be present, or JSONException is thrown before any VO is
		// returned; the VO receives id, name and mobile.
		int id = jsonObject.getInt("id");
		String name = jsonObject.getString("name");
		String mobile = jsonObject.getString("mobile");
		String loginName = jsonObject.getString("loginName");

		updUserInfoVO.setId(id);
		updUserInfoVO.setName(name);
		updUserInfoVO.setMobile(mobile);

		return updUserInfoVO;
	}

	/**
	 * 判断字段为空
	 * */
	public static boolean isNull(JSONObject jsonObject, String key) {
		// Returns true when the key is absent or holds JSON null. Callers use this to substitute a
		// default before calling a strict getter that would throw in either case.
		if (jsonObject.isNull(key)) {
			return true;
		} else {
			return !jsonObject.has(key) ? true : false;
		}
	}

	private String getJString(String key) {
		String tmp = "";
		if (key instanceof String) {
			tmp = key;
		} else {
			tmp = "";
		}
		return tmp;
	}

	/**
	 * 将userInfo Json对象转化为UserInfoVO
	 * */
	public static UserInfoVO getUserInfoVO2(JSONObject jsonObject) throws JSONException{
		UserInfoVO userVo = new UserInfoVO();
		
		// Only the four summary totals are filled in. The counts are required, but each amount is
		// read only when its count is non-zero, so the server may leave it out when there was no
		// activity. Example: payment_count 0 gives payment_amount 0 without that key being looked
		// up.
		int payment_count = jsonObject.getInt("payment_count");// 合计消费次数
		int recharge_count = jsonObject.getInt("recharge_count");// 合计充值次数
		double payment_amount = 0;// 合计消费金额
		double recharge_amount = 0;// 合计充值金额
		if (payment_count != 0) {
			payment_amount = jsonObject.getDouble("payment_amount");
		}
		if (recharge_count != 0) {
			recharge_amount = jsonObject.getDouble("recharge_amount");
		}
		userVo.setPayment_count(payment_count);
		userVo.setRecharge_count(recharge_count);
		userVo.setPayment_amount(payment_amount);
		userVo.setRecharge_amount(recharge_amount);
		
		return userVo;
	}
	
	/**
	 * 将deviceType列表 Json对象转化为List
	 * */
	public static List<DeviceVO> getDeviceTypeVOMap(JSONArray jsonArray)throws JSONException{
		// Builds one DeviceVO per device type, with only the deviceType id, name and pictureUrl
		// set; the device's own fields stay unset.
		List<DeviceVO> deviceList = new ArrayList<DeviceVO>();

		for(int i=0; i<jsonArray.length(); i++) {
			
			DeviceVO deviceVO = new DeviceVO();
			
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			int id = jsonObject.getInt("id");
			String name = jsonObject.getString("name");
			String pictureUrl = jsonObject.getString("pictureUrl");

			deviceVO.setDeviceType_id(id);
			deviceVO.setDeviceType_name(name);
			deviceVO.setDeviceType_pictureUrl(pictureUrl);

			// Server order is kept, and duplicate type ids are not merged.
			deviceList.add(deviceVO);
		}
		
		return deviceList;
	}
	
}
