/*
 * Feeds a ListView with promotion card products and draws every row with either a big or a small
 * layout, chosen by one adapter-wide mode. Callers fill the list returned by getProducts and pick
 * the layout with setMode. getItemViewType turns the mode into a view type. getView then inflates
 * or recycles the matching layout, keeps its child views in a holder stored as the view's tag, and
 * binds the title, discount, price and a size-specific icon. Tapping a row's buy button or its
 * surrounding buy area opens PromotionCardPaymentActivity with that row's product.
 */
package com.evdazo.flight.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.flight.R;
import com.evdazo.flight.activity.PromotionCardPaymentActivity;
import com.evdazo.flight.model.Product;
import com.evdazo.flight.util.PriceUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionCardAdapter extends BaseAdapter {
	/**
	 * Public mode values accepted by setMode; any other value makes getItemViewType throw.
	 */
	public static final int MODE_BIG = 0;
	public static final int MODE_SMALL = 1;
	private List<Product> products;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * View type ids must lie between 0 and getViewTypeCount()-1, so ListView keeps one recycle
	 * pool per layout and a recycled view always carries the holder type that getView casts its
	 * tag to.
	 */
	private final int VIEW_TYPE_BIG = 0;
	private final int VIEW_TYPE_SMALL = 1;
	private int mode = MODE_BIG;

	public PromotionCardAdapter(Context context) {
		super();
		this.products = new ArrayList<Product>();
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		// Rows show card_big_logo while an icon loads and when the URL is empty; loaded images are
		// cached in memory and on disc, so scrolling back does not fetch them again.
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.card_big_logo)
				.showImageForEmptyUri(R.drawable.card_big_logo).cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		switch (getItemViewType(position)) {
		case VIEW_TYPE_BIG:
			if (convertView == null) {
				// Inflated without a parent, so the list supplies the layout params when it
				// attaches the row.
				convertView = LayoutInflater.from(context).inflate(R.layout.promotion_card_big_list, null);
				ViewHolderBig holder = new ViewHolderBig(convertView);
				convertView.setTag(holder);
			}

			// Captured as final so both click listeners below open the payment screen with this
			// row's product; the listeners are replaced on every bind, so a recycled row never
			// keeps the product it showed before.
			final Product product = products.get(position);
			ViewHolderBig holder = (ViewHolderBig) convertView.getTag();
			holder.titleTv.setText(product.getTitle()); // 商品名称
			// The discount is the market price minus the online selling price, appended without
			// PriceUtil formatting; for example, integral prices 120 and 100 give "已优惠￥20".
			holder.marketPriceTv.setText("已优惠￥" + (product.getMarketPrice() - product.getSellingValueOnline()));
			holder.sellingValueOnlineTv.setText("￥" + PriceUtil.getPriceString(product.getSellingValueOnline()));
			String iconUrl = product.getIconUrl();
			StringBuffer iconUrLbuffer = new StringBuffer(iconUrl);
			// The big icon is the product icon URL with "_big" inserted before its last dot, so
			// "card/gold.png" becomes "card/gold_big.png"; a URL with no dot makes lastIndexOf
			// return -1, and insert then throws.
			iconUrLbuffer.insert(iconUrLbuffer.lastIndexOf("."), "_big");
			imageLoader.displayImage(iconUrLbuffer.toString(), holder.cardIcon, options);

			// 购买
			holder.payBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PromotionCardPaymentActivity.class);
					intent.putExtra("product", product);
					context.startActivity(intent);
				}
			});
			// The buy area starts the same payment screen as the button, passing the product under
			// the extra key "product".
			holder.payLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PromotionCardPaymentActivity.class);
					intent.putExtra("product", product);
					context.startActivity(intent);
				}

			});

			break;
		case VIEW_TYPE_SMALL:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.promotion_card_small_list, null);
				ViewHolderSmall holderSmall = new ViewHolderSmall(convertView);
				convertView.setTag(holderSmall);
			}

			final Product smallProduct = products.get(position);
			ViewHolderSmall holderSmall = (ViewHolderSmall) convertView.getTag();
			holderSmall.titleTv.setText(smallProduct.getTitle()); // 商品名称
			holderSmall.marketPriceTv.setText("已优惠￥" + (smallProduct.getMarketPrice() - smallProduct.getSellingValueOnline()));
			holderSmall.sellingValueOnlineTv.setText("￥"
					+ PriceUtil.getPriceString(smallProduct.getSellingValueOnline()));
			String smallIconUrl = smallProduct.getIconUrl();
			StringBuffer smallIconUrlBuffer = new StringBuffer(smallIconUrl);
			// Same rule as the big icon, with "_small" instead, so "card/gold.png" becomes
			// "card/gold_small.png".
			smallIconUrlBuffer.insert(smallIconUrlBuffer.lastIndexOf("."), "_small");
			imageLoader.displayImage(smallIconUrlBuffer.toString(), holderSmall.cardIcon, options);

			// 购买
			holderSmall.payBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PromotionCardPaymentActivity.class);
					intent.putExtra("product", smallProduct);
					context.startActivity(intent);
				}
			});
			// Opens the same payment screen as the small pay button, for the same product.
			holderSmall.buyLatout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PromotionCardPaymentActivity.class);
					intent.putExtra("product", smallProduct);
					context.startActivity(intent);
				}
			});
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position gets the same type, because the type depends only on the mode and not on
		// the product at that position.
		int type = -1;
		switch (mode) {
		case MODE_BIG:
			type = VIEW_TYPE_BIG;
			break;
		case MODE_SMALL:
			type = VIEW_TYPE_SMALL;
			break;
		default:
			throw new RuntimeException("不可能的情况");
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching VIEW_TYPE_BIG and VIEW_TYPE_SMALL; ListView needs this count to stay
		// fixed while the adapter is set.
		return 2;
	}

	/**
	 * 大列表
	 */
	private class ViewHolderBig {
		ImageView cardIcon;
		TextView titleTv;
		TextView marketPriceTv;
		TextView sellingValueOnlineTv;
		Button payBtn;
		RelativeLayout payLayout;

		/**
		 * Looks up the big-layout children once per inflated row, so later binds skip
		 * findViewById.
		 */
		public ViewHolderBig(View convertView) {
			cardIcon = (ImageView) convertView.findViewById(R.id.card_icon_big);
			titleTv = (TextView) convertView.findViewById(R.id.titles_big);
			marketPriceTv = (TextView) convertView.findViewById(R.id.market_prices_big);
			sellingValueOnlineTv = (TextView) convertView.findViewById(R.id.selling_value_onlines_big);
			payBtn = (Button) convertView.findViewById(R.id.pay_promotion_big_card_btn);
			payLayout = (RelativeLayout) convertView.findViewById(R.id.buy_layout_big);
		}
	}

	/**
	 * 小列表
	 */
	private class ViewHolderSmall {
		ImageView cardIcon;
		TextView titleTv;
		TextView marketPriceTv;
		TextView sellingValueOnlineTv;
		Button payBtn;
		RelativeLayout buyLatout;

		public ViewHolderSmall(View convertView) {
			cardIcon = (ImageView) convertView.findViewById(R.id.card_icon_small);
			titleTv = (TextView) convertView.findViewById(R.id.titles_small);
			marketPriceTv = (TextView) convertView.findViewById(R.id.market_prices_small);
			sellingValueOnlineTv = (TextView) convertView.findViewById(R.id.selling_value_onlines_small);
			payBtn = (Button) convertView.findViewById(R.id.pay_promotion_small_card_btn);
			buyLatout = (RelativeLayout) convertView.findViewById(R.id.buy_layout_small);
		}
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their layout until the
	 * list rebinds them.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Returns the adapter's own list rather than a copy; products added to it appear once the list
	 * is refreshed.
	 */
	public List<Product> getProducts() {
		return products;
	}
}
