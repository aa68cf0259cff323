/*
 * Shows a list of cart products in a ListView, one productlist_items row per product with its
 * name, color, size, price and count. Each inflated row stores a ProductsListHolder as its tag, so
 * a recycled row skips the findViewById lookups.
 */
package com.torridex.prj_erke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.vo.ShopCartProductInfo;

import java.util.List;

public class ProductsListAdapter extends  BaseAdapter{
	    /**
	     * The list passed in is kept as it is; getCount and getView read it directly, so it must
	     * not be null.
	     */
	    private List<ShopCartProductInfo> data = null;
		private Context context = null;
		
		public ProductsListAdapter(Context context,List<ShopCartProductInfo> data) 
		{
			this.context = context;
			this.data = data;
		}
		@Override
		public int getCount()
		{
			return data.size();
		}
		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}
		@Override
		public long getItemId(int position) 
		{
			// The row id is just the position, so ids move when items are added or removed.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ShopCartProductInfo products = data.get(position);
			ProductsListHolder holder;
			// Only a new row is inflated and has its views looked up; a recycled row gets its
			// cached holder back from the tag.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.productlist_items,null);
				holder = new ProductsListHolder();
				holder.balance_img = (ImageView) convertView.findViewById(R.id.balance_img);
				holder.balance_productName = (TextView) convertView.findViewById(R.id.balance_productName);
				holder.balance_color = (TextView)convertView.findViewById(R.id.balance_color);
				holder.balance_size = (TextView) convertView .findViewById(R.id.balance_size);
				holder.balance_Price = (TextView) convertView.findViewById(R.id.balance_Price);
				holder.balance_number = (TextView) convertView.findViewById(R.id.balance_number);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ProductsListHolder) convertView.getTag();
			}
			holder.balance_productName.setText(products.getName().toString());
			holder.balance_color.setText(products.getColor().toString());
			holder.balance_size.setText(products.getSize().toString());
			// A promotional price of exactly "0.00" means there is no promotion, so the normal
			// price is shown. For example, promote "0.00" with price "99.00" shows 99.00, while
			// promote "79.00" shows 79.00; any other text, even "0", counts as a promotion.
			if(products.getPromote_price().toString().equals("0.00"))
				holder.balance_Price.setText(products.getPrice().toString());
			else
				holder.balance_Price.setText(products.getPromote_price().toString());
			holder.balance_number.setText(products.getCount().toString());
			
			return convertView;
		}

}
