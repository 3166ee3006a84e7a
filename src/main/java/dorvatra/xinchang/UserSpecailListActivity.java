/*
 * Runs the parent list screen in specialty mode by setting special in the constructor, before any
 * lifecycle callback reads it.
 */
package dorvatra.xinchang;

/**
 * 我的特产
 */
public class UserSpecailListActivity extends UserManListActivity {

	public UserSpecailListActivity() {
		special = true;
	}
}
