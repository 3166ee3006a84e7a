/*
 * Renders indexable courier entries as rows, each with a decoded company name and a logo loaded
 * from the server. IndexAdapter supplies Indexable items, and each one is cast to EmsCallListModel
 * here. A recycled row gets the default image back before binding, so it does not keep the
 * previous entry's logo. The count field only numbers getView calls in the log.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.IndexAdapter;
import com.huahan.utils.imp.Indexable;

import java.net.URLDecoder;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.EmsCallListModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class EmsCompanyListAdapter extends IndexAdapter {
    /**
     * Incremented on every getView call and used only in the log message.
     */
    private int count = 0;

    public EmsCompanyListAdapter(Context context, List<Indexable> calllist) {
        super(context, calllist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("anan", "count==" + count++ + "posi==" + position);
        EmsCompanyListAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_ems_companylist, null);
            viewHolder = new EmsCompanyListAdapter.ViewHolder();
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.tv_ems_company);

            viewHolder.logoImageView = (ImageView) convertView
                    .findViewById(R.id.img_ems_company);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmsCompanyListAdapter.ViewHolder) convertView.getTag();
            // The image is reset on reuse so that a row whose model has no logo does not show the
            // logo of the entry it displayed before.
            viewHolder.logoImageView.setImageResource(R.drawable.default_image);
        }
        // The cast assumes every Indexable in the list is an EmsCallListModel; any other type
        // throws ClassCastException.
        EmsCallListModel model = (EmsCallListModel) list.get(position);
        viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTransportname()));
        if (model.getLogo()!=null&&model.getLogo().length()>0) {
        // The decoded logo is a comma-separated string, and only its third part is used, appended
        // to ConstantParam.IP. For example, "a,b,c" loads IP + "c". A value with fewer than three
        // parts throws ArrayIndexOutOfBoundsException.
        String logo[] = DecodeUtils.decode(model.getLogo()).split(",");
        imageUtils.loadImage(viewHolder.logoImageView,
                URLDecoder.decode(ConstantParam.IP + logo[2]), null);

        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        ImageView logoImageView;
    }
}
