/*
 * Process-wide HTTP helper built on FastHttp. Each request method wraps a RequestBaseModel in a
 * single form field named param and sends it by POST or GET, either blocking or through
 * FastHttpHander with a Context or Fragment. A non-null InternetConfig from the caller is used as
 * given; otherwise a UTF-8 default, built in the constructor, is used. The demo flag is only
 * stored here, and ServiceFactory reads it from the shared instance.
 */
package cn.torderix.mobile.weiwang.zhttp;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.torderix.mobile.weiwang.model.request.RequestBaseModel;
import cn.torderix.mobile.weiwang.utils.XNYEncryptUtil;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class NetworkManager {
	private Context context;// 上下文
	/**
	 * Read by ServiceFactory.getRequestEntry through isDemo(); defaults to false.
	 */
	private boolean isDemo = false;
	private InternetConfig defaultConfig;

	public static NetworkManager getInstance() {
		return NetworkManagerHandler.networkManager;
	}

	/*********************************************
	 * Getter methods
	 *********************************************/
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isDemo() {
		return isDemo;
	}

	public void setDemo(boolean isDemo) {
		this.isDemo = isDemo;
	}

	/**
	 * Because this is public, new NetworkManager() gives an instance separate from getInstance(),
	 * with its own demo flag and default config.
	 */
	public NetworkManager() {
		setDefaultHttpConfig();

	}

	/**
	 * Holder idiom: the singleton is created on the first getInstance() call, and JVM class
	 * initialization ensures that this happens once.
	 */
	private static class NetworkManagerHandler {
		static NetworkManager networkManager = new NetworkManager();
	}

	/** 设置默认的网络请求参数 */
	private void setDefaultHttpConfig() {
		defaultConfig = new InternetConfig();
		defaultConfig.setCharset("utf-8");
		defaultConfig.setKey(0);
	}

	public ResponseEntity synchPostRequest(String url, RequestBaseModel bm,
			InternetConfig config) {
		ResponseEntity result = null;
		try {
			// Serialises the model with Gson, while the other methods send bm.toString().
			String params = new Gson().toJson(bm);
			LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
			paramMap.put("param", params);
			result = FastHttp.post(url, paramMap, config == null ? defaultConfig
					: config);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null if FastHttp.post throws, because the exception is only printed.
		return result;
	}

	public ResponseEntity synchGetRequest(String url, RequestBaseModel bm,
			InternetConfig config) {
		ResponseEntity result = null;
		try {
			url += "?1=1";
			LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
			paramMap.put("param", bm.toString());
			result = FastHttp.get(url, paramMap, config == null ? defaultConfig
					: config);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null on any exception, as in synchPostRequest.
		return result;
	}

	public void asyncPostRequest(String url, RequestBaseModel bm,
			InternetConfig config, Context content) {
		try {
			// When encryption is requested, the body is replaced in place by the Gson JSON of its
			// AES-encrypted form, so sending the same bm twice encrypts the already encrypted body
			// again.
			if(config != null && config.isEncrypt()){
				bm.setBody(new Gson().toJson(XNYEncryptUtil.encryptAES(bm.getBody())));
			}
			LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
			paramMap.put("param", bm.toString());
			if(config != null){
				FastHttpHander.ajax(url, paramMap,
						config, content);
			}else{
				FastHttpHander.ajax(url, paramMap,
						defaultConfig, content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as asyncPostRequest, but a Fragment is handed to FastHttpHander.
	 */
	public void asyncPostFragmentRequest(String url, RequestBaseModel bm,
			InternetConfig config, Fragment content) {
		try {
			if(config != null && config.isEncrypt()){
				bm.setBody(new Gson().toJson(XNYEncryptUtil.encryptAES(bm.getBody())));
			}
			LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
			paramMap.put("param", bm.toString());
			if(config != null){
				FastHttpHander.ajax(url, paramMap,
						config, content);
			}else{
				FastHttpHander.ajax(url, paramMap,
						defaultConfig, content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void asyncGetRequest(String url, RequestBaseModel bm,
			InternetConfig config, Context content) {
		try {
			url += "?1=1";
			LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
			paramMap.put("param", bm.toString());
			FastHttpHander.ajaxGet(url, paramMap,
					config == null ? defaultConfig : config, content);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void asyncFormRequest(String url, String username,HashMap<String, File> files,
			InternetConfig config, Context content){
		try {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			// Only username travels as a text field; the files map supplies the file parts.
			params.put("username", username);
			FastHttpHander.ajaxForm(url, params, files, config == null ? defaultConfig : config,
					content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
