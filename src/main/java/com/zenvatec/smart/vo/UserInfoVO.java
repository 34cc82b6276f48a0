/*
 * Serves two replies at once while extending MsgVO: the user profile with its balance breakdown,
 * and this month's totals of payments and recharges. uiBalance is a separate slot for the balance
 * shown on screen. getAvailableBalance returns the server's total amount rather than uiBalance.
 */
package com.zenvatec.smart.vo;

/**
 * 用户信息（/api/user）和本月充值消费数据（/api/qugu/data）
 */
public class UserInfoVO extends MsgVO {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * oldPassword, loginIp, loginDate, loginFlag, roleId, roleName, debtAmount, state and userId
	 * have setters only and cannot be read through this class.
	 */
	private String oldPassword;
	private String name;//昵称
	private String mobile;//手机号码
	private String loginIp;
	private String loginDate;
	private int loginFlag;
	private String loginName;//用户名
	private int roleId;
	private String roleName;
	private String updateDate;
	/**
	 * amount, cashAmount, uncashAmount and freezeAmount are stored as given; nothing here checks
	 * that the parts add up, for example that 30 cashable plus 20 non-cashable matches a total of
	 * 50.
	 */
	private double amount;//总额
	private double cashAmount;//可提取额
	private double debtAmount;
	private double freezeAmount;//冻结金额
	private double uncashAmount;//不可提取额
	private int score;//积分
	private int state;
	/**
	 * userId is kept apart from id; the class copies neither into the other.
	 */
	private int userId;
	private int payment_count;//合计消费次数
	private int recharge_count;//合计充值次数
	private double payment_amount;//合计消费金额
	private double recharge_amount;//合计充值金额
	/**
	 * uiBalance is only stored and returned; the deduction is computed before setting it, for
	 * example 50.0 minus cached debits of 3.5 and 1.5 gives 45.0.
	 */
	private double uiBalance;//扣除缓存支付后的余额

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}

	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(double cashAmount) {
		this.cashAmount = cashAmount;
	}

	public void setDebtAmount(double debtAmount) {
		this.debtAmount = debtAmount;
	}

	public double getFreezeAmount() {
		return freezeAmount;
	}

	public void setFreezeAmount(double freezeAmount) {
		this.freezeAmount = freezeAmount;
	}

	public double getUncashAmount() {
		return uncashAmount;
	}

	public void setUncashAmount(double uncashAmount) {
		this.uncashAmount = uncashAmount;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPayment_count() {
		return payment_count;
	}

	public void setPayment_count(int payment_count) {
		this.payment_count = payment_count;
	}

	public int getRecharge_count() {
		return recharge_count;
	}

	public void setRecharge_count(int recharge_count) {
		this.recharge_count = recharge_count;
	}

	public double getPayment_amount() {
		return payment_amount;
	}

	public void setPayment_amount(double payment_amount) {
		this.payment_amount = payment_amount;
	}

	public double getRecharge_amount() {
		return recharge_amount;
	}

	public void setRecharge_amount(double recharge_amount) {
		this.recharge_amount = recharge_amount;
	}

	public double getUiBalance() {
		return uiBalance;
	}

	public void setUiBalance(double uiBalance) {
		this.uiBalance = uiBalance;
	}

	/**
	 * 可用余额：服务器返回的余额总额（balance.amount）
	 */
	public double getAvailableBalance() {
		// Returns amount as is, so a deduction recorded in uiBalance does not affect this value;
		// with amount 50.0 and uiBalance 45.0 it returns 50.0.
		return amount;
	}
}
