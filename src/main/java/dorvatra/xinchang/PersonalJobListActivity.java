/*
 * Reuses JobListActivity with isCenter set to true before the base initValues runs.
 */
package dorvatra.xinchang;

/**
 * 个人中心：我发布的招聘和我的求职申请
 */
public class PersonalJobListActivity extends JobListActivity {

	@Override
	protected void initValues() {
		isCenter = true;
		super.initValues();
	}
}
