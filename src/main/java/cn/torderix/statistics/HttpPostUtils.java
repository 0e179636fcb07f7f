/*
 * Posts a statistics body synchronously. parseParams wraps the body and a header holding the given
 * code in one envelope, turns it into JSON and stores it under the single form field "param".
 * makeSyncPost posts that map with UTF-8 and a timeout of 3000, and returns the response directly
 * to the waiting caller.
 */
package cn.torderix.statistics;

import cn.torderix.statistics.model.BaseBody;
import cn.torderix.statistics.model.BaseHeader;
import cn.torderix.statistics.model.BasePostBean;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;

import java.util.LinkedHashMap;

public class HttpPostUtils {

    /**
     * 上传用户数据
     * 
     * @param body
     *            主体数据
     * @return
     */
    public static ResponseEntity makeSyncPost(BaseBody body, String loginKaolCode, String url) {
	InternetConfig config = new InternetConfig();
	config.setCharset("utf-8");
	config.setTimeout(3000);
	LinkedHashMap<String, String> params = parseParams(body, loginKaolCode);
	ResponseEntity re = FastHttp.post(url, params, config);
	return re;
    }

    public static LinkedHashMap<String, String> parseParams(BaseBody body,
	    String code) {
	
	BasePostBean httpBean = new BasePostBean();// 请求body
	BaseHeader head = new BaseHeader();// 请求header
	head.setCode(code);
	// Fixed literal, independent of ZURL.TOKEN; every request built here carries this value.
	head.setVerificationcode("10001");

	httpBean.setBody(body);
	httpBean.setHeader(head);

	String json = JsonUtils.parseJson(httpBean);
	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	params.put("param", json);
	return params;
    }
}
