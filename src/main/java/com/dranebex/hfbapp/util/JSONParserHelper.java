/*
 * Turns raw JSON response text from the server into model objects and lists, with one static
 * method per response shape. Most methods parse the text with org.json, check that "code" is "200"
 * and "stat" is "ok", and then walk the "list" or "data" member. Each entry is built either by
 * copying keys through setters or by handing the element's text to Gson. The methods share no
 * state except shopCar, which also writes the static DataConst.shopcarIsPast flag. Methods report
 * failure in different ways: null, an empty list, a partly filled result, or false.
 */
package com.dranebex.hfbapp.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dranebex.hfbapp.entity.HomeBuying;
import com.dranebex.hfbapp.model.CouponRuleModel;
import com.dranebex.hfbapp.model.FactOrderModel;
import com.dranebex.hfbapp.model.FavouriteListModel;
import com.dranebex.hfbapp.model.GoodListModel;
import com.dranebex.hfbapp.model.GoodsDetailModel;
import com.dranebex.hfbapp.model.GoodsEvaModel;
import com.dranebex.hfbapp.model.GoodsImageModel;
import com.dranebex.hfbapp.model.GoodsTypeModel;
import com.dranebex.hfbapp.model.LowLowerModel;
import com.dranebex.hfbapp.model.LowSampleModel;
import com.dranebex.hfbapp.model.LowSampleTypeModel;
import com.dranebex.hfbapp.model.PostPriceModel;
import com.dranebex.hfbapp.model.ServiceOrderModel;
import com.dranebex.hfbapp.model.ShopHomeCommandModel;
import com.dranebex.hfbapp.model.ShopHomeMainCateModel;
import com.dranebex.hfbapp.model.ShopPreModel;
import com.dranebex.hfbapp.model.ShoppingCarModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and no fields of its own; every call parses its argument from scratch
 * and builds new result objects.
 */
public final class JSONParserHelper {

