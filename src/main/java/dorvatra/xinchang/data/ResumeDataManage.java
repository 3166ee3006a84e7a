/*
 * Builds and sends the SOAP calls for recruitment, resumes and collects. Every method creates a
 * SoapObject named after one operation, adds its arguments as named properties, and passes it with
 * ConstantParam.Resume_WSDL to WebServiceUtils.sendRequest, returning the String reply. The
 * collect calls use this same endpoint even though addCommonCollect is documented with a scenic
 * type. No state is kept between calls.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 招聘求职的数据请求
 *
 */
public class ResumeDataManage {

	/**
	 * 获取简历详情
	 * @param resumeIDStr 简历ID
	 * @return
	 */
	public static String getResumeInfo(String resumeIDStr){
		// The detail is fetched by resume ID alone.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetResumeInfo");
		request.addProperty("resumeIDStr", resumeIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "GetResumeInfo");
	}

	/**
	 * 获取用户的求职申请列表
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getJobApplyInterviewList(String userIDStr){
		// The application list takes no page number; only the user ID is sent.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetJobApplyInterviewList");
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "GetJobApplyInterviewList");
	}

	/**
	 * 删除求职申请
	 * @param applyIDStr 申请ID
	 * @return
	 */
	public static String deleteJobApplyInterview(String applyIDStr){
		// The delete is keyed only by the application ID, and no user ID travels with it.
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteJobApplyInterview");
		request.addProperty("applyIDStr", applyIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "DeleteJobApplyInterview");
	}

