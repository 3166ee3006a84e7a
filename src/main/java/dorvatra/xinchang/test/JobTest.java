/*
 * Exercises the job and résumé requests of ResumeDataManage with fixed arguments. Each method
 * makes one call and logs the returned string under the test1 tag. Nothing is asserted, so a
 * result can only be judged by reading the log, and test() has an empty body.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;
import android.util.Log;

import dorvatra.xinchang.data.ResumeDataManage;

public class JobTest extends AndroidTestCase {
	
	public void getResumeInfo(){
		String recruitList = ResumeDataManage.getResumeInfo("4");
		Log.i("test1", "招聘信息==="+recruitList);
	}
	
	public void getJobApplyInterviewList(){
		String data = ResumeDataManage.getJobApplyInterviewList("1");
		Log.i("test1", "招聘信息==="+data);
	}
	
	public void getCollectList(){
		String data = ResumeDataManage.getCollectList("1", "0", "-1");
		Log.i("test1", "招聘信息==="+data);
	}
	
	public void getJobRecruitmentList(){
		String data = ResumeDataManage.GetJobRecruitmentList("1", "", "2", "", "", "");
		Log.i("test1", "招聘信息==="+data);
	}
	
	public void getPositionList(){
		String data = ResumeDataManage.getPositionList();
		Log.i("test1", "招聘信息==="+data);
	}
	
	public void getResumeList(){
		// The first argument is an int, unlike the string arguments every other call here passes.
		String data = ResumeDataManage.getResumeList(1, "", "", "", "","1" ,"");
		Log.i("test1", "招聘信息==="+data);
	}

	public void addJobResume(){
		// Several arguments are passed already URL-encoded. The photo argument is a single string
		// of three comma-separated paths for the same image, in the SourceImg, BigImg and ThumbImg
		// folders.
		String data = ResumeDataManage.addJobResume("1", "%E9%99%88%E8%AF%9A", "0",
				"1999.8", "1%E5%B9%B4%E4%BB%A5%E5%86%85", "13000000001", "nakjnkjodigfjfoajaklfdal+%E9%98%BF%E5%8D%A1%E7%9A%84%E9%A5%AD%E5%B1%80%E5%93%88%E5%BF%AB%E9%80%92%E8%B4%B9", 
				"10", "3000-5000%E5%85%83", "46", "/UploadImage/OldCarPhoto/SourceImg/140904091011461116_1024x768.jpg,/UploadImage/OldCarPhoto/BigImg/140904091011461116_500x375.jpg,"
				+ "/UploadImage/OldCarPhoto/ThumbImg/140904091011461116_200x150.jpg", "1");
		Log.i("test1", "上传简历==="+data);
	}
	
	public void editJobResume(){
		// Takes a leading id, "33", ahead of the same kinds of fields addJobResume sends,
		// including the same three-path photo string.
		String data = ResumeDataManage.editJobResume("33", "1", "李四", "1", "1999%2F8%2F1+0%3A00%3A00", "1-2%E5%B9%B4", "13000000001", "nakjnkjodigfjfoa%E8%A7%84%E5%88%92%E5%92%8C%E5%BE%88%E5%8F%8D%E6%84%9Fjaklfdal+%E9%98%BF%E5%8D%A1%E7%9A%84%E9%A5%AD%E5%B1%80%E5%93%88%E5%BF%AB%E9%80%92%E8%B4%B9", 
				"10", "1000-3000%E5%85%83", "3", 
				"/UploadImage/OldCarPhoto/SourceImg/140904114354132361_230x345.jpg,/UploadImage/OldCarPhoto/BigImg/140904114354132361_230x345.jpg," + "/UploadImage/OldCarPhoto/ThumbImg/140904114354132361_133x200.jpg", "0");
		Log.i("test1", "修改简历==="+data);
	}
	
	public void test(){
		
	}
}
