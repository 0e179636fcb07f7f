/*
 * Builds the form parameters for a JSON post and sends it synchronously. parseParams wraps the
 * given body and a header carrying the caller's code into one BasePostBean, serializes it to JSON,
 * and puts it under a single "param" key. makeSyncPost sends that map to the user-message URL with
 * a UTF-8 config and a 3000 timeout, and returns the response entity to the caller.
 */
package cn.torderix.mobile.weiwang.zhttp;

import cn.torderix.statistics.model.BaseBody;
import cn.torderix.statistics.model.BaseHeader;
import cn.torderix.statistics.model.BasePostBean;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;

import java.util.LinkedHashMap;

/**
 * 对后台添加用户信息接口的Post提交
 */
public class HttpPostUtils {

	/**
	 * 同步的http json post请求
	 * 
	 * @param body
	 * @param code
	 * @return
	 */
	public static ResponseEntity makeSyncPost(BaseBody body, String code) {
		String url = "" + ZURL.getUserMessageUrl() + "?1=1";
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setTimeout(3000);
		LinkedHashMap<String, String> params = parseParams(body, code);
		ResponseEntity re = FastHttp.post(url, params, config);
		return re;
	}

	/**
	 * The whole header-plus-body envelope travels as one form field, so the server receives a
	 * single JSON string rather than one field per property.
	 */
	public static LinkedHashMap<String, String> parseParams(BaseBody body,
			String code) {
		// 得到要提交的body
		BasePostBean httpBean = new BasePostBean();
		BaseHeader head = new BaseHeader();
		head.setCode(code);
		head.setVerificationcode("10001");

		httpBean.setBody(body);
		httpBean.setHeader(head);
		String json = JsonUtils.parseJson(httpBean);

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("param", json);
		return params;
	}

}
