/*
 * Binds a product list to list rows. getView reuses a recycled row through the ProductHolder in
 * its tag, fills in the name and prices, and asks ImageDownLoader for the icon. A cached icon
 * shows at once; otherwise a placeholder shows, and the download callback finds the row again by
 * its URL tag. Tapping a row's allproducts_ll area starts ProductDetailActivity with the product's
 * id as "goods_id".
 */
package com.torridex.prj_erke.adapter;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.ProductDetailActivity;
import com.torridex.prj_erke.util.ImageDownLoader;
import com.torridex.prj_erke.vo.AllProductsListItem;

/**
 * 商品列表的行: 图片、名称、现价 (有促销价时显示促销价) 和划掉的市场价; 点击打开商品详情.
 */
public class AllProductsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept so a download callback can look up the icon view by tag, since the row may have been
	 * recycled in the meantime.
	 */
	private ListView listView;
	private List<AllProductsListItem> data;
	private ImageDownLoader mImageDownLoader;

	public AllProductsAdapter(Context context, ListView listView, List<AllProductsListItem> data) {
		this.context = context;
		this.listView = listView;
		this.data = data;
		mImageDownLoader = new ImageDownLoader(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final AllProductsListItem product = data.get(position);
		ProductHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.allproducts_item, null);
			holder = new ProductHolder();
			holder.pIcon = (ImageView) convertView.findViewById(R.id.allproducts_img);
			holder.pName = (TextView) convertView.findViewById(R.id.allproducts_name);
			holder.pPrice = (TextView) convertView.findViewById(R.id.allproducts_price);
			holder.pMacktPrice = (TextView) convertView.findViewById(R.id.allproducts_marcktprice);
			convertView.setTag(holder);
		} else {
			holder = (ProductHolder) convertView.getTag();
		}
		holder.pName.setText(product.getProduct_name());
		// An empty promote price means no promotion, so the shop price shows instead.
		holder.pPrice.setText(product.getPromote_price().equals("") ? product.getShop_price() : product.getPromote_price());
		holder.pMacktPrice.setText(product.getMarket_price());
		// setFlags replaces all paint flags, so anti-aliasing is set again together with the
		// strike-through.
		holder.pMacktPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		final String url = product.getProduct_icon();
		// The tag ties the ImageView to this URL. If the row is reused for another product before
		// the download ends, the lookup no longer finds it, and the old picture is not drawn into
		// the new row.
		holder.pIcon.setTag(url);
		Bitmap bitmap = mImageDownLoader.downloadImage(url, new ImageDownLoader.onImageLoaderListener() {
			public void onImageLoader(Bitmap bitmap, String url) {
				ImageView view = (ImageView) listView.findViewWithTag(url);
				if (view != null) {
					view.setImageBitmap(bitmap);
				}
			}
		});
		if (bitmap != null) {
			holder.pIcon.setImageBitmap(bitmap);
		} else {
			holder.pIcon.setImageResource(R.drawable.loadding2);
		}
		// Set on every call so the listener captures the product now bound to the recycled row.
		convertView.findViewById(R.id.allproducts_ll).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("goods_id", product.getProduct_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
