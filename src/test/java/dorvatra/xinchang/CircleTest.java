package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorvatra.xinchang.im.FriendCircleDetail;
import dorvatra.xinchang.utils.UserInfoUtils;

/** The friends' circle: circles, dynamics, publishing, a dynamic's comments and likes, friend pages. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest extends AppTest {

	private void addRecords() throws Exception {
		store.table("user").add(new JSONObject().put("user_id", "7").put("user_nick_name", "小王").put("user_image", "/UploadFiles/7.png").put("sex", "1"));
		store.table("user").add(new JSONObject().put("user_id", "8").put("user_nick_name", "小李").put("user_image", "/UploadFiles/8.png").put("sex", "0"));
		store.table("circle").add(new JSONObject().put("id", "1").put("circlename", "摄影").put("circleimg", "/UploadFiles/c1.png"));
		store.table("dynamic").add(new JSONObject().put("ID", "11").put("user_id", "8").put("circle_id", "1").put("title", "今天天气不错")
				.put("PublishTime", "2024-05-01 10:00:00").put("photostr", "/UploadFiles/a.png,/UploadFiles/a.png,/UploadFiles/a.png"));
		store.table("dynamic_comment").add(new JSONObject().put("dynamic_id", "11").put("user_id", "8").put("p_user_id", "0")
				.put("Content", "沙发").put("Type", "0").put("PublishTime", "2024-05-01 10:05:00"));
	}

	private FriendCircleDetail detail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendCircleDetail.class).putExtra("id", "11")
				.putExtra("type", "1").putExtra("is_left", true);
		return start(FriendCircleDetail.class, intent);
	}

	@Test
	public void aDynamicShowsItsCommentsAndTakesAReply() throws Exception {
		addRecords();
		login("7");
		UserInfoUtils.saveUserParam(RuntimeEnvironment.getApplication(), "user_nick_name", "小王");
		FriendCircleDetail detail = detail();
		ListView list = (ListView) detail.findViewById(R.id.lv_msg);
		waitFor(() -> texts(detail).contains("沙发") && texts(detail).contains("今天天气不错"));
		assertTrue(texts(detail).contains("小李"));

		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_friend_name);
			if (name != null && "小李".equals(name.getText().toString())) {
				list.getChildAt(i).findViewById(R.id.tv_friend_reply).performClick();
			}
		}
		((EditText) detail.findViewById(R.id.et_msg)).setText("同意");
		detail.findViewById(R.id.tv_send_msg).performClick();
		waitFor(() -> texts(detail).contains("同意"));
		JSONObject reply = store.table("dynamic_comment").get(1);
		assertEquals("7", reply.getString("user_id"));
		assertEquals("8", reply.getString("p_user_id"));
		assertEquals("0", reply.getString("Type"));
		assertTrue(texts(detail).contains("小王 回复 小李"));
	}
}
