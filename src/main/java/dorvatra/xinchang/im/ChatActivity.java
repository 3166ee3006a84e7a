/*
 * Shows a one-to-one chat screen: it binds MessageService and, once connected, loads stored
 * messages for this friend on a worker thread and hands them to the UI thread through the handler,
 * which builds the list adapter. Text, voice and image messages are written to MessageManager
 * first, and the returned row ID becomes the message ID. A broadcast receiver adds incoming
 * messages for this friend or posts a notification for others, and updates a row's send state when
 * a send-result broadcast names its ID. The field list is shared by the loader thread, the handler
 * and the receiver.
 */
package dorvatra.xinchang.im;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.SystemUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.ViewHelper;
import com.huahan.utils.ui.BaseImageActivity;
import com.huahan.utils.view.SelectCircleView;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.adapter.EmotionPagerAdapter;
import dorvatra.xinchang.adapter.MessageListAdapter;
import dorvatra.xinchang.adapter.MessageMoreAdapter;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.model.MessageModel;
import dorvatra.xinchang.model.MsgModel;
import dorvatra.xinchang.service.MessageService;
import dorvatra.xinchang.utils.EmotionUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.view.RecordButton;

@SuppressLint("ClickableViewAccessibility")
public class ChatActivity extends BaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * What code the loader thread posts once list has been filled; the handler either creates the
     * adapter or refreshes it.
     */
    private static final int GET_MESSAGE_LIST = 0;

    private ListView listView;

    private TextView changeKeyBoardTextView, voiceMoreTextView, changeVoiceTextView, textMoreTextView;

    private LinearLayout voiceLayout, textLayout, pagerLayout;

    private RecordButton voiceTextView;

    /**
     * 表情按钮和发送按钮
     */
    private TextView emotionTextView, sendTextView;

    /**
     * 输入文本消息
     */
    private EditText msgEditText;

    private InputMethodManager inputMethodManager;

    /**
     * Set only in onServiceConnected; onDestroy unbinds only when it is non-null, so unbinding
     * happens only after a real connection.
     */
    private MessageService.TaskBinder binder;

    private MessageConnection conn;

    private MessageReceiver receiver;

    private MessageListAdapter adapter;

    private ViewPager viewPager;

    private SelectCircleView circleView;

    private NotificationManager notificationManager;

    /**
     * 消息的处理
     */
    private MessageManager manager;

    /**
     * Sender ID and head image placed on voice and image messages; onResume reloads both from the
     * stored user params each time the screen shows.
     */
    private String userMessageID = "2", userMessageImage = "";

    /**
     * 消息的索引
     */
    private int maxMessageSize = 40, pageindex = 1;

    /**
     * 每次加载的消息
     */
    private List<MessageModel> list;

    /**
     * Read from the intent extras "name", "head" and "id"; notifyNewMessage fills the same three
     * extras, so a tapped notification opens this screen for that sender.
     */
    private String friendName = "", friendHeadImage = "", friendUserID = "";

    /**
     * Runs on the main thread so adapter work stays off the loader thread; on the first
     * GET_MESSAGE_LIST it builds the adapter with the binder and friend image and jumps to the
     * last row, later ones only refresh.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_MESSAGE_LIST:
                    if (adapter == null) {
                        adapter = new MessageListAdapter(context, list, binder, friendHeadImage);
                        listView.setAdapter(adapter);
                        listView.setSelection(list.size() - 1);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    break;
            }

        }
    };

    @Override
    protected void initListeners() {
        voiceMoreTextView.setOnClickListener(this);
        voiceTextView.setOnClickListener(this);
        changeKeyBoardTextView.setOnClickListener(this);
        changeVoiceTextView.setOnClickListener(this);
        emotionTextView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        textMoreTextView.setOnClickListener(this);
        msgEditText.setOnClickListener(this);
        // Swaps the more button for the send button as soon as the box holds any character, and
        // back when it is emptied.
        msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    textMoreTextView.setVisibility(View.GONE);
                    sendTextView.setVisibility(View.VISIBLE);
                } else {
                    textMoreTextView.setVisibility(View.VISIBLE);
                    sendTextView.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Builds an outgoing voice message: media type "2", send state "1", the file path as
        // content and the recorded time as remark, e.g. 5 becomes "5"; the database row ID becomes
        // its message ID.
        voiceTextView.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                Log.i("chen", "语音的位置是===" + audioPath);
                MessageModel model = new MessageModel();
                model.setListene(true);
                model.setMessageContent(audioPath);
                model.setMessageFrom("0");
                model.setMessageMediaType("2");
                model.setMessageSendState("1");
                model.setMessageTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
                model.setReadState("1");
                model.setReceiverID(friendUserID);
                model.setReceiverImage(friendHeadImage);
                model.setUserID(userMessageID);
                model.setUserHeadImage(userMessageImage);
                model.setReceiverName(friendName);
                model.setRemark(time + "");
                long insert = manager.insert(model);
                model.setMsgID(insert + "");
                addModelToList(model);

            }
        });
        // Any touch on the list hides the keyboard and the bottom panel; returning false lets the
        // list still scroll and handle clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSoftWindow();
                if (pagerLayout.getVisibility() == View.VISIBLE) {
                    pagerLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    protected void initValues() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A new JPEG path is made from the current millisecond time so each screen gets its own
        // capture file name.
        savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
        topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
                getResources().getDimensionPixelSize(R.dimen.height_base_top)));
        manager = MessageManager.getInstance(getApplicationContext());
        Intent intent = new Intent(this, MessageService.class);
        conn = new MessageConnection();
        // The first message load starts only from onServiceConnected, after the binder exists,
        // since the adapter is built with it.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        receiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantParam.ACTION_UPDATE_MESSAGE);
        intentFilter.addAction(ConstantParam.ACTION_NEW_MSG);
        // Registered here and unregistered in onDestroy, so broadcasts reach this screen for its
        // whole lifetime.
        registerReceiver(receiver, intentFilter);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        friendHeadImage = getIntent().getStringExtra("head");
        friendName = getIntent().getStringExtra("name");
        friendUserID = getIntent().getStringExtra("id");
        // Friend ID "0" replaces the shown name with the app name followed by the team string.
        if (friendUserID.equals("0")) {
            friendName = getString(Config.getAppName()) + getString(R.string.app_team);
        }
        titleBaseTextView.setText(friendName);
        // Fixes the emotion and more panel height at 120 dp, converted to pixels for this screen's
        // density.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 120)));
        Log.i("chen", "friend info is==" + friendUserID + "==" + friendName + "===" + friendHeadImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userMessageID = UserInfoUtils.getUserParam(context, "user_id");
        userMessageImage = UserInfoUtils.getUserParam(context, "user_image");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            unbindService(conn);
        }
        unregisterReceiver(receiver);
    }

    @Override
    protected void initView() {
        View view = View.inflate(context, R.layout.frag_msg_list, null);
        listView = ViewHelper.getView(view, R.id.lv_msg);
        voiceMoreTextView = ViewHelper.getView(view, R.id.tv_voice_more);
        voiceTextView = ViewHelper.getView(view, R.id.tv_say_voice);
        changeKeyBoardTextView = ViewHelper.getView(view, R.id.tv_key);
        voiceLayout = ViewHelper.getView(view, R.id.ll_voice);
        textLayout = ViewHelper.getView(view, R.id.ll_text);
        changeVoiceTextView = ViewHelper.getView(view, R.id.tv_voice);
        msgEditText = ViewHelper.getView(view, R.id.et_msg);
        emotionTextView = ViewHelper.getView(view, R.id.tv_emotion);
        sendTextView = ViewHelper.getView(view, R.id.tv_send_msg);
        textMoreTextView = ViewHelper.getView(view, R.id.tv_text_more);
        viewPager = ViewHelper.getView(view, R.id.viewpager);
        pagerLayout = ViewHelper.getView(view, R.id.ll_viewpager);
        circleView = ViewHelper.getView(view, R.id.scv_viewpager);
        // The inflated chat layout fills the base container, and the first-load success state is
        // set at once, since messages arrive later through the service connection.
        containerBaseLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerBaseLayout.setVisibility(View.VISIBLE);
        onFirstLoadSuccess();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_voice:
                closeSoftWindow();
                textLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                pagerLayout.setVisibility(View.GONE);
                break;
            case R.id.et_msg:
                pagerLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_emotion:
                closeSoftWindow();
                // Pressing the emotion button again while the emotion pages show closes the panel;
                // in any other state it opens the panel with a fresh emotion adapter, which also
                // replaces the more pages.
                if (pagerLayout.getVisibility() == View.VISIBLE && viewPager.getAdapter() instanceof EmotionPagerAdapter) {
                    pagerLayout.setVisibility(View.GONE);
                } else {
                    pagerLayout.setVisibility(View.VISIBLE);
                    viewPager.setAdapter(new EmotionPagerAdapter(this));
                }
                break;
            case R.id.tv_text_more:
                closeSoftWindow();
                // Same toggle as the emotion button, but for the more pages.
                if (pagerLayout.getVisibility() == View.VISIBLE && viewPager.getAdapter() instanceof MessageMoreAdapter) {
                    pagerLayout.setVisibility(View.GONE);
                } else {
                    pagerLayout.setVisibility(View.VISIBLE);
                    viewPager.setAdapter(new MessageMoreAdapter(this));
                }
                break;
            case R.id.tv_send_msg:
                // Whitespace-only input is refused with a toast; the trimmed text is what gets
                // stored and sent.
                if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
                    TipUtils.showToast(context, R.string.input_content);
                    return;
                }


                // Text message: media type "0", send state "1"; the sender ID and head image are
                // read fresh from user params here rather than from the cached fields.
                MessageModel model = new MessageModel();
                model.setListene(true);
                model.setMessageContent(msgEditText.getText().toString().trim());
                model.setMessageFrom("0");
                model.setMessageMediaType("0");
                model.setMessageSendState("1");
                model.setMessageTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
                model.setReadState("1");
                model.setReceiverID(friendUserID);
                model.setRemark("");
                model.setReceiverImage(friendHeadImage);
                model.setReceiverName(friendName);
                model.setUserHeadImage(UserInfoUtils.getUserParam(context, "user_image"));
                model.setUserID(UserInfoUtils.getUserParam(context, "user_id"));
                long id = manager.insert(model);
                model.setMsgID(id + "");
                addModelToList(model);
                // Clearing the box also fires the text watcher, which brings the more button back.
                msgEditText.setText("");
                break;
            case R.id.tv_key:
                msgEditText.requestFocus();
                showSoftWindow();
                textLayout.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                pagerLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_voice_more:
                closeSoftWindow();
                textLayout.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                // Opens the panel with whatever adapter the pager already has and switches back to
                // the text row.
                pagerLayout.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cells without a tag come from the emotion pages; a tagged cell opens the photo picker.
        if (view.getTag() == null) {
            // Position 20 acts as the delete key: it sends a KEYCODE_DEL down event to the box.
            // Any other position appends that page's emotion name with its image drawn over it,
            // e.g. page 1, cell 3 uses emotions[1][3] and the fourth name of that page's array.
            if (position != 20) {
                int viewPosi = viewPager.getCurrentItem();
                ImageSpan imageSpan = new ImageSpan(this, EmotionUtils.emotions[viewPosi][position]);
                String[] strings = getResources().getStringArray(EmotionUtils.emotionNames[viewPosi]);
                SpannableString spannableString = new SpannableString(strings[position]);
                spannableString.setSpan(imageSpan, 0, strings[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msgEditText.append(spannableString);
            } else {
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                msgEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
            }
        } else {
            showSelectPhotoDialog(false);
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftWindow() {
        inputMethodManager.hideSoftInputFromWindow(msgEditText.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    private void showSoftWindow() {
        SystemUtils.Keyboard(context);
    }

    /**
     * 添加元素到 List 集合中
     *
     * @param model 元素
     */
    private void addModelToList(MessageModel model) {
        // Before the first load has built the adapter the model is not shown, though it is already
        // in the database.
        if (adapter != null) {
            adapter.notifyListChanged(listView, model);
        }
    }

    /**
     * 图片
     */
    @Override
    protected void onImageSelectFinish(String path, Intent data) {
        // Image message: media type "1" with the chosen file path as content, built the same way
        // as a voice message.
        MessageModel model = new MessageModel();
        model.setListene(true);
        model.setMessageContent(path);
        model.setMessageFrom("0");
        model.setMessageMediaType("1");
        model.setMessageSendState("1");
        model.setMessageTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
        model.setReadState("1");
        model.setReceiverID(friendUserID);
        model.setReceiverImage(friendHeadImage);
        model.setUserID(userMessageID);
        model.setUserHeadImage(userMessageImage);
        model.setReceiverName(friendName);
        model.setRemark("");
        long insert = manager.insert(model);
        model.setMsgID(insert + "");
        addModelToList(model);
    }

    private class MessageConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (MessageService.TaskBinder) service;
            // Passes the largest int as the message-ID argument, e.g. "2147483647", for the first
            // page of stored messages.
            getMessageList(Integer.MAX_VALUE + "");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A new message whose receiver ID equals the open friend's ID is marked read by its
            // server ID and added; any other message only raises a notification.
            if (ConstantParam.ACTION_NEW_MSG.equals(action)) {
                MessageModel model = (MessageModel) intent.getSerializableExtra("model");
                if (model.getReceiverID().equals(friendUserID)) {
                    manager.updateMessageReadState(model.getMsgServerID(), "1");
                    addModelToList(model);
                } else {
                    notifyNewMessage(model);
                }
            } else if (action.equals(ConstantParam.ACTION_UPDATE_MESSAGE)) {
                MsgModel msgModel = (MsgModel) intent.getSerializableExtra("model");
                String msgID = intent.getStringExtra("id");
                Log.i("down", "聊天界面接收到更新界面的消息=====msgid=" + msgID);
                // Before the first load has made the list there is no row to update; the load
                // shows each message as the database holds it.
                for (int i = 0; list != null && i < list.size(); i++) {
                    Log.i("down", "列表消息的id===" + list.get(i).getMsgID() + "===i==" + i);
                    // Send result for one row: a returned model with a non-empty letter ID sets
                    // state "2", otherwise "3"; only the first row with the matching ID changes.
                    if (msgID.equals(list.get(i).getMsgID())) {
                        //更新数据完成
                        if (msgModel != null && !TextUtils.isEmpty(msgModel.getLetter_id())) {
                            Log.i("down", "设置消息的状态======");
                            list.get(i).setMessageSendState("2");
                        } else {
                            list.get(i).setMessageSendState("3");
                        }
                        Log.i("down", "开始更新数据=====");
                        // Setting the same adapter again makes the list redraw every row with the
                        // new state, then it scrolls to the last row.
                        listView.setAdapter(adapter);
                        listView.setSelection(list.size() - 1);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 来新的消息的通知
     *
     * @param model 消息的实体类
     */
    public void notifyNewMessage(MessageModel model) {
        String msg = "";
        // Body text follows the media type: the text itself for "0", the image string for "1", the
        // voice string for "2", and empty for any other type.
        if (model.getMessageMediaType().equals("0")) {
            msg = model.getMessageContent();
        } else if (model.getMessageMediaType().equals("1")) {
            msg = context.getString(R.string.msg_image);
        } else if (model.getMessageMediaType().equals("2")) {
            msg = context.getString(R.string.msg_voice);
        }
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(Config.getLogoID())
                .setTicker(model.getReceiverName() + ":" + msg).setWhen(System.currentTimeMillis());
        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", model.getReceiverID());
        intent.putExtra("name", model.getReceiverName());
        intent.putExtra("head", model.getReceiverImage());
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent whose extras are
        // replaced by the latest sender.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(model.getReceiverName()).setContentText(msg).setContentIntent(pendingIntent);
        // Notification ID 0 is fixed, so each new message replaces the previous notification
        // rather than stacking.
        notificationManager.notify(0, builder.build());
    }

    /**
     * 获取消息列表
     */
    private void getMessageList(final String msgID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userID = UserInfoUtils.getUserParam(context, "user_id");
                List<MessageModel> tempList = manager.getMessageListByUser(userID, friendUserID,
                        msgID);

                // Made once and kept, so later loads append to the same list the adapter holds.
                if (list == null) {
                    list = new ArrayList<MessageModel>();
                }

                // Walks the loaded page from last to first, so its order is reversed when
                // appended: a page [a, b, c] adds c, b, a, and the handler then selects the last
                // row.
                for (int i = tempList.size() - 1; i >= 0; i--) {
                    list.add(tempList.get(i));
                }
                Log.i("chen", "获取消息列表===" + tempList.size());
                handler.sendEmptyMessage(GET_MESSAGE_LIST);
            }
        }).start();
    }

}
