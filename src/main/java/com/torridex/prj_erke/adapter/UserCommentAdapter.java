/*
 * Binds a list of comments to rows, showing the author, the time added and the comment text.
 * getView inflates a row only when none is recycled, and stores a CommentHolder in its tag so
 * later binds skip the findViewById calls. Positions map straight to list indexes and also serve
 * as item ids.
 */
package com.torridex.prj_erke.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.vo.UserCommentListItem;

/**
 * 商品评论列表
 */
public class UserCommentAdapter extends BaseAdapter {

	private Context context;
	private List<UserCommentListItem> comments;

	public UserCommentAdapter(Context context, List<UserCommentListItem> comments) {
		this.context = context;
		this.comments = comments;
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_user_comment_item, null);
			holder = new CommentHolder();
			holder.usercomment_user = (TextView) convertView.findViewById(R.id.usercomment_user);
			holder.usercomment_time = (TextView) convertView.findViewById(R.id.usercomment_time);
			holder.usercomment_comment = (TextView) convertView.findViewById(R.id.usercomment_comment);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps text from the comment it
		// showed before.
		UserCommentListItem comment = comments.get(position);
		holder.usercomment_user.setText(comment.getUser_from());
		holder.usercomment_time.setText(comment.getAdd_time());
		holder.usercomment_comment.setText(comment.getComment_content());
		return convertView;
	}
}
