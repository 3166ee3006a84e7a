/*
 * Robolectric tests that seed rows into the store's tables, start the job and resume activities,
 * and check both what they show and what they write back. Each test first fills the position,
 * recruitment, resume, apply or collect tables through small helpers and sometimes logs in a user.
 * It then starts an activity and waits for its text before clicking tabs, list items or the
 * top-right button. Ids tie the rows together; for example, a resume with PositionID "3" must be
 * shown under the position named 司机.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs and resumes: recruitments, resumes, my resume, my recruitments and applications, collected resumes. */
@RunWith(RobolectricTestRunner.class)
public class JobResumeTest extends AppTest {
	/**
	 * Shared by the string lookups and by the popup-window and toast queries.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Tests that assert position names need these rows before any activity starts; id "3" maps to
	 * 司机 and id "1" to 销售.
	 */
	private void addPositions() throws Exception {
		store.table("position").add(new JSONObject().put("PositionID", "1").put("PositionName", "销售"));
		store.table("position").add(new JSONObject().put("PositionID", "3").put("PositionName", "司机"));
	}

	/**
	 * All recruitments share company, position 1, publish time and content. Only id, owner, title,
	 * State and Showtype vary, which are what the listing tests filter on.
	 */
	private void addRecruitment(String id, String userID, String title, String state, String showtype) throws Exception {
		store.table("recruitment").add(new JSONObject().put("ID", id).put("UserID", userID).put("Title", title)
				.put("CompanyName", "城东贸易").put("PositionID", "1").put("AreaName", "城关镇").put("Salary", "3000-5000元")
				.put("PulishTime", "2024-05-06 09:00:00").put("State", state).put("Showtype", showtype)
				.put("Content", "负责门店销售").put("Tel", "0575-86000001"));
	}

	/**
	 * ImagePath holds two pictures separated by "|", each a comma-separated triple. The picture
	 * test expects the browser's "big" list to take the first member of each triple and its "list"
	 * list the third.
	 */
	private void addResume(String id, String userID, String positionID, String isPublic) throws Exception {
		store.table("resume").add(new JSONObject().put("ID", id).put("UserID", userID).put("Name", "陈诚").put("Sex", "1")
				.put("Birthday", "1995.8").put("WorkExperience", "1-2年").put("Tel", "13000000001")
				.put("SelfIntroduction", "做事认真").put("PositionID", positionID).put("Salary", "3000-5000元").put("AreaID", "")
				.put("ImagePath", "/p/s1.jpg,/p/b1.jpg,/p/t1.jpg|/p/s2.jpg,/p/b2.jpg,/p/t2.jpg").put("IsPublic", isPublic)
				.put("CreateTime", "2024-05-07 08:00:00"));
	}

	/**
	 * Assumes the activity has placed its ListView as the first child of the base container.
	 */
	private static ListView list(Activity activity) {
		return (ListView) ((ViewGroup) activity.findViewById(R.id.ll_base_container)).getChildAt(0);
	}

	@Test
	public void recruitmentsAreListedAndOpened() throws Exception {
		// Only this row has both State "1" and Showtype "1". The test expects the other two rows,
		// with State "0" and Showtype "0", to stay off the public list.
		addRecruitment("1", "1", "销售代表", "1", "1");
		addRecruitment("2", "1", "仓库管理", "0", "1");
		addRecruitment("3", "1", "前台文员", "1", "0");
		JobListActivity jobs = start(JobListActivity.class, new Intent());
		waitFor(() -> texts(jobs).contains("销售代表"));
		assertFalse(texts(jobs).contains("仓库管理"));
		assertFalse(texts(jobs).contains("前台文员"));
		// The publish time "2024-05-06 09:00:00" is expected to appear only as month and day.
		assertTrue(texts(jobs).contains("05-06"));

		// Position 0 is the only visible row, recruitment 1.
		list(jobs).performItemClick(null, 0, 0);
		JobRecruitmentGetModelActivity detail = follow(jobs);
		waitFor(() -> texts(detail).contains("公司：城东贸易"));
		assertTrue(texts(detail).contains("负责门店销售"));
		assertTrue(texts(detail).contains("薪资：3000-5000元"));
	}

