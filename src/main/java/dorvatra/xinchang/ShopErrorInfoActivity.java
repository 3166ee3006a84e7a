/*
 * Lets the user type an error report about a shop and hands the text back to the screen that
 * opened this one. initView inflates the form into the base container. Tapping the check text
 * returns the input as the "message" extra with RESULT_OK and then closes.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

public class ShopErrorInfoActivity extends MainBaseActivity {
	
	private EditText editText;
	private TextView textView;
	
	@Override
	protected void initListeners() {
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message = editText.getText().toString();
				// Empty input only shows a toast and keeps the screen open. No result is set, so
				// if the user leaves with back, the caller gets the activity's default canceled
				// result.
				if (TextUtils.isEmpty(message)) {
					TipUtils.showToast(context, R.string.error_input);
				}else {
					Intent intent = new Intent();
					intent.putExtra("message", message);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.shop_error);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_error, null);
		editText = (EditText) view.findViewById(R.id.et_shop_error);
		textView = (TextView) view.findViewById(R.id.tv_shop_error_check);
		containerBaseLayout.addView(view);
		// The form has nothing to fetch, so the first load is reported as successful at once.
		onFirstLoadSuccess(); 
	}
	
	
	
}
