/*
 * Instrumented checks that log house list and house type responses, turn the emotion asset into
 * string-array items, find bracketed emotion tokens with a regex, and send a plain text letter.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.huahan.utils.tools.AssetUtils;
import com.huahan.utils.tools.StreamUtils;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorvatra.xinchang.data.HouseDataManage;
import dorvatra.xinchang.data.MessageDataManage;

public class HouseTest extends AndroidTestCase{
	public void getHouseList(){
		// Requests page 1 with all seven filter arguments empty.
		String houseList = HouseDataManage.getHouseList(1, "", "", "", "", "", "", "");
		Log.i("chen","getHouseList result=="+houseList);
	}
	
	public void getHouseType(){
		String houseTypeList = HouseDataManage.getHouseTypeList();
		Log.i("chen","getHouseType result=="+houseTypeList);
	}
	
	public void getString(){
		InputStream inputStream = AssetUtils.getInputStream(getContext(), "emotion.txt");
		String content = StreamUtils.streamToString(inputStream);
		Log.i("chen","result is==" +content);
		// Splitting on "][" turns "[a][b]" into "[a" and "b]"; the loop strips the brackets and
		// writes "<item>[a]</item>" and "<item>[b]</item>", one per line.
		String[] split = content.split("\\]\\[");
		StringBuilder builder = new StringBuilder();
		for (String letter : split) {
			String name = letter.replace("[", "").replace("]", "");
			builder.append("<item>[");
			builder.append(name);
			builder.append("]</item>");
			builder.append("\n");
		}
		
		Log.i("chen","builder is==" +builder.toString());
	}
	
	public void getRightString(){
		// Matches one to three CJK ideographs or capital letters inside square brackets; for the
		// sample it finds [微信] at 0, [哈哈] at 4 and [OK] at 8, and the trailing digits do not
		// match.
		String regex = "\\[[一-龥A-Z]{1,3}\\]";
		String str="[微信][哈哈][OK]1234";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			String group = matcher.group();
			Log.i("chen","group is=="+group);
			int start = matcher.start();
			Log.i("chen","group start=="+start);
		}
	}
	
	public void uploadImage(){
	}
	
	public void sendText(){
		// Sends the text "123" from user "1" to user "2" with type "0" and a null file path.
		String resultString = MessageDataManage.sendLetter(null, "1", "2", "123", "0","2014-14-25 14:25");
		Log.i("chen", "result is==="+resultString);
	}
}
