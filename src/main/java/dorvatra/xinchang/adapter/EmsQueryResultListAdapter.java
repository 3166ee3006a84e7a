/*
 * Lists a shipment's tracking records. Each record's datetime is split into a month-day label and
 * an hour-minute label, and its decoded remark is shown as the location. The first row gets the
 * select_type icon and every other row gets shop_hours, which sets position 0 apart. Rows are
 * reused through a ViewHolder kept in the view tag.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.EmsQueryResultListModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class EmsQueryResultListAdapter  extends SimpleBaseAdapter<EmsQueryResultListModel> {
    private int count = 0;
    public EmsQueryResultListAdapter(Context context, List<EmsQueryResultListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("anan", "count==" + count++ + "posi==" + position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.item_ems_resultlist, null);
            viewHolder.dayTextView = (TextView) convertView
                    .findViewById(R.id.tv_ems_mon);


            viewHolder.locationTextView = (TextView) convertView
                    .findViewById(R.id.tv_ems_location);

            viewHolder.hourTextView = (TextView) convertView
                    .findViewById(R.id.tv_ems_hour);

            viewHolder.stateImageView = (ImageView) convertView
                    .findViewById(R.id.iv_ems_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmsQueryResultListAdapter.ViewHolder) convertView.getTag();
        }
        EmsQueryResultListModel model = list.get(position);
        // Expects datetime as a date and a time separated by one space, with a dash-separated date
        // and a colon-separated time; missing parts throw ArrayIndexOutOfBoundsException. For a
        // time part "14:05:33" the hour label becomes "14:05", and the date's second and third
        // fields are joined with a dash as the day label.
        String time[] = model.getDatetime().split(" ");
        String day[] = time[0].split("-");
        String hour[] = time[1].split(":");
        String hm = hour[0] + ":" + hour[1];
        String dm = day[1] + "-" + day[2];
        viewHolder.hourTextView.setText(hm);
        viewHolder.dayTextView.setText(dm);
        viewHolder.locationTextView.setText(DecodeUtils.decode(model.getRemark()));

        // The icon is set in both branches, so a recycled row that once showed position 0 loses
        // its highlight.
        if (position == 0) {
            viewHolder.stateImageView.setImageResource(R.drawable.select_type);
        } else {
            viewHolder.stateImageView.setImageResource(R.drawable.shop_hours);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView dayTextView;
        TextView hourTextView;
        TextView locationTextView;
        ImageView stateImageView;
    }

}
