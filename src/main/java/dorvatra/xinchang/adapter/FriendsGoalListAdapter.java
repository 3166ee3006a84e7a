/*
 * Displays each user goal's decoded title in the one-line row layout that EmsComListAdapter also
 * uses, restyled with the find_filter color at size 14 and with the time and "more" labels hidden.
 * Styling and hiding happen only when a row is inflated; recycled rows keep them because only the
 * text changes per position. The count field just numbers getView calls in the log.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.UserGoalModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class FriendsGoalListAdapter extends SimpleBaseAdapter<UserGoalModel> {
    private int count = 0;

    public FriendsGoalListAdapter(Context context, List<UserGoalModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("anan", "count==" + count++ + "posi==" + position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_user_manlist, null);
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.tv_man_name);

            // The color and size apply only to rows inflated by this adapter, so other lists using
            // the same layout keep their own look.
            viewHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.find_filter));

            viewHolder.nameTextView.setTextSize(14);

            viewHolder.timeTextView = (TextView) convertView
                    .findViewById(R.id.tv_man_time);

            viewHolder.moreTextView = (TextView) convertView
                    .findViewById(R.id.tv_more);

            // Only the name label stays visible, so each row shows just the goal title.
            viewHolder.timeTextView.setVisibility(View.GONE);

            viewHolder.moreTextView.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserGoalModel model = list.get(position);

        viewHolder.nameTextView.setText(DecodeUtils.decode(model.getGoaltitle()));

        return convertView;
    }

    private class ViewHolder {
        private TextView nameTextView, moreTextView, timeTextView;
    }

}
