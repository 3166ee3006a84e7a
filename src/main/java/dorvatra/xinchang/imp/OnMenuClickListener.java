/*
 * Turns a tap in a share menu into a social share through the Baidu Frontia library. The
 * constructor prepares the share object, registers app IDs and builds one finish listener. Each
 * item click then dismisses the popup, copies the ShareModel into new share content and sends it
 * to the platform chosen by the item's position. The content is rebuilt from the same ShareModel
 * reference on every click, so changes made to that model after construction are picked up. A
 * field-by-field copy of the model is also kept in a static field shared by all instances.
 */
package dorvatra.xinchang.imp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;

import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.ShareModel;

public class OnMenuClickListener implements AdapterView.OnItemClickListener {
    private PopupWindow window;
    private Context context;
    private ShareModel shareModel;
    private FrontiaSocialShare share;
    private OnShareFinishListener listener;
    /**
     * Overwritten by every constructor call, so it holds the copy made for the most recently built
     * listener, or null if that listener's model was null.
     */
    public static ShareModel staticModel;

    public OnMenuClickListener(Activity context, PopupWindow window, ShareModel shareModel) {
        this.window = window;
        this.context = context;
        share = Frontia.getSocialShare();
        // init runs last because it registers client IDs on this share object and reads
        // this.context for the app name, so both must be set first.
        share.setContext(this.context);
        this.shareModel = shareModel;
        this.staticModel = cloneModel(shareModel);
        // One finish listener serves every share started from this menu, and it holds the original
        // ShareModel reference, not the copy.
        listener = new OnShareFinishListener(this.context, this.shareModel);
        init();
    }

    /**
     * Returns null for a null model; otherwise returns a new ShareModel with seven fields set from
     * the source, and logs six of them (all but the bitmap) under the ShareLog tag.
     */
    private ShareModel cloneModel(ShareModel model) {
        ShareModel copyModel = null;
        if (model != null) {
            copyModel = new ShareModel();
            copyModel.setContent(model.getContent());
            copyModel.setImageBitmap(model.getImageBitmap());
            copyModel.setImageUrl(model.getImageUrl());
            copyModel.setKeyID(model.getKeyID());
            copyModel.setLinkUrl(model.getLinkUrl());
            copyModel.setTitle(model.getTitle());
            copyModel.setTypeID(model.getTypeID());

            Log.i("ShareLog", "content======" + model.getContent());
            Log.i("ShareLog", "ImageUrl======" + model.getImageUrl());
            Log.i("ShareLog", "KeyID======" + model.getKeyID());
            Log.i("ShareLog", "LinkUrl======" + model.getLinkUrl());
            Log.i("ShareLog", "Title======" + model.getTitle());
            Log.i("ShareLog", "TypeID======" + model.getTypeID());
        }
        return copyModel;
    }

    /**
     * Registers an app ID for each target platform; the three QQ-based types share one ID, and
     * only the QQ friend type also gets a display name, taken from the app-name string resource.
     */
    private void init() {
        share.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_WEIBO_APP_ID");
        share.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(), ConstantParam.QQ_APP_ID);
        share.setClientId(FrontiaAuthorization.MediaType.QQWEIBO.toString(), ConstantParam.QQ_APP_ID);
        share.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), ConstantParam.QQ_APP_ID);
        share.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(), context.getString(Config.getAppName()));
        share.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), ConstantParam.WX_APP_ID);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes first, whatever the position, including positions that have no share
        // target.
        window.dismiss();
        FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
        mImageContent.setContent(shareModel.getContent());
        mImageContent.setLinkUrl(shareModel.getLinkUrl());
        mImageContent.setTitle(shareModel.getTitle());
        // Bitmap and URL are attached independently: both when both are present, neither when the
        // bitmap is null and the URL is null or empty.
        if (shareModel.getImageBitmap() != null) {
            mImageContent.setImageData(shareModel.getImageBitmap());
        }
        if (!TextUtils.isEmpty(shareModel.getImageUrl())) {
            mImageContent.setImageUri(Uri.parse(shareModel.getImageUrl()));
        }

        // Position must follow the menu's item order: 0 and 1 are the two WeChat targets, 2 is QQ
        // friend, 3 is Sina Weibo, 4 is SMS and 5 is QQ Weibo.
        switch (position) {
            case 0://微信好友
                share.share(mImageContent, FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(),
                        listener);
                break;
            case 1://朋友圈
                share.share(mImageContent, FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString(),
                        listener);
                break;
            case 2://qq好友
                share.share(mImageContent, FrontiaAuthorization.MediaType.QQFRIEND.toString(),
                        listener);
                break;
            case 3://新浪微博
                share.share(mImageContent, FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
                        listener);
                break;
            case 4://短信
                share.share(mImageContent, FrontiaAuthorization.MediaType.SMS.toString(),
                        listener);
                break;
            case 5:
                share.share(mImageContent, FrontiaAuthorization.MediaType.QQWEIBO.toString(),
                        listener);
                break;
            // Any other position only closes the popup, and the finish listener receives no
            // callback.
            default:
                break;
        }

    }
}
