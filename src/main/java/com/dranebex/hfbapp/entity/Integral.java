package com.dranebex.hfbapp.entity;

/**
 * 积分实体类
 *
 */
public class Integral {
	/**
	 * 积分内容
	 */
	private String content;
	/**
	 * 积分Id
	 */
	private int integralId;

	/**
	 * 昵称
	 */
	private String userNick;
	/**
	 * 用户Id
	 */
	private int userId;

	/**
	 * 用户类型
	 */
	private int type;
	/**
	 * 类型Id
	 */
	private int typeId;
	/**
	 * 积分数量
	 */
	private int intNum;

	/**
	 * 添加时间
	 */
	private String addTime;

	/**
	 * With no arguments, every int is 0 and content, userNick and addTime are null until set.
	 */
	public Integral() {
		super();
	}

	/**
	 * @param content
	 * @param integralId
	 * @param userNick
	 * @param userId
	 * @param type
	 * @param typeId
	 * @param intNum
	 * @param addTime
	 */
	public Integral(String content, int integralId, String userNick, int userId, int type, int typeId, int intNum,
			String addTime) {
		// userId, type, typeId and intNum are neighbouring ints, so swapping two of them still
		// compiles and stores the values in the wrong fields.
		super();
		this.content = content;
		this.integralId = integralId;
		this.userNick = userNick;
		this.userId = userId;
		this.type = type;
		this.typeId = typeId;
		this.intNum = intNum;
		this.addTime = addTime;
	}

	/**
	 * @return 实参: content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return 实参: integralId
	 */
	public int getIntegralId() {
		return integralId;
	}

	/**
	 * @return 实参: userNick
	 */
	public String getUserNick() {
		return userNick;
	}

	/**
	 * @return 实参: userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * @return 实参: type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return 实参: typeId
	 */
	public int getTypeId() {
		return typeId;
	}

	/**
	 * @return 实参: intNum
	 */
	public int getIntNum() {
		return intNum;
	}

	/**
	 * @return 实参: addTime
	 */
	public String getAddTime() {
		return addTime;
	}

	/**
	 * @param 要设置的 content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param 要设置的 integralId
	 */
	public void setIntegralId(int integralId) {
		this.integralId = integralId;
	}

	/**
	 * @param 要设置的 userNick
	 */
	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	/**
	 * @param 要设置的 userId
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * @param 要设置的 type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param 要设置的 typeId
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * @param 要设置的 intNum
	 */
	public void setIntNum(int intNum) {
		// Any int is stored, including 0 and negative numbers.
		this.intNum = intNum;
	}

	/**
	 * @param 要设置的 addTime
	 */
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	@Override
	public String toString() {
		// Unset Strings print as "null" and unset ints print as 0.
		return "Integral [content=" + content + ", integralId=" + integralId + ", userNick=" + userNick + ", userId="
				+ userId + ", type=" + type + ", typeId=" + typeId + ", intNum=" + intNum + ", addTime=" + addTime
				+ "]";
	}

}