	@Test
	public void publicResumesAreListedAndOpenedWithTheirPictures() throws Exception {
		addPositions();
		// Resume 3 is public, with position 3. Resume 4 is private, with position 1, so 销售 must
		// not appear.
		addResume("3", "2", "3", "1");
		addResume("4", "5", "1", "0");
		JobListActivity jobs = start(JobListActivity.class, new Intent());
		// The second tab switches the list from recruitments to resumes.
		jobs.findViewById(R.id.tv_main_base_tab2).performClick();
		waitFor(() -> texts(jobs).contains("司机"));
		assertFalse(texts(jobs).contains("销售"));
		assertTrue(texts(jobs).contains("工作经验：1-2年"));

		list(jobs).performItemClick(null, 0, 0);
		JobResumeInformationActivity info = follow(jobs);
		waitFor(() -> texts(info).contains("姓名：陈诚"));
		assertTrue(texts(info).contains("性别：男"));
		assertTrue(texts(info).contains("期望职位：司机"));
		GridView grid = (GridView) info.findViewById(R.id.gv_resume_img);
		assertEquals(2, grid.getAdapter().getCount());
		// Index 1 is the second picture, so the started intent's entries at index 1 come from the
		// second triple.
		grid.performItemClick(null, 1, 1);
		Intent brower = shadowOf(info).getNextStartedActivity();
		assertEquals("/p/t2.jpg", brower.getStringArrayListExtra("list").get(1));
		assertEquals("/p/s2.jpg", brower.getStringArrayListExtra("big").get(1));
	}

	@Test
	public void aResumeWhoseExperienceHasAPercentSignIsListed() throws Exception {
		addPositions();
		addResume("3", "2", "3", "1");
		// The row returned by find is changed in place before the activity loads it.
		store.find("resume", "ID", "3").put("WorkExperience", "3年，出差30%");
		JobListActivity jobs = start(JobListActivity.class, new Intent());
		jobs.findViewById(R.id.tv_main_base_tab2).performClick();
		waitFor(() -> texts(jobs).contains("工作经验：3年，出差30%"));
	}

	@Test
	public void myResumeIsAddedWhenAllIsFilledInAndThenEdited() throws Exception {
		addPositions();
		login("2");
		JobResumeEditActivity form = start(JobResumeEditActivity.class, new Intent());
		// Typing waits until the form's container has become visible.
		waitFor(() -> form.findViewById(R.id.ll_base_container).getVisibility() == View.VISIBLE);
		type(form, R.id.et_resume_name, "陈诚");
		type(form, R.id.et_resume_birthday, "1995.8");
		type(form, R.id.et_resume_experience, "1-2年");
		type(form, R.id.et_resume_tel, "13000000001");
		form.findViewById(R.id.tv_resume_position).performClick();
		ListView positions = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_window_publish);
		// Index 1 is the second position added, 司机, which must be saved as PositionID "3".
		positions.performItemClick(null, 1, 1);
		assertEquals("司机", ((TextView) form.findViewById(R.id.tv_resume_position)).getText().toString());
		// Salary is still empty, so saving must stop with a toast and write no row.
		form.findViewById(R.id.ll_base_top_more).performClick();
		assertEquals(app.getString(R.string.resume_salary_empty), ShadowToast.getTextOfLatestToast());
		assertNull(store.find("resume", "UserID", "2"));

		type(form, R.id.et_resume_salary, "3000-5000元");
		form.findViewById(R.id.ll_base_top_more).performClick();
		// A successful save finishes the activity.
		waitFor(form::isFinishing);
		JSONObject resume = store.find("resume", "UserID", "2");
		assertEquals("陈诚", resume.getString("Name"));
		assertEquals("3", resume.getString("PositionID"));
		assertEquals("3000-5000元", resume.getString("Salary"));
		// No public toggle was touched, so IsPublic is expected to be "1".
		assertEquals("1", resume.getString("IsPublic"));

