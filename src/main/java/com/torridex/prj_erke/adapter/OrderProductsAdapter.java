/*
 * Shows the products of one order in a nested ListView: a name cut to 24 characters, the colour,
 * the size and an icon. Each getView first shows the cached icon or a loading drawable, then calls
 * showImage. showImage asks ImageDownLoader for the picture and sets it from the callback only if
 * the ImageView's tag still equals that URL. The adapter is its own scroll listener and cancels
 * the loader's tasks whenever the list leaves the idle state. onScroll records the visible range
 * and clears the first-entry flag.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.util.ImageDownLoader;
import com.torridex.prj_erke.util.StringUtil;
import com.torridex.prj_erke.vo.OrderProducts;

import java.util.List;

public class OrderProductsAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private List<OrderProducts> orderProducts;
	private Context context;
	private ListView listView;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
    private boolean isFirstEnter = true;
	private ImageDownLoader mImageDownLoader;

	public OrderProductsAdapter(Context context, ListView listView,
			List<OrderProducts> orderProducts) {
		this.context = context;
		this.orderProducts = orderProducts;
		this.listView = listView;
		mImageDownLoader = new ImageDownLoader(context);
		// Replaces any scroll listener already on the list, since AbsListView holds only one.
		listView.setOnScrollListener(this);
	}

	public int getCount() {
		return orderProducts.size();
	}

	public Object getItem(int position) {
		return orderProducts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		OrderProducts products = (OrderProducts) getItem(position);

		// The image address is a fixed upload prefix followed by goods_img.
		final String mImageUrl = "http://shop.brand.example/upload/" + orderProducts.get(position).getGoods_img();

		OrderProductHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_productlist_item, null);
			holder = new OrderProductHolder();
			holder.order_productIcon = (ImageView) convertView
					.findViewById(R.id.order_productIcon);
			holder.order_productName = (TextView) convertView
					.findViewById(R.id.order_productName);
			holder.order_productColor = (TextView) convertView
					.findViewById(R.id.order_productColor);
			holder.order_productSize = (TextView) convertView
					.findViewById(R.id.order_productSize);

			convertView.setTag(holder);
		} else {
			holder = (OrderProductHolder) convertView.getTag();
		}
		// The download callback compares this tag with the delivered URL.
		holder.order_productIcon.setTag(mImageUrl);
		// A name over 24 characters keeps its first 24 plus an ellipsis, so a 30-character name
		// becomes 27 characters before StringUtil.replaceBlank is applied.
		if (products.getGoods_name().length() > 24) {
			String nameString = StringUtil.replaceBlank(products.getGoods_name()
					.substring(0,24) + "...");
			holder.order_productName.setText(nameString);
		} else {
			String nameString = StringUtil.replaceBlank(products.getGoods_name());
			holder.order_productName.setText(nameString);
		}
		holder.order_productColor.setText(products.getColor());
		holder.order_productSize.setText(products.getSize());

		//有缓存时显示缓存图片，否则显示默认图
        Bitmap bitmap = mImageDownLoader.showCacheBitmap(mImageUrl
                .replaceAll("[^\\w]", ""));
        if (bitmap != null) {
            holder.order_productIcon.setImageBitmap(bitmap);
        } 
        else{
            holder.order_productIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.loadding2));
        }   
        // Unlike the grid adapter, a download starts on every bind, not only when scrolling stops.
        showImage(holder.order_productIcon,mImageUrl);
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	       mFirstVisibleItem = firstVisibleItem;
	        mVisibleItemCount = visibleItemCount;
	        if (isFirstEnter && visibleItemCount > 0) {
	            isFirstEnter=false;
	        }		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // ListView滑动时取消所有正在下载的任务
        if (scrollState != SCROLL_STATE_IDLE) {
            cancelTask();
        }		
	}

    /**
     * 加载指定的图片
     * 
     * @param mImageView
     * @param mImageUrl
     */
    private void showImage(final ImageView mImageView,String mImageUrl) {
        Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
                new ImageDownLoader.onImageLoaderListener() {

                    @Override
                    public void onImageLoader(Bitmap bitmap, String url) {
                        // A row reused for another product meanwhile keeps its own picture.
                        if (mImageView != null && bitmap != null && url.equals(mImageView.getTag())) {
                            mImageView.setImageBitmap(bitmap);
                        }
                    }
                });

        // A bitmap returned right away replaces the cached or loading image set in getView.
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        }else{
            if(mImageView != null && context != null){
                mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.loadding2));
            }
        }
    }

		
	    /**
	     * Delegates to the loader; onScrollStateChanged calls it for every non-idle state.
	     */
	    public void cancelTask() {
	        mImageDownLoader.cancelTask();
	    }
}
