/*
 * Lists a product's user comments a page at a time: the goods id and comment total come from the
 * intent's product_message bundle, UserCommThread fetches page 1, and LoadThread fetches each
 * later page when the list is scrolled to its footer. Both threads post to the handler, which runs
 * on the UI thread and builds or extends userCommentList and its adapter. page is the last page
 * requested and page_counts the total reported with page 1; paging stops once page reaches that
 * total.
 */
package com.torridex.prj_erke.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.adapter.UserCommentAdapter;
import com.torridex.prj_erke.service.DataService;
import com.torridex.prj_erke.vo.UserCommentEntity;
import com.torridex.prj_erke.vo.UserCommentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 全部评论的跳转页面
 * 
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class UserCommentActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private Button usercomment_return;
	private ListView usercomment_lv;
	private UserCommentAdapter adapter;
	private TextView usercomment_count;

	private String goods_id;

	private ArrayList<UserCommentListItem> userCommentList = null;
	UserCommentEntity userComment = null;
	// Last page requested; LoadThread raises it before each fetch and the handler lowers it again
	// when that fetch fails.
	private int page = 1;
	// Total page count from the first response; stays 1 if that response could not be shown.
	private int page_counts = 1;

	private int lastItem;
	// Items in userCommentList, which is also the footer's position in the list.
	private int count;
	private View moreView;
	// true while a LoadThread fetches the next page
	private boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_comment);

		usercomment_return = (Button) findViewById(R.id.usercomment_return);
		usercomment_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		usercomment_lv = (ListView) findViewById(R.id.usercomment_lv);
		moreView = getLayoutInflater().inflate(R.layout.load, null);
		// 调用线程获取数据
		Bundle bundle = getIntent().getBundleExtra("product_message");
		// Both goods_id and comment_count must be in the bundle, since toString is called on each
		// value.
		goods_id = bundle.get("goods_id").toString();
		String comment_count = bundle.get("comment_count").toString();
		usercomment_count = (TextView) findViewById(R.id.usercomment_count);
		usercomment_count.setText(comment_count);
		new UserCommThread().start();
	}

	/**
	 * 
	 * 传递参数更新数据
	 * 
	 */
	class UserCommThread extends Thread {
		@Override
		public void run() {
			UserCommentEntity userComment = DataService.getCommentList(
					goods_id, page);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = userComment;
			handler.sendMessage(msg);
		}
	}

	// Code 0 is the first page (null shows a network error), and code 1 is a page appended by
	// LoadThread (null shows the same error).
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				userComment = (UserCommentEntity) msg.obj;
				init();
				break;
			case 1:// 加载
				loading = false;
				count = adapter.getCount();
				ArrayList<UserCommentListItem> pageComments = (ArrayList<UserCommentListItem>) msg.obj;
				if (pageComments != null) {
					for (int i = 0; i < pageComments.size(); i++) {
						UserCommentActivity.this.userCommentList.add(pageComments
								.get(i));
					}
					count = UserCommentActivity.this.userCommentList.size();
					adapter.notifyDataSetChanged();
					moreView.setVisibility(View.GONE);
					// With page_counts 3, the load of page 3 appends its comments and then removes
					// the footer; the last visible row can then be at most count minus 1, so no
					// further load triggers.
					if (page >= page_counts) {
						showMsg("没有更多数据");
						usercomment_lv.removeFooterView(moreView);
					}
				} else {
					// The page failed: the next scroll asks for it again.
					page--;
					moreView.setVisibility(View.GONE);
					showMsg("网络异常,请检查您的网络");
				}
				break;
			}
		}
	};

	/**
	 * 填充数据
	 */
	public void init() {
		// Shows page 1 only when the entity and its item list are present; otherwise no adapter,
		// footer or scroll listener is set, so no later page is requested.
		if (userComment != null && userComment.getUserCommentListItems() != null) {
			userCommentList = (ArrayList<UserCommentListItem>) userComment.getUserCommentListItems();
			// A page_count that is not a whole number makes parseInt throw NumberFormatException.
			page_counts = Integer.parseInt(userComment.getPage_count()
					.toString());
			count = userCommentList.size();
			adapter = new UserCommentAdapter(UserCommentActivity.this, userCommentList);
			usercomment_lv.addFooterView(moreView);
			usercomment_lv.setAdapter(adapter);
			usercomment_lv.setOnScrollListener(this);
		} else {
			showMsg("网络异常,请检查您的网络");
		}
	}

	/**
	 * 添加数据功能模块
	 */
	class LoadThread extends Thread {
		/**
		 * After a one-second wait it requests the next page off the UI thread, posting null when
		 * the entity is missing so the handler takes its failure branch.
		 */
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// ++page increments before the call, so after page 1 the first scroll-load asks for
			// page 2.
			UserCommentEntity userComment = DataService.getCommentList(
					goods_id, ++page);
			List<UserCommentListItem> userCommentList = userComment != null
					? userComment.getUserCommentListItems() : null;
			Message msg = new Message();
			msg.what = 1;
			msg.obj = userCommentList;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Triggers only when the footer, at index count, is the last visible row, scrolling is
		// idle and no page is being fetched.
		if (lastItem == count
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
			loading = true;
			moreView.setVisibility(View.VISIBLE);
			LoadThread loadThread = new LoadThread();
			loadThread.start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// E.g. first visible 8 with 5 visible gives 12, matching count when 12 comments are loaded
		// and the footer is in view.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}
}
