/*
 * Shows the products of a cart at checkout as rows with an image, name, optional color and size,
 * price and count, and opens ProductDetailActivity when a row is tapped. Images come from
 * ImageDownLoader. The adapter first checks its cache under a key made by removing non-word
 * characters from the URL and shows a placeholder if nothing is found. It then requests a download
 * whose callback sets the bitmap only if the ImageView's tag still holds that URL. As the list's
 * scroll listener it cancels pending downloads once scrolling starts.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.ProductDetailActivity;
import com.torridex.prj_erke.util.ImageDownLoader;
import com.torridex.prj_erke.util.StringUtil;
import com.torridex.prj_erke.vo.ShopCartProductInfo;

import java.util.List;

public class BalanceProductAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
	private List<ShopCartProductInfo> data = null;
	private Context context = null;
	private ImageDownLoader mImageDownLoader;
	
	public BalanceProductAdapter(Context context, List<ShopCartProductInfo> data) {
		this.context = context;
		this.data = data;
		mImageDownLoader = new ImageDownLoader(context);
	}
	
	public int getCount() {
		// A null list counts as empty, so getItem's null branch is not reached through the list.
		return data != null ? data.size() : 0;
	}

	public Object getItem(int paramInt) {
		return data != null ? data.get(paramInt) : null;
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShopCartProductInfo productInfo = (ShopCartProductInfo) getItem(position);
		// The image path from the product is appended to a fixed upload prefix; getIconUrl must
		// not return null.
		String mImageUrl = "http://shop.example/upload/"+ productInfo.getIconUrl().toString();
		BalanceProductHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.balance_products_item, null);
			holder = new BalanceProductHolder();
			holder.balance_iamgeview = (ImageView) convertView.findViewById(R.id.balance_iamgeview);
			holder.balance_proname = (TextView) convertView.findViewById(R.id.balance_proname);
			holder.balance_procolor = (TextView) convertView.findViewById(R.id.balance_procolor);
			holder.balance_prosize = (TextView) convertView.findViewById(R.id.balance_prosize);
			holder.balance_proprice = (TextView) convertView.findViewById(R.id.balance_proprice);
			holder.balance_pronumbers = (TextView) convertView.findViewById(R.id.balance_pronumbers);
			convertView.setTag(holder);
		} else {
			holder = (BalanceProductHolder) convertView.getTag();
		}
		// Tags the view with the URL it now wants, so a late callback for a URL this recycled row
		// showed earlier is ignored.
		holder.balance_iamgeview.setTag(mImageUrl);
		
		String nameString = StringUtil.replaceBlank(productInfo.getName());
		holder.balance_proname.setText(nameString);
		
		LinearLayout balance_colorll = (LinearLayout) convertView.findViewById(R.id.balance_colorll);
		LinearLayout balance_sizell = (LinearLayout) convertView.findViewById(R.id.balance_sizell);
		// Compares with the text "null", so a value that arrives as that text hides the color
		// line; getColor itself must not return null.
		if (productInfo.getColor().toString().equals("null")) {
			balance_colorll.setVisibility(View.GONE);
		}else{
			balance_colorll.setVisibility(View.VISIBLE);
			holder.balance_procolor.setText(productInfo.getColor().toString());
		}
		if (productInfo.getSize().toString().equals("null")) {
			balance_sizell.setVisibility(View.GONE);
		}else{
			balance_sizell.setVisibility(View.VISIBLE);
			holder.balance_prosize.setText(productInfo.getSize().toString());
		}
		holder.balance_proprice.setText(productInfo.getPrice().toString());
		holder.balance_pronumbers.setText(productInfo.getCount().toString());
		
		Bitmap bitmap = mImageDownLoader.showCacheBitmap(mImageUrl.replaceAll("[^\\w]", ""));
		if (bitmap != null) {
			holder.balance_iamgeview.setImageBitmap(bitmap);
		} else {
			holder.balance_iamgeview.setImageDrawable(context.getResources().getDrawable(R.drawable.loadding2));
		}
		// Requests the image from the downloader; if it is not returned at once, the callback
		// fills the view later.
		this.showImage(holder.balance_iamgeview,mImageUrl);
		
		LinearLayout allproducts_ll = (LinearLayout) convertView.findViewById(R.id.products_layout);
		// The listener is replaced on each bind and captures the product for this position.
		allproducts_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("goods_id", productInfo.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Any non-idle state, whether touch scrolling or a fling, cancels downloads; rows bound later
	 * request their images again through getView.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			cancelTask();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	
	}
	
	private void showImage(final ImageView mImageView, String url) {
		Bitmap bitmap = mImageDownLoader.downloadImage(url,new ImageDownLoader.onImageLoaderListener() {
					public void onImageLoader(Bitmap bitmap, String url) {
						// Sets the bitmap only when the view still wants this URL, so a row
						// recycled during the download keeps its new image.
						if (mImageView != null && bitmap != null && url.equals(mImageView.getTag())) {
							mImageView.setImageBitmap(bitmap);
						}
					}
				});
		if (bitmap != null) {
			mImageView.setImageBitmap(bitmap);
		} else if(mImageView != null && context != null){
			mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.loadding2));
		}
	}
	
	/**
	 * Stops the downloader's pending tasks.
	 */
	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}

}
