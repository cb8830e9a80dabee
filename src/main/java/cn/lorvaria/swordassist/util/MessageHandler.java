/*
 * Runs work on a chosen looper's thread. The sender puts a HandlerMission in the message's obj;
 * any other object fails the cast.
 */
package cn.lorvaria.swordassist.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the HandlerMission that a message carries as obj on this handler's looper.
 */
public class MessageHandler extends Handler {

	public interface HandlerMission {
		void exec();
	}

	public MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		((HandlerMission) msg.obj).exec();
	}
}