		// With a single picture in the stored row, the edit form should show one grid item.
		resume.put("ImagePath", "/p/s1.jpg,/p/b1.jpg,/p/t1.jpg");
		JobResumeEditActivity edit = start(JobResumeEditActivity.class, new Intent());
		waitFor(() -> "陈诚".equals(((EditText) edit.findViewById(R.id.et_resume_name)).getText().toString()));
		assertEquals("司机", ((TextView) edit.findViewById(R.id.tv_resume_position)).getText().toString());
		assertEquals(1, ((GridView) edit.findViewById(R.id.gv_resume_img)).getAdapter().getCount());
		type(edit, R.id.et_resume_salary, "5000元以上");
		edit.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(edit::isFinishing);
		// Editing must update the existing row rather than add a second one, and it must keep
		// ImagePath.
		assertEquals(1, store.where("resume", "UserID", "2").size());
		assertEquals("5000元以上", resume.getString("Salary"));
		assertEquals("/p/s1.jpg,/p/b1.jpg,/p/t1.jpg", resume.getString("ImagePath"));
	}

	@Test
	public void myRecruitmentsAndApplicationsAreListedAndAnApplicationIsDeleted() throws Exception {
		// User 2 owns recruitments 2 and 3. Application 7 is user 2's application to recruitment
		// 1. Application 8, by user 5 on recruitment 3, yields the "1人申请" count.
		addRecruitment("1", "1", "销售代表", "1", "1");
		addRecruitment("2", "2", "仓库管理", "0", "1");
		addRecruitment("3", "2", "前台文员", "1", "0");
		store.table("apply").add(new JSONObject().put("ID", "7").put("UserID", "2").put("RecruitmentID", "1").put("ApplyTime", "2024-05-09"));
		store.table("apply").add(new JSONObject().put("ID", "8").put("UserID", "5").put("RecruitmentID", "3").put("ApplyTime", "2024-05-09"));
		login("2");
		PersonalJobListActivity mine = start(PersonalJobListActivity.class, new Intent());
		waitFor(() -> texts(mine).contains("前台文员"));
		String texts = texts(mine);
		// State "0" shows a pending marker on the line after the title, and Showtype "0" shows the
		// job_down_frame text.
		assertTrue(texts.contains("仓库管理\n审核中…"));
		assertTrue(texts.contains("1人申请"));
		assertTrue(texts.contains(app.getString(R.string.job_down_frame)));
		// Recruitment 1 belongs to user 1, so the owner tab must leave it out.
		assertFalse(texts.contains("销售代表"));

		// The second tab lists user 2's applications, which shows recruitment 1.
		mine.findViewById(R.id.tv_main_base_tab2).performClick();
		waitFor(() -> texts(mine).contains("销售代表"));
		assertTrue(texts(mine).contains("城东贸易"));
		// No dialog is confirmed here; the click alone must remove application 7.
		list(mine).getChildAt(0).findViewById(R.id.btn_my_info_delete).performClick();
		waitFor(() -> list(mine).getAdapter().getCount() == 0);
		assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertNull(store.find("apply", "ID", "7"));
	}

	@Test
	public void aCollectedResumeIsListedOpenedAndDeleted() throws Exception {
		addPositions();
		addResume("3", "2", "3", "1");
		// This earlier collect row has Type "1", and the collected-resume list must not show its
		// title.
		store.table("collect").add(new JSONObject().put("ID", "9").put("LogoID", "1").put("Title", "学区房").put("UserID", "5")
				.put("Type", "1").put("CollectTime", "2024-05-09 10:00:00"));
		login("5");
		JobResumeInformationActivity info = start(JobResumeInformationActivity.class, new Intent().putExtra("id", "3"));
		waitFor(() -> texts(info).contains("姓名：陈诚"));
		// The first click collects the resume. The second click must report that it is already
		// collected.
		info.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(() -> app.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		info.findViewById(R.id.ll_base_top_more).performClick();
		waitFor(() -> app.getString(R.string.collect_re).equals(ShadowToast.getTextOfLatestToast()));

		JobGetCollectResumeListActivity collects = start(JobGetCollectResumeListActivity.class, new Intent());
		waitFor(() -> texts(collects).contains("司机"));
		assertFalse(texts(collects).contains("学区房"));
		list(collects).performItemClick(null, 0, 0);
		// An item click passes the resume id as the "id" extra.
		assertEquals("3", shadowOf(collects).getNextStartedActivity().getStringExtra("id"));
		// Deleting asks for confirmation. After it, the list activity finishes once empty, and
		// only collect 9 remains.
		list(collects).getChildAt(0).findViewById(R.id.btn_my_info_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(collects::isFinishing);
		assertEquals(1, store.table("collect").size());
	}

	@Test
	public void theRecruitmentsComeInPagesOfThirty() throws Exception {
		// 31 rows is one more than a page.
		for (int i = 1; i <= 31; i++) {
			addRecruitment(String.valueOf(i), "1", "职位" + i, "1", "1");
		}
		JobListActivity jobs = start(JobListActivity.class, new Intent());
		ListView list = list(jobs);
		waitFor(() -> list.getAdapter() != null);
		// While more pages remain, a footer is added and counted by the adapter, so 31 entries
		// mean 30 rows.
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(30, list.getAdapter().getCount() - 1);
		// These calls report the last item as visible (first 0, visible 31, total 31) and then the
		// idle scroll state 0, which should load the next page.
		jobs.onScroll(list, 0, 31, 31);
		jobs.onScrollStateChanged(list, 0);
		// Once the last page is in, the footer is removed and all 31 rows are counted.
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(31, list.getAdapter().getCount());
	}
}
