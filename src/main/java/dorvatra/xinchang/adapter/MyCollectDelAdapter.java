/*
 * Lists decoded titles of collected items, each with a delete label. Every bind gives the label a
 * fresh listener holding that row's item id and position. A click removes the row from the list
 * and refreshes at once. Meanwhile a worker thread sends the delete through
 * ResumeDataManage.delCollect, stores the parsed response code in the listener and posts
 * showResult to the main looper to toast the result; the row stays removed whatever the code.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.TipUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.model.MycollectModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class MyCollectDelAdapter extends SimpleBaseAdapter<MycollectModel>{

	public MyCollectDelAdapter(Context context, List<MycollectModel> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, //item布局
					R.layout.item_del_my_collect, null);
			viewHolder = new ViewHolder();
			viewHolder.titleTextView = (TextView) convertView//标题
					.findViewById(R.id.tv_title);
			viewHolder.delTextView = (TextView) convertView//删除按钮
					.findViewById(R.id.tv_del);
			convertView.setTag(viewHolder);// 绑定ViewHolder对象
		} else {
			viewHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		MycollectModel model=list.get(position);
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		
		
		// Created anew on each bind so a recycled view's label carries the current row's id and
		// position, not those of the row it last showed.
		OnSightItemClickListener clickListener=new OnSightItemClickListener(model.getID(), position);
		viewHolder.delTextView.setOnClickListener(clickListener);
		return convertView;
	}
	
	
		private class ViewHolder {
		TextView titleTextView;
		TextView delTextView;
	}
		private class OnSightItemClickListener implements View.OnClickListener {

			private int code;
			private String ID;
			private int position;

			public OnSightItemClickListener(String id, int position) {
				this.ID = id;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_del:
					// delCollect only starts the thread and returns, so the row is removed and the
					// list refreshed before the server answers.
					delCollect();
					list.remove(position);
					notifyDataSetChanged();
				default:
					break;
				}
			}

			private void delCollect() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						String result = ResumeDataManage
								.delCollect(ID);
						// Written on the worker thread and read by showResult() after the post to the
						// main looper.
						code = JsonParse.getResponceCode(result);
						// 拿到结果后在主线程提示
						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								showResult();
							}
						});
					}
				}).start();
			}

			/**
			 * Code 100 toasts success and 103 toasts an unknown error; 101 and every other code
			 * toast delete failure.
			 */
			private void showResult() {
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
			}
		}


}
