/*
 * Lets the user manage news channels: the selected channels appear in a draggable grid and the
 * remaining server channels in a second grid. The server channel list is fetched on a worker
 * thread and passed to NewsManager.updateNewsClass to get the user's selection. The handler then
 * derives moreList as the server channels absent from that selection. Every removal, move or
 * addition changes selectList or moreList, then calls save(), which refreshes both grids and
 * stores selectList through NewsManager.resetData.
 */
package dorvatra.xinchang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.NewsChannelMoreAdapter;
import dorvatra.xinchang.adapter.NewsChannelSelectAdapter;
import dorvatra.xinchang.data.NewsDataManage;
import dorvatra.xinchang.drag.gridview.SpanVariableGridView;
import dorvatra.xinchang.manager.NewsManager;
import dorvatra.xinchang.model.NewsClassModel;

/**
 * 频道管理：我的频道长按拖动排序，编辑时点击删除；点击更多频道添加。每次修改由NewsManager保存
 */
public class NewsChannelActivity extends MainBaseActivity implements SpanVariableGridView.OnItemListener,
		AdapterView.OnItemClickListener {
	private SpanVariableGridView selectGridView;
	private GridView moreGridView;
	private NewsManager newsManager;
	private List<NewsClassModel> serverList;
	private List<NewsClassModel> selectList;
	/**
	 * Created once and cleared before each rebuild, so moreAdapter always wraps this same list
	 * object.
	 */
	private List<NewsClassModel> moreList = new ArrayList<NewsClassModel>();
	private NewsChannelSelectAdapter selectAdapter;
	private NewsChannelMoreAdapter moreAdapter;
	/**
	 * True while in edit mode; only then does tapping a selected channel move it to the more grid.
	 */
	private boolean edit = false;

	@Override
	protected void initView() {
		titleBaseTextView.setText(R.string.news_channel);
		View view = View.inflate(context, R.layout.activity_news_channel, null);
		selectGridView = getView(view, R.id.gv_news_ch_select);
		moreGridView = getView(view, R.id.gv_news_ch_more);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void initListeners() {
		selectGridView.setOnItemListener(this);
		moreGridView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		newsManager = new NewsManager(context);
		getNewsClass();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getNewsClass();
	}

	private void getNewsClass() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				serverList = ModelUtils.getModelList("code", "result", NewsClassModel.class,
						NewsDataManage.getNewsClass());
				// updateNewsClass runs on the worker thread with serverList as received, before
				// the handler checks it for null.
				selectList = newsManager.updateNewsClass(serverList);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (serverList == null) {
				onFirstLoadDataFailed();
			} else if (serverList.size() == 0) {
				onFirstLoadNoData();
			} else {
				// 服务器上有、我的频道里没有的是更多频道
				moreList.clear();
				// Channels are matched by id with equals. For example, server channels A, B, C
				// with A and C selected leave B as the only more channel.
				for (NewsClassModel model : serverList) {
					boolean select = false;
					for (NewsClassModel selectModel : selectList) {
						select |= selectModel.getId().equals(model.getId());
					}
					if (!select) {
						moreList.add(model);
					}
				}
				selectAdapter = new NewsChannelSelectAdapter(context, selectList, null);
				selectGridView.setAdapter(selectAdapter);
				moreAdapter = new NewsChannelMoreAdapter(context, moreList);
				moreGridView.setAdapter(moreAdapter);
				moreBaseTextView.setText(R.string.amendment);
				// Installed after each successful load. Each click flips edit mode, swaps the
				// button label and tells the select adapter the new state.
				moreBaseLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						edit = !edit;
						moreBaseTextView.setText(edit ? R.string.news_channel_done : R.string.amendment);
						selectAdapter.changeState(edit);
						selectAdapter.notifyDataSetChanged();
					}
				});
				onFirstLoadSuccess();
			}
		}
	};

	@Override
	public void onItemClick(int position) {
		if (edit) {
			// The removed channel is appended to the end of the more grid.
			moreList.add(selectList.remove(position));
			save();
		}
	}

	@Override
	public void onItemMove(int from, int to) {
		// Remove then insert at the target index. For example, [A,B,C] moving 0 to 2: removing A
		// gives [B,C], and inserting at 2 gives [B,C,A].
		selectList.add(to, selectList.remove(from));
		save();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tapped more channel is appended to the end of the selection in any mode, not only in
		// edit mode.
		selectList.add(moreList.remove(position));
		save();
	}

	/**
	 * Called after every change to the lists, so that both grids and the stored channel order stay
	 * in step.
	 */
	private void save() {
		selectAdapter.notifyDataSetChanged();
		moreAdapter.notifyDataSetChanged();
		newsManager.resetData(selectList);
	}
}
