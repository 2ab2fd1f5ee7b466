/*
 * Mutable holder for the logged-in user's account, profile, location, estate and counter values.
 * Accessor names often differ from the fields, so go by the accessor: getUserID maps to id,
 * getNickname to userNick, getWeixinName to nickname and getCtiy to city. The counters map the
 * same way: getIndentCount to myDingdan, getIntegralCount to myJifen, getAnnounceCount to
 * fabuCount, getInformCount to msgCount and getMoneyCount to myJiner. Apart from
 * subtractAnnounceCount, every method only stores or returns one field.
 */
package com.dranebex.hfbapp.model;

/**
 * 登录用户。Counts come from the "list" object, profile keys from "list.data", estate* from "data.estate".
 */
public class User {

	private long id;
	private String userPhone;
	private String userPassword;
	// 昵称
	private String userNick;
	private String sex;
	private String headImg;
	// 微信 openid
	private String weixincode;
	// 微信昵称
	private String nickname;
	// 微信头像
	private String headimgurl;
	private String province;
	private String city;
	private String area;
	private String address;
	private long communityId;
	private long estateId;
	private String estateName;
	// "address" of data.estate
	private String estateAddress;
	private int chooseState;
	// 订单数
	private int myDingdan;
	// 积分
	private int myJifen;
	// 发布数
	private int fabuCount;
	// 消息数
	private int msgCount;
	// 余额
	private double myJiner;
	/**
	 * Read through isAssistant() and written through setAssistant. It starts false.
	 */
	private boolean isAssistant;

	public long getUserID() {
		return id;
	}

	public void setUserID(long id) {
		this.id = id;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/**
	 * Returns userNick, not the field named nickname. That field is read by getWeixinName instead.
	 */
	public String getNickname() {
		return userNick;
	}

	public void setNickname(String userNick) {
		this.userNick = userNick;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getWeixincode() {
		return weixincode;
	}

	public void setWeixincode(String weixincode) {
		this.weixincode = weixincode;
	}

	public String getWeixinName() {
		return nickname;
	}

	public void setWeixinName(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * This accessor pair is spelled "Ctiy" and reads and writes the city field.
	 */
	public String getCtiy() {
		return city;
	}

	public void setCtiy(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getCommunityId() {
		return communityId;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	public long getEstateId() {
		return estateId;
	}

	public void setEstateId(long estateId) {
		this.estateId = estateId;
	}

	public String getEstateName() {
		return estateName;
	}

	public void setEstateName(String estateName) {
		this.estateName = estateName;
	}

	public String getEstateAddress() {
		return estateAddress;
	}

	public void setEstateAddress(String estateAddress) {
		this.estateAddress = estateAddress;
	}

	public int getChooseState() {
		return chooseState;
	}

	public void setChooseState(int chooseState) {
		this.chooseState = chooseState;
	}

	public int getIndentCount() {
		return myDingdan;
	}

	public void setIndentCount(int myDingdan) {
		this.myDingdan = myDingdan;
	}

	public int getIntegralCount() {
		return myJifen;
	}

	public void setIntegralCount(int myJifen) {
		this.myJifen = myJifen;
	}

	public int getAnnounceCount() {
		return fabuCount;
	}

	public void setAnnounceCount(int fabuCount) {
		this.fabuCount = fabuCount;
	}

	public int getInformCount() {
		return msgCount;
	}

	public void setInformCount(int msgCount) {
		this.msgCount = msgCount;
	}

	/**
	 * The balance is a double, so decimal amounts may not be exact. It is stored and returned
	 * without rounding.
	 */
	public double getMoneyCount() {
		return myJiner;
	}

	public void setMoneyCount(double myJiner) {
		this.myJiner = myJiner;
	}

	public boolean isAssistant() {
		return isAssistant;
	}

	public void setAssistant(boolean isAssistant) {
		this.isAssistant = isAssistant;
	}

	/**
	 * One announcement fewer, after the user deleted one.
	 */
	public void subtractAnnounceCount() {
		// Nothing checks the count first, so calling this at 0 gives -1.
		fabuCount--;
	}
}
