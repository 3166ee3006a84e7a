/*
 * Test screen with a single button: a tap opens the base activity's photo selection window, and
 * the returned file path is logged together with whether that file exists. initValues sets
 * savePath before the screen is used.
 */
package dorvatra.xinchang.test.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.huahan.utils.ui.BaseImageActivity;

import java.io.File;

import dorvatra.xinchang.constant.ConstantParam;

public class TestCameraActivity extends BaseImageActivity{
	
	@Override
	protected void onImageSelectFinish(String filePath, Intent data) {
		Log.i("devone", "file path is "+filePath);
		// Skips the File check for a null or empty path, which the base class may pass when
		// nothing was chosen.
		if(!TextUtils.isEmpty(filePath)){
			File file = new File(filePath);
			Log.i("devone", "file exist is "+file.exists());
		}
	}
	
	@Override
	protected void initListeners() {

	}

	@Override
	protected void initValues() {
		// The millisecond timestamp gives each screen instance a new file name, so images from
		// separate runs do not overwrite each other.
		savePath = ConstantParam.IMAGE_SAVE_CACHE+System.currentTimeMillis()+".jpg";
	}

	@Override
	protected void initView() {
		Button button = new Button(context);
		button.setText("Click");
		addViewToContainer(button);
		onFirstLoadSuccess();
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelectPhotoWindow(false);
			}
		});
	}
}
