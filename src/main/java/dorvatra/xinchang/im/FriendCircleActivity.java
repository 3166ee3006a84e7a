/*
 * Shows the user's circle categories in a grid: getData fetches them on a worker thread from
 * FriendsDataManage and parses the result with ModelUtils, then the handler picks the failed,
 * empty or success state on the UI thread and builds the adapter. onLoad calls getData again for
 * another try. Tapping a cell opens FriendSomeCircleActivity with the whole list and the tapped
 * position.
 */
package dorvatra.xinchang.im;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.ui.BaseDataActivity;

import java.io.Serializable;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.adapter.CircleClassAdapter;
import dorvatra.xinchang.data.FriendsDataManage;
import dorvatra.xinchang.model.CircleClassModel;

public class FriendCircleActivity extends BaseDataActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private CircleClassAdapter adapter;
    private List<CircleClassModel> list;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null list means the fetch or parse failed; an empty one means no
                    // categories.
                    if (list == null) {
                        onFirstLoadDataFailed();
                    } else {
                        if (list.size() == 0) {
                            onFirstLoadNoData();
                        } else {
                            onFirstLoadSuccess();
                            adapter = new CircleClassAdapter(context, list);
                            gridView.setAdapter(adapter);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initValues() {
        getData();
    }

    @Override
    protected void initView() {
        // The base title bar is removed, so this screen shows no top bar.
        topBaseLayout.removeAllViews();
        View view = View.inflate(context, R.layout.activity_firends_circle, null);
        gridView = (GridView) view.findViewById(R.id.gv_friends_circle);
        containerBaseLayout.addView(view);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        getData();
    }

    /**
     * 获取圈子分类
     */
    private void getData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                list = ModelUtils.getModelList("code", "result", CircleClassModel.class,
                        FriendsDataManage.getUserCircleList());
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FriendSomeCircleActivity.class);
        // The whole category list is passed along with the index, so the next screen gets all
        // categories and knows which one was tapped.
        intent.putExtra("class", (Serializable) list);
        intent.putExtra("position", position);
        Log.i("anan", "position====" + position);
        startActivity(intent);
    }
}
