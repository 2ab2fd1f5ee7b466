/*
 * Maps integer type codes to Chinese display names through two separate switch lookups: one covers
 * sub-types 1 to 9 and the other top-level types 1 to 4, and any code outside those ranges yields
 * null.
 */
package com.dranebex.hfbapp.util;

public class ArgumentsUtil {
	
	public static String getNameByType(int bigtype){
		String name=null;
		switch (bigtype) {
		case 1:
			name="商店";
			break;
		case 2:
			name="生活服务";
			break;
		case 3:
			name="社区集市";
			break;
		case 4:
			name="洗车";
			break;
		case 5:
			name="搬家";
			break;
		case 6:
			name="失物招领";
			break;
		case 7:
			name="寻物启事";
			break;
		case 8:
			name="车辆服务";
			break;
		case 9:
			name="法律服务";
			break;
		// Unmatched codes leave name at null, so callers must expect null.
		default:
			break;
		}
		return name;
	}
	
	
	public static String getNameByBigType(int bigtype){
		String name=null;
		switch (bigtype) {
		case 1:
			name="业主商城";
			break;
		case 2:
			name="社区周边";
			break;
		case 3:
			name="物业消息";
			break;
		case 4:
			name="我的消息";
			break;
		default:
			break;
		}
		return name;
	}
}
