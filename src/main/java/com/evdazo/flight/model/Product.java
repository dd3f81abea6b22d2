/*
 * Serializable product entry. It holds an id, a title, a summary and an icon URL, plus two
 * separate prices: MarketPrice and SellingValueOnline. Both prices are stored as float, and the
 * class does no rounding or checking of them.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 产品（零利卡）信息
 */
public class Product implements Serializable {

	private int ProductId;
	private String Title;
	private float MarketPrice;
	private float SellingValueOnline;
	private String Summary;
	private String IconUrl;

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public float getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(float marketPrice) {
		MarketPrice = marketPrice;
	}

	public float getSellingValueOnline() {
		return SellingValueOnline;
	}

	public void setSellingValueOnline(float sellingValueOnline) {
		SellingValueOnline = sellingValueOnline;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}

}