	/**
	 * 获取收藏列表
	 * @param pageStr 页码
	 * @param userIDStr 用户ID
	 * @param typeStr 收藏类型(-1全部)
	 * @return
	 */
	public static String getCollectList(String pageStr,String userIDStr,String typeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCollectList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("userIDStr", userIDStr);
		// A typeStr of -1 asks for every collect type. Other values pick one type, such as 11, the
		// scenic type named in addCommonCollect.
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "GetCollectList");
	}

	/**
	 * 删除收藏
	 * @param collectIDStr 收藏ID
	 * @return
	 */
	public static String delCollect(String collectIDStr){
		// The Java name is delCollect, but the operation sent is DeleteCollect. It shares
		// Resume_WSDL with GetCollectList and AddCollect.
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteCollect");
		request.addProperty("collectIDStr", collectIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "DeleteCollect");
	}

	/**
	 * 获取招聘信息列表
	 * @param pageStr 页码
	 * @param keyWord 关键字
	 * @param positionIDStr 职位ID
	 * @param areaIDStr 地区ID
	 * @param salaryStr 薪资
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String GetJobRecruitmentList(String pageStr,String keyWord,String positionIDStr,String areaIDStr,String salaryStr,String userIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetJobRecruitmentList");
		// Six values are forwarded unchanged and nothing here fills defaults for empty filters.
		// getResumeList sends the same filters plus markStr.
		request.addProperty("pageStr", pageStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("positionIDStr", positionIDStr);
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("salaryStr", salaryStr);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "GetJobRecruitmentList");
	}

	/**
	 * 获取招聘信息详情
	 * @param recruitmentIDStr 招聘信息ID
	 * @return
	 */
	public static String getJobRecruitmentModel(String recruitmentIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetJobRecruitmentModel");
		request.addProperty("recruitmentIDStr", recruitmentIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "GetJobRecruitmentModel");
	}

	/**
	 * 获取职位列表
	 * @return
	 */
	public static String getPositionList(){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetPositionList");
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "GetPositionList");
	}

	/**
	 * 获取简历列表
	 * @param pageStr 页码
	 * @param keyWord 关键字
	 * @param positionIDStr 职位ID
	 * @param areaIDStr 地区ID
	 * @param salaryStr 薪资
	 * @param markStr 标识
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getResumeList(int pageStr,String keyWord,String positionIDStr,String areaIDStr,String salaryStr,String markStr,String userIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetResumeList");
		// pageStr is an int in this method, so the property holds a boxed Integer rather than the
		// String page used by the other paged calls here.
		request.addProperty("pageStr", pageStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("positionIDStr", positionIDStr);
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("salaryStr", salaryStr);
		request.addProperty("markStr", markStr);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "GetResumeList");
	}

	/**
	 * 添加简历
	 * @param userIDStr 用户ID
	 * @param name 姓名
	 * @param sexStr 性别
	 * @param birthday 出生年月
	 * @param workExperience 工作经验
	 * @param tel 联系电话
	 * @param selfIntroduction 自我介绍
	 * @param positionIDStr 期望职位ID
	 * @param salary 期望薪资
	 * @param areaIDStr 地区ID
	 * @param imagePath 图片(source,big,thumb)
	 * @param isPublicStr 是否公开
	 * @return
	 */
	public static String addJobResume(String userIDStr,String name,String sexStr,String birthday,String workExperience,String tel,String selfIntroduction,String positionIDStr,String salary,String areaIDStr,String imagePath,String isPublicStr){
		// addJobResume and editJobResume send the same twelve fields under the same names and
		// order. The edit call only adds resumeIDStr in front, so a field added to one payload
		// belongs in the other too.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddJobResume");
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("name", name);
		request.addProperty("sexStr", sexStr);
		request.addProperty("birthday", birthday);
		request.addProperty("workExperience", workExperience);
		request.addProperty("tel", tel);
		request.addProperty("selfIntroduction", selfIntroduction);
		request.addProperty("positionIDStr", positionIDStr);
		request.addProperty("salary", salary);
		request.addProperty("areaIDStr", areaIDStr);
		// imagePath is one string carrying the source, big and thumb paths described above. It is
		// passed through without being split or checked.
		request.addProperty("imagePath", imagePath);
		request.addProperty("isPublicStr", isPublicStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "AddJobResume");
	}

	/**
	 * 修改简历
	 * @param resumeIDStr 简历ID
	 * @param userIDStr 用户ID
	 * @param name 姓名
	 * @param sexStr 性别
	 * @param birthday 出生年月
	 * @param workExperience 工作经验
	 * @param tel 联系电话
	 * @param selfIntroduction 自我介绍
	 * @param positionIDStr 期望职位ID
	 * @param salary 期望薪资
	 * @param areaIDStr 地区ID
	 * @param imagePath 图片(source,big,thumb)
	 * @param isPublicStr 是否公开
	 * @return
	 */
	public static String editJobResume(String resumeIDStr,String userIDStr,String name,String sexStr,String birthday,String workExperience,String tel,String selfIntroduction,String positionIDStr,String salary,String areaIDStr,String imagePath,String isPublicStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "EditJobResume");
		// resumeIDStr picks the resume to overwrite, and userIDStr is still sent alongside it.
		request.addProperty("resumeIDStr", resumeIDStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("name", name);
		request.addProperty("sexStr", sexStr);
		request.addProperty("birthday", birthday);
		request.addProperty("workExperience", workExperience);
		request.addProperty("tel", tel);
		request.addProperty("selfIntroduction", selfIntroduction);
		request.addProperty("positionIDStr", positionIDStr);
		request.addProperty("salary", salary);
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("imagePath", imagePath);
		request.addProperty("isPublicStr", isPublicStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "EditJobResume");
	}

	/**
	 * 添加收藏
	 * @param logoIDStr 收藏内容的ID
	 * @param title 标题
	 * @param imagePath 图片
	 * @param userIDStr 用户ID
	 * @param typeStr 收藏类型(11景区)
	 * @return
	 */
	public static String addCommonCollect(String logoIDStr,String title,String imagePath,String userIDStr,String typeStr){
		// addCommonCollect maps to the AddCollect operation. logoIDStr is the collected item's ID,
		// and its title and image are sent with it in the same request.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddCollect");
		request.addProperty("logoIDStr", logoIDStr);
		request.addProperty("title", title);
		request.addProperty("imagePath", imagePath);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Resume_WSDL, "http://tempuri.org/", "AddCollect");
	}
}
