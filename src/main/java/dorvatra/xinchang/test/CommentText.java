/*
 * Activity that loads one page of dynamic comments on a worker thread into mylist, plus a Handler
 * that on message 0 picks a screen state from that list. A null list means failure and an empty
 * list means no data, each shown as a full-page state on page 1 and as a toast on later pages.
 */
package dorvatra.xinchang.test;

import android.os.Handler;
import android.os.Message;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.MainBaseActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.model.CircleCommentModel;

public class CommentText extends MainBaseActivity{
	
	private String pageStr = "";
	private String dynamicIDstr = "";
	private List<CircleCommentModel> mylist;
	private List<CircleCommentModel>list;
	
	@Override
	protected void initView() {
	}

	@Override
	protected void initListeners() {
		
	}

	private int pageindex=1;
	@Override
	protected void initValues() {
		
	}
	
	private void getCommentList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageindex starts at 1, and the request takes the page number as a string.
				pageStr=pageindex+"";
				String commentList = UserCenterDataManage.getUserDynamicCommentList(pageStr, dynamicIDstr);
				mylist = ModelUtils.getModelList("code", "result", CircleCommentModel.class, commentList);
				
			}
		}).start();
		
	}
	private Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Example: pageindex 1 with a null list calls onFirstLoadDataFailed, while
				// pageindex 2 with a null list only shows the net_error toast.
				if (mylist==null) {
					if (pageindex==1) {
						onFirstLoadDataFailed();
					}else {
						showToast(R.string.net_error);
					}
				}else if (mylist.size()==0) {
					if (pageindex==1) {
						onFirstLoadNoData();
					}else {
						showToast(R.string.no_more_data);
					}
				}else {
					onFirstLoadSuccess();
					// Each success builds a fresh list from mylist, replacing earlier pages
					// instead of appending to them.
					list=new ArrayList<CircleCommentModel>();
					list.addAll(mylist);
				}
				break;

			default:
				break;
			}
			
		};
	};
}
