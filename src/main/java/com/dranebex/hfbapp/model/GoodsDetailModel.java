/*
 * Bundles two lists for one product's detail: ShopPreModel entries and GoodsImageModel images.
 * Both start null, and the getters return the stored lists themselves.
 */
package com.dranebex.hfbapp.model;

import java.util.List;

public class GoodsDetailModel {
    private List<ShopPreModel> preModles;
	private List<GoodsImageModel> imgModels;

	public List<ShopPreModel> getPreModles() {
		return preModles;
	}
	public void setPreModles(List<ShopPreModel> preModles) {
		this.preModles = preModles;
	}
	public List<GoodsImageModel> getImgModels() {
		return imgModels;
	}
	public void setImgModels(List<GoodsImageModel> imgModels) {
		this.imgModels = imgModels;
	}

	
}
