/*
 * Lists the coach's messages in pages of 10: pulling down fetches newer ones, scrolling to the
 * bottom fetches older ones, and tapping an item opens MessageActivity. Every request goes through
 * initMyMsgData, which builds its body from the current mCurrentFlag. The same flag then tells
 * fillData whether to append or prepend the returned page to mAllMyMessageListItems, the single
 * list the adapter shows. isRefresh blocks a second load while one is in flight, and isRefreshDone
 * stops further loading after the server reports no more data, until the next successful reply
 * resets it.
 */
package com.bridania.uu.fitness.coach.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.bridania.uu.fitness.coach.R;
import com.bridania.uu.fitness.coach.engine.ConstantValue;
import com.bridania.uu.fitness.coach.adapter.MyMessageAdapter;
import com.bridania.uu.fitness.coach.base.BaseActivity;
import com.bridania.uu.fitness.coach.bean.MessageHistoryBean;
import com.bridania.uu.fitness.coach.mylistview.MyListView;
import com.bridania.uu.fitness.coach.mylistview.OnRersh;
import com.bridania.uu.fitness.coach.util.GsonUtil;
import com.bridania.uu.fitness.coach.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
	private String mMsgUrl;

	private ArrayList<MessageHistoryBean.MessageHistory> mMyMessageListItems;
	/**
	 * Holds every loaded message in display order. Its first and last ids serve as last_id for
	 * pull-down and load-more requests.
	 */
	private ArrayList<MessageHistoryBean.MessageHistory> mAllMyMessageListItems = new ArrayList<MessageHistoryBean.MessageHistory>();// 存放所有消息数据
	private View mFootRootView;

	private Button bt_my_message_title_back;// 返回
	private MyListView lv_my_message;// 我的消息

	private MyMessageAdapter mMyMessageAdapter;
	private static final int PULL_FLAG_NEW = 0;// 获取最新数据
	private static final int PULL_FLAG_UP = 1;// 上拉加载更多
	private static final int PULL_FLAG_DOWN = 2;// 下拉刷新
	private static final int REQUEST_COUNT = 10;// 每次请求的条数
	private int mCurrentFlag = PULL_FLAG_NEW; // 默认请求最新数据
	/**
	 * Set from the response's more field. Only the value 1 allows another load-more request.
	 */
	private int mIsMoreData = 0; // 是否有更多数据

	 private boolean isRefresh; // 是否是滚动到底部的刷新
     private boolean isRefreshDone;
	 
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object message = parent.getItemAtPosition(position);
			if (message == null) { // 头部或底部
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("my_message_content", (Serializable) message);
			gotoActivity(mContext, MessageActivity.class, bundle);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are already bound when super.onCreate returns. The empty view shows while the list
		// has no items, and the first request goes out with PULL_FLAG_NEW.
		lv_my_message.setEmptyView(findViewById(R.id.tv_my_message_empty));
		initMyMsgData();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_my_message;
	}

	@Override
	protected void findViews() {
		mFootRootView = View.inflate(mContext, R.layout.footer, null);
		bt_my_message_title_back = (Button) findViewById(R.id.bt_my_message_title_back);
		lv_my_message = (MyListView) findViewById(R.id.lv_my_message);
	}

	@Override
	protected void setListensers() {
		bt_my_message_title_back.setOnClickListener(this);
		lv_my_message.setOnItemClickListener(new MyOnItemClickListener());
		lv_my_message.setOnRersh(new MyOnRersh());
		lv_my_message.setOnScrollListener(new MyOnScrollListener());
	}
	
	private JSONObject getMessageListsJsonObject() {

		JSONObject request = new JSONObject();
		try {
			request.put("count", REQUEST_COUNT);
			request.put("flag", mCurrentFlag);
			// last_id is 0 for a fresh load, the id of the last loaded message for load-more, and
			// the id of the first loaded message for pull-down. The last two cases need at least
			// one message to be loaded.
			switch (mCurrentFlag) {
			case PULL_FLAG_NEW:// 刷新
				request.put("last_id", 0);
				break;
			case PULL_FLAG_UP:// 向上，获取更多数据
				request.put("last_id", mAllMyMessageListItems.get(mAllMyMessageListItems.size() - 1).id);
				break;
			case PULL_FLAG_DOWN:// 向下，更新最新的数据
				request.put("last_id", mAllMyMessageListItems.get(0).id);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	@Override
	protected void initDataOnSucess(String result, String url) {
		Log.d("ret", "result = " + result);
		fillData(result);
	}

	@Override
	protected void initDataOnFailure(String url) {
		// Clearing isRefresh lets the next scroll to the bottom retry the failed load.
		isRefresh = false;
	}
	
	private void fillData(String result){
		isRefreshDone = false;
		isRefresh = false;
		MessageHistoryBean myMessageHistoryBean = GsonUtil.json2bean(result, MessageHistoryBean.class);
		mIsMoreData = myMessageHistoryBean.response.more;
		mMyMessageListItems = myMessageHistoryBean.response.lists;
		// mCurrentFlag still holds the flag of the request that produced this reply. A pull-down
		// page therefore goes to the front, and fresh or load-more pages go to the end.
		switch (mCurrentFlag) {
		case PULL_FLAG_NEW:
			mAllMyMessageListItems.addAll(mMyMessageListItems);
			break;
		case PULL_FLAG_UP:
			mAllMyMessageListItems.addAll(mMyMessageListItems);
			break;
		case PULL_FLAG_DOWN:
			mAllMyMessageListItems.addAll(0, mMyMessageListItems);
			break;
		}
		
		// The adapter is created on the first reply. Later replies hand it the same list again,
		// redraw it, and close the pull-down header through endRefresh.
		if(mMyMessageAdapter == null){
			mMyMessageAdapter = new MyMessageAdapter(mContext, mAllMyMessageListItems);
			lv_my_message.setAdapter(mMyMessageAdapter);
		}else{
			mMyMessageAdapter.setData(mAllMyMessageListItems);
			mMyMessageAdapter.notifyDataSetChanged();
			lv_my_message.endRefresh();
		}
		
		// The footer is added only once at least one full page of 10 items is loaded, and never
		// twice.
		if (mAllMyMessageListItems.size() >= REQUEST_COUNT && lv_my_message.getFooterViewsCount() == 0) {
			lv_my_message.addFooterView(mFootRootView);
		}
	}

	private class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when the last visible row is the last row, for example when the first visible
			// row is 5, 6 rows are visible and there are 11 in total, and only while no load is
			// running and loading has not been marked finished.
			if (totalItemCount != 0)
                if (firstVisibleItem + visibleItemCount == totalItemCount )
                    if(!isRefresh&&!isRefreshDone){
                        // With 10 or more messages and more == 1, it asks for the page after the
                        // last id. Otherwise it marks loading as finished, so later scrolls to the
                        // bottom do nothing until a new reply arrives.
                        if (mAllMyMessageListItems.size()  >= REQUEST_COUNT && mIsMoreData == 1) { 
                            // 如果有更多数据，显示刷新更多
                        	isRefresh = true;
                            mCurrentFlag = PULL_FLAG_UP;
                            initMyMsgData();
                        } else {
                            loadMoreComplete();
                        }
                    }
		}
	}

	private class MyOnRersh implements OnRersh {

		@Override
		public void OnRershListen() {
			// Pull-down asks for messages relative to the first loaded id and adds them in front
			// once the reply arrives.
			mCurrentFlag = PULL_FLAG_DOWN;
			initMyMsgData();
		}
	}

	/**
	 * 消息数据
	 */
	private void initMyMsgData() {
		mMsgUrl = ConstantValue.COMMONURI + ConstantValue.TEACHER_MESSAGE_LISTS;
		JSONObject jsonObject = GsonUtil.getJSONObjectForUSer(mContext,
				getMessageListsJsonObject());
		initDataByPost(mMsgUrl, jsonObject);
	}
	
	/**
	 * 加载更多完成
	 */
	private void loadMoreComplete() {
		// Removes the footer and, unless the last request was the fresh load, tells the user that
		// everything has been loaded.
		isRefresh = false;
		isRefreshDone = true;
		if (lv_my_message.getFooterViewsCount() > 0) {
			lv_my_message.removeFooterView(mFootRootView);
		}
		if(mCurrentFlag != PULL_FLAG_NEW){
			 ToastUtil.showToast(mContext, "已全部加载完成", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_my_message_title_back:// 返回
			backActivity();
			break;
		default:
			break;
		}
	}
}
