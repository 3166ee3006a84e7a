/*
 * Hosts a single UserInfoFragment in the fragment container. The fragment is added only on first
 * creation, because a restored state brings it back. On resume, when embedded in a parent
 * activity, it passes window focus up to that parent.
 */
package dorvatra.xinchang;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import dorvatra.xinchang.fragment.UserInfoFragment;

public class CirclePersonalInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_personalinfo);

		findViewById(R.id.fragment);

		if (savedInstanceState == null) {
			UserInfoFragment fragment = new UserInfoFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment, fragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getParent() != null) {

			getParent().onWindowFocusChanged(true);
		}
	}
}
