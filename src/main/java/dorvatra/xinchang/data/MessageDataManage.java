/*
 * Sends and polls private messages. sendLetter posts a multipart HTTP form to
 * ConstantParam.PERSON_LETTER, can attach a file, and compresses that file first when the message
 * type is "1". It returns the response body, or an error string on failure. getNoReadMessage
 * instead builds a SOAP request for the GetNoReadMassage operation on ConstantParam.System_WSDL,
 * adds the coordinates held in ConstantParam, and returns sendRequest's result. The two methods
 * share no state.
 */
package dorvatra.xinchang.data;

import android.text.TextUtils;
import android.util.Log;

import com.huahan.utils.model.CustomMultipartEntity;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.WebServiceUtils;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

public class MessageDataManage {
	/**
	 * 发送私信
	 * @param filePath 文件路径
	 * @param userID 发送人
	 * @param reUserID 接收人
	 * @param content 文字内容
	 * @param mediaType 消息类型
	 * @param voiceTime 语音时长
	 * @return
	 */
	public static String sendLetter(String filePath,String userID,String reUserID,String content,String mediaType,String voiceTime){
		if(!TextUtils.isEmpty(filePath)){
			// mediaType must be non-null whenever filePath is non-empty, or equals throws before
			// the try block is reached.
			if(mediaType.equals("1")){//是图片的时候
				ImageUtils.compressImageFile(filePath, filePath, 614400, 720, 1280);
			}
		}
		
		// A new client and context are created on every call, so no connection or cookie state
		// carries over between messages.
		HttpClient client = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost post = new HttpPost(ConstantParam.PERSON_LETTER);
		String result = null;
		try {
			CustomMultipartEntity entity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {

				// Upload progress is ignored.
				@Override
				public void transferred(long num) {
				}
			});
			// Without a path the form carries only the text fields, which gives a text-only
			// message.
			if(!TextUtils.isEmpty(filePath)){
				entity.addPart("data", new FileBody(new File(filePath)));
			}
			entity.addPart("senderUserIDstr", new StringBody(userID));
			entity.addPart("content", new StringBody(content));
			entity.addPart("typestr", new StringBody(mediaType));
			entity.addPart("reuserIDstr", new StringBody(reUserID));
			entity.addPart("voicetime", new StringBody(voiceTime));
			post.setEntity(entity);
			HttpResponse httpResponse = client.execute(post, localContext);
			result = EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("down", "error==="+e.getMessage()+"=="+e.getClass());
			// Failures don't return null. The result starts with error=== followed by the
			// exception message and class, so callers must check for that prefix.
			result="error==="+e.getMessage()+"=="+e.getClass();
		}
		return result;
	}
	
	/**
	 * 获取未读消息
	 * @param userID 用户ID
	 * @param messageID　消息ID
	 * @param deviceToken 设备ID
	 * @return
	 */
	public static String getNoReadMessage(String userID,String messageID,String deviceToken){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetNoReadMassage");
		request.addProperty("user_id", userID);
		// The coordinates come from static fields in ConstantParam and are turned into strings by
		// concatenation; device_type and type_str are fixed values.
		request.addProperty("lo_str", ConstantParam.POSITION_LO+"");
		request.addProperty("message_id", messageID);
		request.addProperty("la_str", ConstantParam.POSITION_LA+"");
		request.addProperty("device_type", "0");
		request.addProperty("type_str", "3");
		request.addProperty("device_token", deviceToken);
		
		Log.i("chenyuan", "userid===="+userID);
		Log.i("chenyuan", "lo_str===="+ConstantParam.POSITION_LO);
		Log.i("chenyuan", "message_id===="+messageID);
		Log.i("chenyuan", "la_str===="+ConstantParam.POSITION_LA);
		Log.i("chenyuan", "device_type===="+"0");
		Log.i("chenyuan", "type_str===="+"3");
		Log.i("chenyuan", "device_token===="+deviceToken);
		
		return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetNoReadMassage");
	}
}
