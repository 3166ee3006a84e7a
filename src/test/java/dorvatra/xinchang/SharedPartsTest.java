/*
 * Robolectric tests for login, password reset, the picture browser, emotion text and the upload
 * helpers, run against the in-process server and its store. Each test first seeds rows through
 * store tables, then starts an activity and reads the outcome from saved user parameters, store
 * rows, the latest toast or the views. Results that depend on a server reply arrive after the
 * click, so the tests poll with waitFor, and follow picks up the activity that the previous screen
 * launched.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.huahan.utils.tools.ModelUtils;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.EmotionUtils;
import dorvatra.xinchang.utils.UploadMultiFileUtils;
import dorvatra.xinchang.utils.UploadUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import server.Server;

/** The shared screens and parts: log in, reset a password, browse pictures, emotions, uploads. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest extends AppTest {
	/**
	 * Supplies string resources for comparing toasts and is the context that UserInfoUtils reads
	 * and writes user parameters through.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * One user with id 7 and the phone and password pair that the login tests type; later
	 * assertions compare the nick name, integral and shop id with these values.
	 */
	private void addUser() throws Exception {
		store.table("user").add(new JSONObject().put("user_id", "7").put("tel", "13800000000").put("pwd", "123456")
				.put("user_nick_name", "小王").put("user_image", "/UploadFiles/head.png").put("user_integral", "12")
				.put("shop_id", "3"));
	}

	/**
	 * A fresh LoginActivity is started on every call, so one test can try several passwords in
	 * turn; nothing is awaited here, and each caller decides what result to wait for.
	 */
	private LoginActivity login(String tel, String pwd) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.et_login_tel)).setText(tel);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	@Test
	public void loginStoresTheUserAndUploadsThePushToken() throws Exception {
		addUser();
		// The push token is saved before login so the login flow can send it; the last assertion
		// finds it in the token table under user 7.
		UserInfoUtils.saveUserParam(app, "user_getui_token", "cid-1");
		LoginActivity login = login("13800000000", "123456");
		// The activity finishes only after a successful login, so this wait marks the end of the
		// request.
		waitFor(login::isFinishing);
		assertTrue(UserInfoUtils.isLogin(app));
		assertEquals("7", UserInfoUtils.getUserParam(app, "user_id"));
		assertEquals("小王", UserInfoUtils.getUserParam(app, "user_nick_name"));
		assertEquals("12", UserInfoUtils.getUserParam(app, "user_integral"));
		assertEquals("3", UserInfoUtils.getUserParam(app, "shop_id"));
		assertEquals("cid-1", store.find("token", "user_id", "7").getString("token"));
	}

	@Test
	public void loginChecksItsFieldsAndThePassword() throws Exception {
		addUser();
		// An empty password is rejected before any request is made, so the toast is checked at
		// once without waiting.
		LoginActivity empty = login("13800000000", "");
		assertEquals(app.getString(R.string.login_pwd_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		LoginActivity wrong = login("13800000000", "654321");
		// A wrong password needs the server's answer, so this case waits for its toast, and
		// afterwards the screen stays open and no user is stored.
		waitFor(() -> app.getString(R.string.login_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		assertFalse(UserInfoUtils.isLogin(app));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSentCode() throws Exception {
		addUser();
		LoginActivity login = start(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.et_login_tel)).setText("13800000000");
		// The phone number is typed first because the reset screen is opened for it; the wait
		// ensures the launch has happened before follow reads it.
		login.findViewById(R.id.tv_login_forget).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		SetNewPswActivity reset = follow(login);
		// The code is read from the store's code table, where the server recorded the code sent to
		// this phone, so the test never needs to know how codes are made.
		String code = store.find("code", "tel", "13800000000").getString("code");
		((EditText) reset.findViewById(R.id.et_user_code)).setText(code);
		((EditText) reset.findViewById(R.id.et_user_pwd)).setText("abcdef");
		((EditText) reset.findViewById(R.id.et_user_sure_pwd)).setText("abcdef");
		reset.findViewById(R.id.tv_reg).performClick();
		waitFor(reset::isFinishing);
		// After a reset the screen finishes and sends the user back to login.
		assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

		// Logging in with the new password proves that the stored password row was updated.
		LoginActivity again = login("13800000000", "abcdef");
		waitFor(again::isFinishing);
		assertEquals("7", UserInfoUtils.getUserParam(app, "user_id"));
	}

	@Test
	public void picturesAreBrowsedFromTheGivenPosition() throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		for (String name : new String[] { "p1.png", "p2.png" }) {
			// The pictures are written into the server's file directory, so the relative paths in
			// the list resolve when the browser loads them from the server.
			File file = new File(Server.start().fileDir, "UploadFiles/" + name);
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			list.add("/UploadFiles/" + name);
		}
		// posi 1 selects the second of two pictures, so the pager shows item 1 and the label reads
		// position plus one over the count, "2/2".
		Intent intent = new Intent(app, ImageBrowerActivity.class).putStringArrayListExtra("list", list).putExtra("posi", 1);
		ImageBrowerActivity brower = start(ImageBrowerActivity.class, intent);
		ViewPager pager = (ViewPager) brower.findViewById(R.id.vp_image_brower);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", ((TextView) brower.findViewById(R.id.tv_image_brower_posi)).getText().toString());
		waitFor(() -> {
			// The pager's last child is taken as the page just loaded; a width of 40 proves it
			// shows the bitmap written above and not a placeholder.
			ImageView shown = (ImageView) pager.getChildAt(pager.getChildCount() - 1);
			return shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 40;
		});
		assertNotNull(pager.getAdapter());
	}

	@Test
	public void emotionNamesBecomePictures() {
		TextView text = new TextView(app);
		// The whole text stays unchanged because the spans only overlay it; only the two bracketed
		// names that have pictures get an ImageSpan, and the unknown name is left as plain text.
		EmotionUtils.replaceEmotion(text, "你好[微笑][不存在]再见[吐]");
		Spanned shown = (Spanned) text.getText();
		assertEquals("你好[微笑][不存在]再见[吐]", shown.toString());
		assertEquals(2, shown.getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void uploadRepliesGiveThePicturesPaths() throws Exception {
		File[] files = new File[2];
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(app.getFilesDir(), "up" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(files[i])) {
				Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths.add(files[i].getAbsolutePath());
		}
		// The single upload returns JSON that ModelUtils maps onto NewsImageModel; its thumb URL
		// is a path relative to the server's file directory.
		String one = UploadUtils.uploadFile(files[0], ConstantParam.IMG_UPLOAD + "?mark=1", "");
		NewsImageModel image = ModelUtils.setModelValues(NewsImageModel.class, one);
		assertTrue(new File(Server.start().fileDir, image.getThumb_img_url()).isFile());

		// With no extra fields, both files are sent in one request, and getImageList turns the
		// reply into one model per file.
		List<NewsImageModel> images = UploadMultiFileUtils.getImageList(app,
				UploadMultiFileUtils.uploadMultiFile(ConstantParam.IMG_UPLOAD + "?mark=1", paths, null));
		assertEquals(2, images.size());
		assertTrue(new File(Server.start().fileDir, images.get(1).getBig_img_url()).isFile());
		// A reply with code 101 and no image list gives an empty list.
		assertEquals(0, UploadMultiFileUtils.getImageList(app, "{\"code\":\"101\"}").size());

		// An echo page returns the title field, which checks that extra fields travel in the
		// multipart body and that non-ASCII text survives UTF-8 on both sides; the raw reply is
		// returned as the result.
		Server.start().page("/Upload/Echo.ashx", (query, fields, received) -> fields.get("title").getBytes("UTF-8"));
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("title", "新昌大佛寺");
		assertEquals("新昌大佛寺", UploadMultiFileUtils.uploadMultiFile(ConstantParam.IP + "/Upload/Echo.ashx", paths, fields));
	}
}
