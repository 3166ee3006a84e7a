/*
 * Feeds a grid with a fixed sixteen cells, each a TextView that shows the string at the same list
 * position with the launcher icon drawn above it. The grid asks getCount for the size, then calls
 * getView per visible cell. getView builds a TextView and its holder once, then reuses them
 * through the view tag on later calls.
 */
package dorvatra.xinchang.test.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.drag.gridview.SpanVariableGridView;

public class DragGridViewAdapter extends BaseAdapter implements SpanVariableGridView.CalculateChildrenPosition {

    private Context context;
    private List<String> list;

    public DragGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count stays 16 whatever the list holds, so getView reads list positions 0 to 15 and
        // the list must have at least 16 entries.
        return 16;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("grid", "getView=====");
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            // The icon is set only when a view is created; the text is set on every call, so a
            // recycled convertView shows its new position's label.
            convertView = new TextView(context);
            viewHolder.textView = (TextView) convertView;
            viewHolder.textView.setText(list.get(position));
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_launcher, 0, 0);
            // Storing the holder as the tag lets the else branch reach the TextView of a recycled
            // view without a cast of convertView.
            convertView.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.textView.setText(list.get(position));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }

    @Override
    public void onCalculatePosition(View currentPositionItemView, int startRow, int currentColumn, int rowSpan) {

    }

}
