/*
 * Tells the user the result of a social share with a toast. On success, it also records the share
 * for the current user on a background thread.
 */
package dorvatra.xinchang.imp;

import android.content.Context;
import android.util.Log;

import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.huahan.utils.tools.TipUtils;

import dorvatra.xinchang.R;
import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class OnShareFinishListener implements FrontiaSocialShareListener {
    private Context context;
    private ShareModel model;
    private String userID;

    public OnShareFinishListener(Context context, ShareModel model) {
        this.context = context;
        this.model = model;
        // The user ID is read once here, so a share that finishes after a login change is recorded
        // under the earlier ID.
        userID = UserInfoUtils.getUserParam(context, "user_id");
    }

    @Override
    public void onCancel() {
        TipUtils.showToast(context, R.string.share_cancel);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        TipUtils.showToast(context, R.string.share_fa);
        Log.i("ShareError", "code=" + errorCode + ",error==" + errorMessage + ",model=" + model);
    }

    @Override
    public void onSuccess() {
        TipUtils.showToast(context, R.string.share_su_add_integer);

        // addShare runs off the calling thread; its result is only logged, so the user never sees
        // whether the record was saved.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = SystemDataManage.addShare(userID, model.getKeyID(), model.getTypeID());
                Log.i("ShareLog", "userid===" + userID + "====" + result);

            }
        }).start();
    }

}