	/**
	 * Fills favourites from "list" only when "code" is "200"; "stat" is not checked here. A
	 * non-200 code returns an empty list, not null. Because any Exception is caught, a failure at
	 * index 2 of 5 returns the 2 models built before it.
	 */
	public static List<FavouriteListModel> getFavouriteList(String result) {
		List<FavouriteListModel> favourites = new ArrayList<FavouriteListModel>();
		try {
			JSONObject jsonobject = new JSONObject(result);
			// has() avoids a throw on a body without "code"; the result is the empty list either
			// way.
			if (jsonobject.has("code")
					&& TextUtils
							.equals(jsonobject.getString("code"), "200")) {
				JSONArray array = jsonobject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jobj = array.getJSONObject(i);
					FavouriteListModel model = new FavouriteListModel();
					model.setId(jobj.getInt("id"));
					model.setTime(jobj.getString("time"));
					model.setName(jobj.getString("name"));
					model.setDesciption(jobj.getString("desciption"));
					model.setPrice(jobj.getString("price"));
					model.setBaseWebUrl(jobj.getString("baseWebUrl"));
					model.setType(jobj.getInt("type"));
					model.setcId(jobj.getInt("cId"));
					model.setUrl(jobj.getString("url"));
					model.setMarketType(jobj.getString("marketType"));
					favourites.add(model);
				}
				// Leaves right after a full loop; the final return serves the non-200 and
				// exception paths with the same list object.
				return favourites;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return favourites;
	}

	/**
	 * Success depends only on "stat" being "ok"; "code" is ignored. A missing "stat" or unparsable
	 * text yields false.
	 */
	public static boolean deleteFavourite(String result) {
		boolean flag = false;
		try {
			JSONObject jsonobject = new JSONObject(result);
			flag = TextUtils.equals(jsonobject.getString("stat"),"ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static boolean lowConsult(String result) {
		boolean flag = false;
		try {
			JSONObject jobject = new JSONObject(result);
			// The single & evaluates both getString calls, so a body lacking "stat" throws and
			// leaves flag false even when "code" has already failed.
			flag = TextUtils.equals(jobject.getString("code"), "200")
					& TextUtils.equals(jobject.getString("stat"), "ok");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Returns the "data" member only for a 200/ok body; any other code, a missing key, or a "data"
	 * that cannot be read as a boolean leaves false.
	 */
	public static boolean isFavourite(String result) {
		boolean flag = false;
		try {
			JSONObject jobject = new JSONObject(result);
			boolean is200 = TextUtils.equals(jobject.getString("code"), "200");
			boolean isok = TextUtils.equals(jobject.getString("stat"), "ok");
			if (is200 & isok) {
				flag = jobject.getBoolean("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Builds one model per "list" entry from title, type, price and the nested "clauseList".
	 * Returns null for a non-200/ok body; a JSONException returns the models built so far.
	 */
	public static List<LowClauseModel> lowClause(String result) {
		List<LowClauseModel> list = new ArrayList<LowClauseModel>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					LowClauseModel model = new LowClauseModel();
					JSONObject clauseList = array.getJSONObject(i);
					model.setTitle(clauseList.getString("title"));
					model.setQiyeType(clauseList.getString("type"));
					model.setPrice(clauseList.getInt("price"));
					// Keeps only each nested object's title, so
					// [{"clauseTitle":"A"},{"clauseTitle":"B"}] becomes ["A","B"].
					List<String> claustList = new ArrayList<String>();
					JSONArray stringArray = clauseList
							.getJSONArray("clauseList");
					for (int j = 0; j < stringArray.length(); j++) {
						JSONObject jobj = stringArray.getJSONObject(j);
						claustList.add(jobj.getString("clauseTitle"));
					}
					model.setClaustList(claustList);
					list.add(model);
				}
			} else {
				// null rather than an empty list tells the caller the server rejected the request;
				// most parsers below follow the same convention.
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Copies keys by hand and joins "basePath" and "originalUrl" into one image URL. Returns null
	 * on non-200/ok and a partial list on JSONException.
	 */
	public static List<LowLowerModel> lowLowerInfo(String result) {
		List<LowLowerModel> list = new ArrayList<LowLowerModel>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					LowLowerModel model = new LowLowerModel();
					JSONObject jo = array.getJSONObject(i);
					StringBuilder stringBuilder = new StringBuilder();
					// Plain concatenation with no separator, so basePath "img/" and originalUrl
					// "a.jpg" give "img/a.jpg"; any slash has to come from the values themselves.
					stringBuilder.append(jo.getString("basePath")).append(
							jo.getString("originalUrl"));

					model.setImgURL(stringBuilder.toString());
					model.setName(jo.getString("name"));
					model.setCollage(jo.getString("colleges"));
					model.setIntroduce(jo.getString("introduction"));
					model.setNumber(jo.getString("number"));
					model.setMechanism(jo.getString("mechanism"));
					model.setType(jo.getString("type"));
					list.add(model);
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps each "list" element to LowSampleModel through Gson, so the model class decides which
	 * keys are read, by Gson's field-name matching.
	 */
	public static List<LowSampleModel> lowHotSample(String result) {
		List<LowSampleModel> list = new ArrayList<LowSampleModel>();

		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				Gson gson = new Gson();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					// Re-serialising with toString and reparsing with Gson means keys without a
					// matching field are ignored. Only JSONException is caught, so a Gson
					// JsonSyntaxException from a malformed element propagates to the caller.
					LowSampleModel model = gson.fromJson(jo.toString(),
							LowSampleModel.class);
					list.add(model);
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Same Gson mapping as lowHotSample, except that an empty "list" also returns null.
	 */
	public static List<LowSampleTypeModel> lowSampleType(String result) {
		List<LowSampleTypeModel> list = new ArrayList<LowSampleTypeModel>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				// With zero entries the caller gets null, not an empty list, the same value as a
				// rejected request.
				if (array.length() < 1) {
					list = null;
				} else {
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						LowSampleTypeModel model = gson.fromJson(
								jo.toString(), LowSampleTypeModel.class);
						list.add(model);
					}
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Builds main categories. Each gets an image URL joined from "baseWebUrl" and "imageurl" and a
	 * nested list of typeId/typeName pairs read from "goodsTypes".
	 */
	public static List<ShopHomeMainCateModel> shopHomeType(String result) {
		List<ShopHomeMainCateModel> list = new ArrayList<ShopHomeMainCateModel>();

		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					ShopHomeMainCateModel mainCate = new ShopHomeMainCateModel();
					JSONObject jo = array.getJSONObject(i);
					mainCate.setId(jo.getInt("id"));
					mainCate.setName(jo.getString("name"));
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(jo.getString("baseWebUrl")).append(
							jo.getString("imageurl"));
					mainCate.setImageurl(stringBuilder.toString());
					// A category whose "goodsTypes" array is empty still gets an empty, non-null
					// type list.
					JSONArray a = jo.getJSONArray("goodsTypes");
					List<GoodsTypeModel> goods = new ArrayList<GoodsTypeModel>();
					for (int j = 0; j < a.length(); j++) {
						JSONObject jobj = a.getJSONObject(j);
						GoodsTypeModel model = new GoodsTypeModel();
						model.setTypeId(jobj.getInt("typeId"));
						model.setTypeName(jobj.getString("typeName"));
						goods.add(model);
					}
					mainCate.setGoodsType(goods);

					list.add(mainCate);
				}
			} else {
				list = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Gson-mapped ShopHomeCommandModel list from "list". Returns null on non-200/ok and the
	 * entries parsed so far on JSONException.
	 */
	public static List<ShopHomeCommandModel> shopHomeCommand(String result) {
		List<ShopHomeCommandModel> list = new ArrayList<ShopHomeCommandModel>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				Gson gson = new Gson();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					ShopHomeCommandModel model = gson.fromJson(jo.toString(),
							ShopHomeCommandModel.class);
					list.add(model);
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Here "list" is an object, not an array; the entries sit in its "preferentialList" array.
	 */
	public static List<ShopPreModel> shopPreGoods(String result) {
		List<ShopPreModel> list = new ArrayList<ShopPreModel>();
		// A null body is checked up front and returns null without parsing, the same value as a
		// non-200 body.
		if (result != null) {
			try {
				JSONObject jobject = new JSONObject(result);
				if (TextUtils.equals(jobject.getString("code"), "200")
						&& TextUtils.equals(jobject.getString("stat"), "ok")) {
					JSONObject data = jobject.getJSONObject("list");
					JSONArray array = data.getJSONArray("preferentialList");
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						ShopPreModel model = gson.fromJson(jo.toString(),
								ShopPreModel.class);
						list.add(model);
					}
				} else {
					list = null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// TODO: 返回 为null
			list = null;
		}

		return list;
	}

	/**
	 * Same flow as shopPreGoods, but "list" is the array itself; a null body or a non-200/ok body
	 * gives null.
	 */
	public static List<GoodListModel> shopGoodsList(String result) {
		List<GoodListModel> list = new ArrayList<GoodListModel>();
		if (result != null) {
			try {
				JSONObject jobject = new JSONObject(result);
				if (TextUtils.equals(jobject.getString("code"), "200")
						&& TextUtils.equals(jobject.getString("stat"), "ok")) {
					JSONArray array = jobject.getJSONArray("list");
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						GoodListModel model = gson.fromJson(jo.toString(),
								GoodListModel.class);
						list.add(model);
					}
				} else {
					list = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			//  TODO: 返回 为null
			list = null;
		}

		return list;
	}

	/**
	 * Gson-mapped GoodsEvaModel list. Returns null on non-200/ok and a partial list on
	 * JSONException.
	 */
	public static List<GoodsEvaModel> shopGoodsEvaList(String result) {
		List<GoodsEvaModel> list = new ArrayList<GoodsEvaModel>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				Gson gson = new Gson();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					GoodsEvaModel model = gson.fromJson(jo.toString(),
							GoodsEvaModel.class);
					list.add(model);
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns null unless the body is 200/ok. It then fills one GoodsDetailModel from two arrays
	 * inside the "list" object: "goodsList" as ShopPreModel entries and "imageList" as
	 * GoodsImageModel entries.
	 */
	public static GoodsDetailModel goodsDetail(String result) {
		GoodsDetailModel model = null;
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				// The model exists before the arrays are read, so a JSONException on "imageList"
				// returns a model whose goods list is set but whose image list was never assigned.
				model = new GoodsDetailModel();
				JSONObject jobj = jobject.getJSONObject("list");
				JSONArray array = jobj.getJSONArray("goodsList");
				List<ShopPreModel> preList = new ArrayList<ShopPreModel>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					Gson gson = new Gson();
					ShopPreModel preModel = gson.fromJson(jo.toString(),
							ShopPreModel.class);
					preList.add(preModel);
				}
				model.setPreModles(preList);
				JSONArray array2 = jobj.getJSONArray("imageList");
				List<GoodsImageModel> imgList = new ArrayList<GoodsImageModel>();
				for (int i = 0; i < array2.length(); i++) {
					JSONObject jo = array2.getJSONObject(i);
					Gson gson = new Gson();
					GoodsImageModel preModel = gson.fromJson(jo.toString(),
							GoodsImageModel.class);
					imgList.add(preModel);
				}
				model.setImgModels(imgList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Builds shopping cart rows by hand. As a side effect it stores the body's "isPast" boolean in
	 * DataConst.shopcarIsPast before reading "list".
	 */
	public static List<ShoppingCarModel> shopCar(String result) {
		List<ShoppingCarModel> list = new ArrayList<ShoppingCarModel>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				// The flag is written before the loop, so it is updated even if a later row fails.
				// A missing "isPast" throws here and returns the still-empty list.
				DataConst.shopcarIsPast = jobject.getBoolean("isPast");
				JSONArray array = jobject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					ShoppingCarModel model = new ShoppingCarModel();
					model.setCarID(jo.getInt("cartId"));
					model.setCount(jo.getInt("count"));
					model.setGoodsID(jo.getInt("goodsId"));
					model.setState(jo.getInt("state"));
					model.setCarListId(jo.getInt("cartListId"));
					model.setGoodsType(jo.getInt("type"));
					// Prices are read as ints and turned into strings, so an originalPrice of 1299
					// is stored as "1299".
					model.setOldPrice(new StringBuilder().append(
							jo.getInt("originalPrice")).toString());
					model.setPrice(new StringBuilder().append(
							jo.getInt("discountPrice")).toString());
					StringBuilder stringBuilder = new StringBuilder();
					// The thumbnail URL is basePath followed directly by microUrl, with no
					// separator added.
					model.setThumbUrl(stringBuilder.append(
							jo.getString("basePath")).append(
							jo.getString("microUrl")).toString());
					model.setTitle(jo.getString("goodsName"));
					model.setTypeId(jo.getInt("typeId"));
					list.add(model);
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Gson-mapped CouponRuleModel list. Returns null on non-200/ok and a partial list on
	 * JSONException.
	 */
	public static List<CouponRuleModel> couponRule(String result) {
		List<CouponRuleModel> list = new ArrayList<CouponRuleModel>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				Gson gson = new Gson();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					CouponRuleModel model = gson.fromJson(jo.toString(),
							CouponRuleModel.class);
					list.add(model);
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the single "data" object into a PostPriceModel via Gson. A non-200/ok body returns
	 * null, but a JSONException before the assignment returns the default-constructed model from
	 * the first line, not null.
	 */
	public static PostPriceModel postPrice(String result) {
		PostPriceModel model = new PostPriceModel();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONObject jobj = jobject.getJSONObject("data");
				Gson gson = new Gson();
				model = gson.fromJson(jobj.toString(), PostPriceModel.class);
			} else {

				model = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Entries come from the "shopRobList" array nested in the "list" object and are mapped to
	 * HomeBuying via Gson. Returns null on non-200/ok.
	 */
	public static List<HomeBuying> getActiveGoodsList(String result) {
		List<HomeBuying> list = new ArrayList<HomeBuying>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONObject data = jobject.getJSONObject("list");
				JSONArray array = data.getJSONArray("shopRobList");
				Gson gson = new Gson();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					HomeBuying model = gson.fromJson(jo.toString(),
							HomeBuying.class);
					list.add(model);
				}
			} else {
				list = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Gson-mapped FactOrderModel list from "list". Returns null on non-200/ok and the entries
	 * parsed so far on JSONException.
	 */
	public static List<FactOrderModel> getFactOrderList(String result) {
		List<FactOrderModel> list = new ArrayList<FactOrderModel>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				Gson gson = new Gson();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					FactOrderModel model = gson.fromJson(jo.toString(),
							FactOrderModel.class);
					list.add(model);
				}
			} else {
				list = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Same pattern as getFactOrderList, producing ServiceOrderModel entries.
	 */
	public static List<ServiceOrderModel> getServiceOrderList(String result) {
		List<ServiceOrderModel> list = new ArrayList<ServiceOrderModel>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (TextUtils.equals(jobject.getString("code"), "200")
					&& TextUtils.equals(jobject.getString("stat"), "ok")) {
				JSONArray array = jobject.getJSONArray("list");
				Gson gson = new Gson();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					ServiceOrderModel model = gson.fromJson(jo.toString(),
							ServiceOrderModel.class);
					list.add(model);
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
