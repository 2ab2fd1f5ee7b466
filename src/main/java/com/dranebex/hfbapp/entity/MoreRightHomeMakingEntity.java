/*
 * Holds one record of 30 values, 25 as text and 5 as int, behind plain getters and setters. A
 * 30-argument constructor fills it in one step, and toString prints every field. Unlike
 * MarketEntity it does not implement Serializable, so Java object serialization rejects an
 * instance with NotSerializableException. Coordinates, ages, salaries and times are kept as
 * unparsed strings.
 */
package com.dranebex.hfbapp.entity;

public class MoreRightHomeMakingEntity {
	/**
	 * Leaves every String field null and every int field 0; callers filling the object through
	 * setters must set id themselves, as nothing assigns it automatically.
	 */
	public MoreRightHomeMakingEntity() {
		super();
	}

	/**
	 * Parameters follow field declaration order, and the ints fall at positions 1, 3, 22, 24 and
	 * 26 (id, reservecount, starlevel, communityId, gold); the long runs of String parameters
	 * between them can be swapped without a compile error.
	 */
	public MoreRightHomeMakingEntity(int id, String title, int reservecount,
			String age, String sex, String type, String province, String city,
			String address, String busHours, String workexp, String salary,
			String intention, String education, String property, String phone,
			String company, String content, String addtime,
			String lastedittime, String logourl, int starlevel, String state,
			int communityId, String name, int gold, String addmam,
			String baseWebUrl, String longitude, String latitude) {
		super();
		// Each argument is stored as passed, with no null check, range check or parsing.
		this.id = id;
		this.title = title;
		this.reservecount = reservecount;
		this.age = age;
		this.sex = sex;
		this.type = type;
		this.province = province;
		this.city = city;
		this.address = address;
		this.busHours = busHours;
		this.workexp = workexp;
		this.salary = salary;
		this.intention = intention;
		this.education = education;
		this.property = property;
		this.phone = phone;
		this.company = company;
		this.content = content;
		this.addtime = addtime;
		this.lastedittime = lastedittime;
		this.logourl = logourl;
		this.starlevel = starlevel;
		this.state = state;
		this.communityId = communityId;
		this.name = name;
		this.gold = gold;
		this.addmam = addmam;
		this.baseWebUrl = baseWebUrl;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	private int id;
	private String title;
	/**
	 * reservecount is an int, so it starts at 0, and a caller incrementing it through
	 * setReservecount gets no bound check before it wraps past Integer.MAX_VALUE.
	 */
	private int reservecount;
	/**
	 * age is text rather than a number, so sorting or comparing it as a string orders "9" after
	 * "10".
	 */
	private String age;
	private String sex;
	private String type;
	private String province;
	private String city;
	private String address;
	private String busHours;
	private String workexp;
	private String salary;
	private String intention;
	private String education;
	private String property;
	private String phone;
	private String company;
	private String content;
	/**
	 * addtime and lastedittime are unparsed strings; ordering them as text matches time order only
	 * if every value uses the same fixed-width sortable format.
	 */
	private String addtime;
	private String lastedittime;
	private String logourl;
	/**
	 * An int with no range enforced; the setter and the constructor accept any value, including
	 * negatives.
	 */
	private int starlevel;
	private String state;
	/**
	 * Reads 0 when unset, which this class cannot tell apart from a real id of 0.
	 */
	private int communityId;
	/**
	 * 用户名称
	 */
	private String name;
	/**
	 * An int stored without bounds; arithmetic on it in callers wraps on overflow rather than
	 * failing.
	 */
	private int gold;
	/**
	 * Plain text with no logic here; it is stored, returned and printed as given.
	 */
	private String addmam;
	/**
	 * Kept as given; nothing in this class joins it with logourl or any other field.
	 */
	private String baseWebUrl;
	/**
	 * 经度
	 */
	private String longitude;
	/**
	 * 纬度
	 */
	private String latitude;
	/**
	 * Getters return the stored values directly with no defaulting, so String getters may return
	 * null.
	 */
	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public int getReservecount() {
		return reservecount;
	}
	public String getAge() {
		return age;
	}
	public String getSex() {
		return sex;
	}
	public String getType() {
		return type;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getAddress() {
		return address;
	}
	public String getBusHours() {
		return busHours;
	}
	public String getWorkexp() {
		return workexp;
	}
	public String getSalary() {
		return salary;
	}
	public String getIntention() {
		return intention;
	}
	public String getEducation() {
		return education;
	}
	public String getProperty() {
		return property;
	}
	public String getPhone() {
		return phone;
	}
	public String getCompany() {
		return company;
	}
	public String getContent() {
		return content;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getLastedittime() {
		return lastedittime;
	}
	public String getLogourl() {
		return logourl;
	}
	public int getStarlevel() {
		return starlevel;
	}
	public String getState() {
		return state;
	}
	public int getCommunityId() {
		return communityId;
	}
	public String getName() {
		return name;
	}
	public int getGold() {
		return gold;
	}
	public String getAddmam() {
		return addmam;
	}
	public String getBaseWebUrl() {
		return baseWebUrl;
	}
	/**
	 * Returns the coordinate as text; turning it into a number with Double.parseDouble throws
	 * NumberFormatException for non-numeric text such as an empty string, and NullPointerException
	 * for null.
	 */
	public String getLongitude() {
		return longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	/**
	 * Setters overwrite without validation; passing null clears a String field.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setReservecount(int reservecount) {
		this.reservecount = reservecount;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBusHours(String busHours) {
		this.busHours = busHours;
	}
	public void setWorkexp(String workexp) {
		this.workexp = workexp;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public void setIntention(String intention) {
		this.intention = intention;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setLastedittime(String lastedittime) {
		this.lastedittime = lastedittime;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public void setStarlevel(int starlevel) {
		this.starlevel = starlevel;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public void setAddmam(String addmam) {
		this.addmam = addmam;
	}
	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * Prints all 30 fields in declaration order, including phone, longitude and latitude as
	 * stored; null fields appear as the text null.
	 */
	@Override
	public String toString() {
		return "MoreRightHomeMakingEntity [id=" + id + ", title=" + title
				+ ", reservecount=" + reservecount + ", age=" + age + ", sex="
				+ sex + ", type=" + type + ", province=" + province + ", city="
				+ city + ", address=" + address + ", busHours=" + busHours
				+ ", workexp=" + workexp + ", salary=" + salary
				+ ", intention=" + intention + ", education=" + education
				+ ", property=" + property + ", phone=" + phone + ", company="
				+ company + ", content=" + content + ", addtime=" + addtime
				+ ", lastedittime=" + lastedittime + ", logourl=" + logourl
				+ ", starlevel=" + starlevel + ", state=" + state
				+ ", communityId=" + communityId + ", name=" + name + ", gold="
				+ gold + ", addmam=" + addmam + ", baseWebUrl=" + baseWebUrl
				+ ", longitude=" + longitude + ", latitude=" + latitude + "]";
	}

}
