/*
 * Shows each EmsCodeModel as a list row, decoding its com value with DecodeUtils into the name
 * label of a shared row layout whose time and "more" labels are hidden. Rows are reused through a
 * ViewHolder kept in the view tag, so inflation and view lookups happen only when a new row is
 * created.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.EmsCodeModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class EmsComListAdapter extends SimpleBaseAdapter<EmsCodeModel> {

    public EmsComListAdapter(Context context, List<EmsCodeModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder  viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_user_manlist, null);
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.tv_man_name);

            viewHolder.timeTextView = (TextView) convertView
                    .findViewById(R.id.tv_man_time);

            viewHolder.moreTextView = (TextView) convertView
                    .findViewById(R.id.tv_more);
            // The labels are hidden only when the row is created. Nothing later makes them visible
            // again, so recycled rows keep them hidden.
            viewHolder.moreTextView.setVisibility(View.GONE);

            viewHolder.timeTextView.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // list is the data list held by SimpleBaseAdapter, and position indexes it directly.
        EmsCodeModel model = list.get(position);

        viewHolder.nameTextView.setText(DecodeUtils.decode(model.getCom()));

        return convertView;
    }

    private class ViewHolder {
        private TextView nameTextView, moreTextView, timeTextView;
    }
}
