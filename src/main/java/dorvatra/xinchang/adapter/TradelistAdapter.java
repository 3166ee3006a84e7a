/*
 * Binds trade posts to list rows with a decoded title, a decoded brief and an image loaded from
 * the server base plus the image path. Row views are inflated once and kept through a ViewHolder
 * tag. A reused row is reset to a placeholder image before the new record is bound.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.net.URLDecoder;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.TradeModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 
 * @description
 * 问辙论途的列表Adapter
 */
public class TradelistAdapter extends SimpleBaseAdapter<TradeModel>
{	

	/**
	 * Running count of getView calls, used only in the log line.
	 */
	private int count=0;
	
	public TradelistAdapter( Context context, List<TradeModel> tradelist )
	{
		super(context, tradelist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder viewHolder;
		if (null == convertView)
		{
			convertView = View.inflate(context, R.layout.item_trade, null);
			viewHolder = new ViewHolder();

			viewHolder.tittleTextView = (TextView) convertView
					.findViewById(R.id.tv_trade_list_tittle);

			viewHolder.birefTextView = (TextView) convertView
					.findViewById(R.id.tv_trade_list_brief);

			viewHolder.tradeImageView= (ImageView) convertView
					.findViewById(R.id.img_trade_list);
			
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
			// Clears the previous record's image on reuse. If the new record has no image path,
			// the placeholder stays.
			viewHolder.tradeImageView.setImageResource(R.drawable.default_image);
		}
		TradeModel model=list.get(position);
		viewHolder.tittleTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.birefTextView.setText(DecodeUtils.decode(model.getTradeBiref()));
		// A null or empty path skips loading and leaves the image the row already shows.
		if (null!=model.getTradeImage()&&model.getTradeImage().length()>0)
		{
			// URLDecoder decodes the whole address here, base included, using the platform default
			// charset. The title and brief instead go through DecodeUtils.
			imageUtils.loadImage(viewHolder.tradeImageView, URLDecoder.decode(ConstantParam.IP+model.getTradeImage()),null);
		}

		return convertView;
	}

	
	private class ViewHolder
	{
		TextView tittleTextView;
		TextView birefTextView;
		ImageView tradeImageView;
	}
}
