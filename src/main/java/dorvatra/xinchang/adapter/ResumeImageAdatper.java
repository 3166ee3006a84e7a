/*
 * Feeds a grid of rounded image thumbnails, four per row, from a list of news image models. A
 * cell's square size is computed once when its view is inflated and kept through recycling; every
 * bind then resets the placeholder and loads the decoded thumbnail URL from the server address,
 * skipping the load when the URL is empty.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.view.RoundImageView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class ResumeImageAdatper extends SimpleBaseAdapter<NewsImageModel> {

    
    public ResumeImageAdatper(Context context, List<NewsImageModel> list) {
        super(context, list);
        // The list must not be null, since its size is read here.
        Log.i("anan", "list===" + list.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_img, null);
            viewHolder.photoImageView = (RoundImageView) convertView.findViewById(R.id.img_gridview);
            // Example: at density 3 a 1080px screen loses 180px to the 60dp, leaving 900 / 4 =
            // 225px per side.
            int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60)) / 4;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
            viewHolder.photoImageView.setLayoutParams(lp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled cells alike, so an item with no thumbnail URL shows the
        // placeholder rather than a stale picture.
        viewHolder.photoImageView.setImageResource(R.drawable.default_image);
        NewsImageModel imageModel = list.get(position);
        if (!TextUtils.isEmpty(imageModel.getThumb_img_url())) {
            imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(imageModel.getThumb_img_url()), null);
        }

        return convertView;
    }

    private class ViewHolder {

        RoundImageView photoImageView;// 图片
    }
}
