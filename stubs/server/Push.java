/*
 * Stand-in for the push service (outside): it sends the app the broadcast that the push SDK would
 * send on the device, extras "action" 10001 with "payload" bytes, or 10002 with "clientid". The
 * manifest registers GeTuiReceiver for ACTION.
 */
package server;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Push {
	public static final String ACTION = "com.igexin.sdk.action.xinchang";

	public static void payload(String json) {
		send(new Intent(ACTION).putExtra("action", 10001).putExtra("payload", json.getBytes()));
	}

	public static void clientId(String cid) {
		send(new Intent(ACTION).putExtra("action", 10002).putExtra("clientid", cid));
	}

	private static void send(final Intent intent) {
		final Context context;
		try {
			context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		intent.setPackage(context.getPackageName());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
	}
}
