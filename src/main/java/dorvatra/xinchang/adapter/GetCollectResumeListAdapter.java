/*
 * Lists collected resumes, each with a decoded title, a fixed collect_resume label and the collect
 * time shown either as "today" or as month-day, and lets the user remove one per row. A row's
 * delete button stores its position in posi and shows a confirmation dialog. Confirming starts a
 * worker thread that calls ResumeDataManage.delCollect for list.get(posi) and posts the parsed
 * response code to handler. The handler dismisses the progress dialog and shows a toast for the
 * code. On success it removes posi from the list, finishing the activity if that was the last
 * item.
 */
package dorvatra.xinchang.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import dorvatra.xinchang.JobGetCollectResumeListActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.model.MycollectModel;

public class GetCollectResumeListAdapter extends SimpleBaseAdapter<MycollectModel> {
    /**
     * Kept as the concrete activity so the dialog can be built on it and the handler can finish it
     * after the last item is deleted.
     */
    private JobGetCollectResumeListActivity activity;
    private int count = 0;

    public GetCollectResumeListAdapter(JobGetCollectResumeListActivity context, List<MycollectModel> list) {
        super(context, list);
        activity=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
//        加载滚动几次
        Log.i("anan", "count==" + count++ + "posi==" + position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.item_resume_collect, null);
            holder.positionTextView = (TextView) convertView.findViewById(R.id.tv_position);
            holder.button=(Button)convertView.findViewById(R.id.btn_my_info_delete);
            holder.wageTextView=(TextView)convertView.findViewById(R.id.tv_wage);
            holder.timeTextView=(TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MycollectModel model = list.get(position);
        holder.positionTextView.setText(URLDecoder.decode(list.get(position).getTitle()));
        holder.wageTextView.setText(context.getText(R.string.collect_resume));
        String time[] = URLDecoder.decode(model.getCollectTime()).split(" ");
        Date date = new Date();
        // %tF formats the current date as yyyy-MM-dd, the same shape as the date part of a collect
        // time, so string equality means the resume was collected today. Otherwise the second and
        // third dash-separated fields give month-day, and a date part without two dashes throws
        // ArrayIndexOutOfBoundsException.
        String nowtime=String.format( "%tF",date);
        if(nowtime.equals(time[0])){
            holder.timeTextView.setText(context.getText(R.string.today));
        }else{
            time = time[0].split("\\-");
            holder.timeTextView.setText(time[1] + "-" + time[2]);
        }
        // position is final, so each listener remembers its own row, and every bind replaces the
        // button's previous listener.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posi=position;
                showHintDialog();
                Log.i("chen","$$$$$$$$$点击事件删除信息$$$$$$$$$$$$$");
            }
        });
        return convertView;

    }
    private class ViewHolder {
        TextView positionTextView;
        Button  button;//删除的按钮
        TextView wageTextView;
        TextView timeTextView;
    }

    /**
     * Holds the index of the row being deleted. The worker reads it to pick the id and the handler
     * reads it again to remove the item, so it must still name the same row when the reply
     * arrives.
     */
    private int posi;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the adapter, where the list and views are updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TipUtils.dismissProgressDialog();
            switch (msg.what) {
                // Code 100 means success and removes the item. Codes 101, 103 and -1 show
                // delete-failure, unknown-error and network-error toasts, and any other code is
                // shown as a delete failure.
                case 0:
                    int code = msg.arg1;
                    switch (code) {
                        case 100:
                            TipUtils.showToast(context, R.string.delete_success);
                            // With one item left, removing it would leave the list empty, so the
                            // activity is closed instead of refreshing the list.
                            if(list.size()==1){
                                list.remove(posi);
                                activity.finish();
                            }else {
                                list.remove(posi);
                                notifyDataSetChanged();
                            }
                            break;
                        case 101:
                            TipUtils.showToast(context, R.string.delete_fail);
                            break;
                        case 103:
                            TipUtils.showToast(context, R.string.unknown_error);
                            break;
                        case -1:
                            TipUtils.showToast(context, R.string.net_error);
                            break;
                        default:
                            TipUtils.showToast(context, R.string.delete_fail);
                            break;
                    }
                    break;
            }
        };
    };
    //删除收藏的方法
    private void delCollect(){
        TipUtils.showProgressDialog(context, R.string.deling);
        // The network call runs off the main thread, and its result returns only through handler,
        // which also dismisses the progress dialog shown above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("chen","$$$$$$$$$执行删除事件$$$$$$$$$$$$$");
                String idStr = list.get(posi).getID();
                String result = ResumeDataManage.delCollect(idStr);
                // JsonParse turns the raw response into the numeric code that the handler switches
                // on.
                int code = JsonParse.getResponceCode(result);
                LoggerUtils.i("data", "result===" + result);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.arg1 = code;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 显示Dialog
     */
    private void showHintDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.quit_del_news);
        builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion starts only from the positive button; the negative button just
                // dismisses the dialog.
                delCollect();
            }
        });
        builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();//点击取消
            }
        });
        builder.create().show();//显示dialog
    }
}
