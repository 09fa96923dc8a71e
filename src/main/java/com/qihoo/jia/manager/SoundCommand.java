/*
 * Sends one playurl command for a device. run builds the parameter map and posts it through the
 * SSL request manager's postAndWaitPush, then hands the returned Head to the handler as
 * message.obj.
 */
package com.qihoo.jia.manager;

import android.os.Handler;
import android.os.Message;

import com.qihoo.jia.entity.Head;
import com.qihoo.jia.network.RequestManager;
import com.qihoo.jia.util.DebugLog;

import java.util.TreeMap;

public class SoundCommand implements Runnable {
	private static final String TAG = SoundCommand.class.getSimpleName();
	String url, fileMd5;
	long key, fileSize;
	int state, fileType;
	private final Class<? extends Head> responseClass;
	private final Handler handler;
	private final String sn, command = "playurl", snToken;
	public static long lastTimeMs = 0, invalidTime = -1;
	/**
	 * The last key given to a command; callers take the next one with ++sequence.
	 */
	public static long sequence = 0;

	public SoundCommand(String url, int state, String fileMd5, int fileType,
			long fileSize, long key,
			Class<? extends Head> responseClass, Handler handler, String sn,
			String snToken) {
		this.url = url;
		this.state = state;
		this.fileMd5 = fileMd5;
		this.fileType = fileType;
		this.fileSize = fileSize;
		this.responseClass = responseClass;
		this.handler = handler;
		this.sn = sn;
		this.key = key;
		this.snToken = snToken;
	}

	@Override
	public void run() {
		Message message = handler.obtainMessage();
		// TreeMap holds the parameters ordered by key name.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("url", url);
		params.put("fileType", String.valueOf(fileType));
		params.put("fileSize", String.valueOf(fileSize));
		params.put("fileMd5", fileMd5);
		params.put("key", String.valueOf(key));
		params.put("state", String.valueOf(state));
		params.put("command", command);
		params.put("sn", sn);
		params.put("sn_token", snToken);

		DebugLog.info();
		// The request runs synchronously on the thread executing run; only the result reaches the
		// handler's thread, via sendMessage.
		Head result = RequestManager.getSslInstance().postAndWaitPush(params,
				"%DEFAULT_DOMAIN%/busiApp/cmd", responseClass);
		DebugLog.info();
		DebugLog.info();
		message.obj = result;
		handler.sendMessage(message);
	}

}
