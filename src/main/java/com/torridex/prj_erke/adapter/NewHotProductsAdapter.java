/*
 * Fills a GridView with product cells that show a price block, a struck-through market price and a
 * square icon, and that open the product detail screen on tap. The adapter is also the grid's
 * scroll listener. onScroll records the visible range. When scrolling stops, showImage asks
 * ImageDownLoader for each visible icon and finds the ImageView by the URL tag that getView set.
 * While the grid moves, pending downloads are cancelled. getView itself only reads the cache,
 * keyed by the URL with non-word characters stripped, and falls back to a loading drawable.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.ProductDetailActivity;
import com.torridex.prj_erke.util.ImageDownLoader;
import com.torridex.prj_erke.vo.AllProductsListItem;

import java.util.List;

public class NewHotProductsAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
	private List<AllProductsListItem> data = null;
	private Context context = null;
	private GridView gridView;
	
    /**
     * Index of the first visible cell; onScroll writes it and showImage reads it when scrolling
     * stops.
     */
    private int mFirstVisibleItem;
    
    private int mVisibleItemCount;//可见一页的数量
    
    private boolean isFirstEnter = true;//第一次进入，使得默认第一页显示
    
    private ImageDownLoader mImageDownLoader;
    
    private int screenWidth;//屏幕宽度
    private int iconSide;//商品图片边长（屏幕宽度一半减22）
    
	/**
	 * Setting the scroll listener here replaces any listener already on the grid, since
	 * AbsListView holds only one.
	 */
	public NewHotProductsAdapter(Context context , GridView gridView , List<AllProductsListItem> data) {
		this.context = context;
		this.data = data;
		this.gridView = gridView;
		
        mImageDownLoader = new ImageDownLoader(context);
        
        gridView.setOnScrollListener(this);
        
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The side of the square product icon: half the screen width minus 22 px. For
        // example, 1080 px wide gives 1080/2 - 22 = 518 px.
        iconSide = screenWidth/2-22;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The icon URL doubles as the cell's lookup key: it is stored as the ImageView's tag so
		// that showImage can find this view again with findViewWithTag.
		final String mImageUrl = data.get(position).getProduct_icon();
		final AllProductsListItem product = data.get(position);
		GridProductHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newhot_productlist_item, null);
			holder = new GridProductHolder();
			holder.pIcon = (ImageView) convertView.findViewById(R.id.newhot_image);
			holder.pNPrice = (TextView)convertView.findViewById(R.id.newhotproduct_newprice);
			holder.pOPrice = (TextView)convertView.findViewById(R.id.newhotproduct_oldprice);
			holder.pCprice = (TextView)convertView.findViewById(R.id.newhotproduct_cuxiao);
			convertView.setTag(holder);
		} else {
			holder = (GridProductHolder) convertView.getTag();
		}
		// The tag is reset on every bind, so a recycled cell answers only to the URL of the
		// product it now shows.
		holder.pIcon.setTag(mImageUrl);
		
		LinearLayout newhot_newprice = (LinearLayout)convertView.findViewById(R.id.newhot_newprice);
		LinearLayout newhot_cuxiaoprice = (LinearLayout)convertView.findViewById(R.id.newhot_cuxiaoprice);
		// An empty promote price shows the shop price block and hides the promotion block; any
		// other value does the reverse. Both visibilities are set on every bind because a recycled
		// cell may carry the other state.
		if (product.getPromote_price().toString().equals("")) {
			holder.pNPrice.setText(product.getShop_price().toString());
			newhot_cuxiaoprice.setVisibility(View.GONE);
			newhot_newprice.setVisibility(View.VISIBLE);
		} else {
			holder.pCprice.setText(product.getPromote_price().toString());
			newhot_cuxiaoprice.setVisibility(View.VISIBLE);
			newhot_newprice.setVisibility(View.GONE);
		}
		holder.pOPrice.setText(product.getMarket_price().toString());
		// setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing,
		// rather than adding to it.
		holder.pOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// The cache key is the URL with every non-word character removed; for example, img/a-1.jpg
		// becomes imga1jpg. getView never starts a download itself, so an uncached icon stays on
		// the loading drawable until showImage runs.
		Bitmap bitmap = mImageDownLoader.showCacheBitmap(mImageUrl.replaceAll("[^\\w]", ""));
		if (bitmap != null) {
		    holder.pIcon.setImageBitmap(bitmap);
		} else {
		    holder.pIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.loadding2));
		}
		LinearLayout newhotitem_ll = (LinearLayout)convertView.findViewById(R.id.newhotitem_ll);
		// A new listener is attached on every bind and captures this position's product, so a
		// recycled cell opens the product it currently shows.
		newhotitem_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(context,ProductDetailActivity.class);
                intent.putExtra("goods_id", product.getProduct_id());
			    context.startActivity(intent);
			}
		});
		
		// Forces the icon into an iconSide square and stretches the bitmap to fill it, ignoring
		// the bitmap's aspect ratio.
		ViewGroup.LayoutParams para; 
		para = holder.pIcon.getLayoutParams();
		para.width = iconSide;
		para.height = iconSide;
		holder.pIcon.setLayoutParams(para);
		holder.pIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		
		return convertView;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        // 下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用，
        // 因此在这里为首次进入程序开启下载任务。
        if (isFirstEnter && visibleItemCount > 0) {
            showImage(mFirstVisibleItem, mVisibleItemCount);
            isFirstEnter = false;
        }
	}
	/**
     * 停止滑动时，加载可见的item
     */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 仅当GridView静止时才去下载图片，GridView滑动时取消所有正在下载的任务
        if (scrollState == SCROLL_STATE_IDLE) {
            showImage(mFirstVisibleItem, mVisibleItemCount);
        } else {
            cancelTask();
        }
	}
	
    /**
     * 加载可视区域里面的图片
     * 
     * @param firstVisibleItem
     * @param visibleItemCount
     */
    private void showImage(int firstVisibleItem, int visibleItemCount) {
        // Walks the visible range. For example, a first visible item of 4 with 6 visible loads
        // positions 4 through 9.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {

            String mImageUrl = data.get(i).getProduct_icon();
            // Returns null when no bound cell carries this URL. If two cells share a URL, only the
            // first match is found.
            final ImageView mImageView = (ImageView) gridView
                    .findViewWithTag(mImageUrl);
            // The listener writes any later bitmap into the view captured at this moment. Whatever
            // downloadImage returns right away is applied below.
            Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
                    new ImageDownLoader.onImageLoaderListener() {

                        @Override
                        public void onImageLoader(Bitmap bitmap, String url) {
                            if (mImageView != null && bitmap != null) {
                                mImageView.setImageBitmap(bitmap);
                            }
                        }
                    });

            // A position whose row is not bound yet shows the cached picture when it is.
            if (mImageView == null) {
                continue;
            }
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            }else{
                mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.loadding2));
            }
        }
    }

    /**
     * 取消下载任务
     */
    public void cancelTask() {
        // Delegates to the loader; onScrollStateChanged calls this for every non-idle scroll
        // state.
        mImageDownLoader.cancelTask();
    }
}
