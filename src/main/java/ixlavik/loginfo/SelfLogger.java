/*
 * Provides static logging helpers over Log4j 2, used from anywhere without creating an instance.
 * Each call finds the first stack frame outside this class and uses it to pick a logger named
 * after the caller's class. It also builds a line prefix of the form "EventID IdentityID
 * Class.method(line) message". A dotted category string becomes a chain of markers. Parameter
 * arrays are flattened into comma-separated text, with byte arrays rendered through ByteUtil.
 * Every public method funnels into log(Level, String, String, String, String), except the
 * parameter helpers, which use logParam. The shared instance selLog only supplies the private
 * helper methods and holds no per-call state.
 */
package ixlavik.loginfo;

import com.fasterxml.jackson.databind.ObjectMapper;

import ixlavik.util.ByteUtil;
import ixlavik.util.StringUtil;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;

public class SelfLogger {
	/**
	 * Single instance whose class name getStrackTraceElement compares against to recognise frames
	 * belonging to this logger.
	 */
	private static SelfLogger selLog = new SelfLogger();
	private static ObjectMapper objectMapper = new ObjectMapper();


	/* -----------------------进入-------------------------- */
	public static void info(String AssistType, int EventID, String IdentityID,
			String LogMessage) {
		log(Level.INFO, AssistType, EventID, IdentityID, LogMessage);
	}

	/**
	 * The stack first holds frames from Thread and similar callers, then this class's own frames,
	 * then the caller. The loop waits for the first SelfLogger frame and returns the next frame
	 * from any other class. It returns null when no such frame follows, and the loggers then fall
	 * back to defaults.
	 */
	private StackTraceElement getStrackTraceElement() {
		StackTraceElement elementReturn = null;
		String classSelfName = this.getClass().getName();
		boolean next = false;
		StackTraceElement[] stackTrace = Thread.currentThread()
				.getStackTrace();
		for (StackTraceElement element : stackTrace) {
			String className = element.getClassName();
			if (next) {
				if (!classSelfName.equals(className)) {
					elementReturn = element;
					break;
				}
			} else if (classSelfName.equals(className)) {
				next = true;
			}
		}
		return elementReturn;

	}
	

	public static void inputParam(Object... params) {
		logParam("InputParam", params);
	}

	/**
	 * Naming the logger after the caller's class lets per-package Log4j configuration apply to the
	 * caller rather than to SelfLogger.
	 */
	private Logger getLogger(StackTraceElement element) {
		Logger loggerReturn;
		if (element != null) {
			loggerReturn = LogManager.getLogger(element.getClassName());
		} else {
			loggerReturn = LogManager.getLogger();
		}
		return loggerReturn;
	}

	/**
	 * Builds a marker chain from the dotted category. For example, "Error.Exception" yields marker
	 * "Error", then marker "Exception" with "Error" as its parent. A null category gives "Other".
	 * Log4j caches markers by name, so equal names share one marker.
	 */
	private Marker getMarker(String strMarker) {
		Marker markerReturn = null;
		if (strMarker != null) {
			String[] splitMarker = strMarker.split("\\.");
			for (int i = 0; i < splitMarker.length; i++) {
				if (markerReturn != null) {
					markerReturn = MarkerManager.getMarker(splitMarker[i],
							markerReturn);
				} else {
					markerReturn = MarkerManager.getMarker(splitMarker[i]);
				}
			}
		} else {
			markerReturn = MarkerManager.getMarker("Other");
		}
		return markerReturn;
	}

	private String getMessage(StackTraceElement element, String strMessage) {
		return getMessage(element, null, null, strMessage);
	}

	/* -----------------------返回-------------------------- */

	public static void outputParam(Object... params) {
		logParam("OutputParam", params);
	}

	/**
	 * The parameters are joined into text, leading and trailing newlines are stripped, and the
	 * result gets the usual prefix with "-" for both ids. It is always written at TRACE, whatever
	 * the marker.
	 */
	public static void logParam(String strMarker, Object[] params) {
		StackTraceElement element = selLog.getStrackTraceElement();
		Logger logger = selLog.getLogger(element);
		Marker marker = selLog.getMarker(strMarker);
		// For example, ("a", null) becomes " a, null", and an empty array becomes "".
		String strMessage = selLog.getMessage(params);
		strMessage = selLog.trim(strMessage);
		strMessage = selLog.getMessage(element, strMessage);
		
		//判断是否乱码
		String encodeName = StringUtil.getEncoding(strMessage);
		// Round-trips through the encoding StringUtil detects. Any exception here is swallowed, and
		// the message is then logged unchanged.
		try {
			strMessage = new String(strMessage.getBytes(encodeName),encodeName);
		} catch (Exception e) {
		}
		
		logger.trace(marker, strMessage);
	}

	/**
	 * A null or empty id prints as "-". For example, null, "u1" and a frame Foo.bar at 42 with
	 * "hi" give "- u1 Foo.bar(42) hi". A null message is appended as the text "null".
	 */
	private String getMessage(StackTraceElement element, String EventID,
			String IdentityID, String strMessage) {
		StringBuffer sReturn = new StringBuffer("");
		if (EventID != null && !EventID.equals("")) {
			sReturn.append(EventID);
		} else {
			sReturn.append("-");
		}
		if (IdentityID != null && !IdentityID.equals("")) {
			sReturn.append(" " + IdentityID);
		} else {
			sReturn.append(" -");
		}
		if (element != null) {
			sReturn.append(" " + element.getClassName() + "."
					+ element.getMethodName() + "(" + element.getLineNumber()
					+ ")");
		} else {
			sReturn.append(" -");
		}
		sReturn.append(" " + strMessage);
		return sReturn.toString();
	}

	/* -----------------------运行信息-------------------------- */
	public static void trace(String AssistType, int EventID, String IdentityID,
			String LogMessage) {
		log(Level.TRACE, AssistType, EventID, IdentityID, LogMessage);
	}

	public static void log(Level level, String AssistType, int EventID,
			String IdentityID, String LogMessage) {
		// The int id is turned into text, so 0 prints as "0" rather than "-".
		log(level, AssistType, String.valueOf(EventID), IdentityID, LogMessage);
	}

	public static void debug(String AssistType, int EventID,
			String IdentityID, String LogMessage) {
		log(Level.DEBUG, AssistType, EventID, IdentityID, LogMessage);
	}

	public static void warm(String AssistType, int EventID, String IdentityID,
			String LogMessage) {
		log(Level.WARN, AssistType, EventID, IdentityID, LogMessage);
	}

	public static void debug(String AssistType, String LogMessage) {
		log(Level.DEBUG, AssistType, null, null, LogMessage);
	}

	public static void warm(String AssistType, String LogMessage) {
		log(Level.WARN, AssistType, null, null, LogMessage);
	}

	public static void info(String AssistType, String LogMessage) {
		log(Level.INFO, AssistType, null, null, LogMessage);
	}
	

	public static void trace(String AssistType, String LogMessage) {
		log(Level.TRACE, AssistType, null, null, LogMessage);
	}

	/**
	 * Shared end point for the level-specific helpers. It locates the caller, builds the marker
	 * and prefixed text, strips edge newlines, applies the same encoding round trip as logParam,
	 * then writes at the given level.
	 */
	public static void log(Level level, String AssistType, String EventID,
			String IdentityID, String LogMessage) {
		StackTraceElement element = selLog.getStrackTraceElement();
		Logger logger = selLog.getLogger(element);
		Marker marker = selLog.getMarker(AssistType);
		String strMessage = selLog.getMessage(element, EventID, IdentityID,
				LogMessage);
		strMessage = selLog.trim(strMessage);
		
		//判断是否乱码
		String encodeName = StringUtil.getEncoding(strMessage);
		try {
			strMessage = new String(strMessage.getBytes(encodeName),encodeName);
		} catch (Exception e) {
		}
		
		logger.log(level, marker, strMessage);
	}

	/* -----------------------临时信息-------------------------- */
	public static void tempParam(Object... params) {
		logParam("TempParam", params);
	}

	/* -----------------------错误信息-------------------------- */
	public static void errorInfo(String AssistType, String EventID,
			String IdentityID, String LogMessage, Object... params) {
		// The parameter text goes on its own indented line after the message. With no parameters
		// nothing is appended, because getMessage returns "".
		String strParamMessage = selLog.getMessage(params);
		String strMessage = LogMessage;
		if (strParamMessage != null && !strParamMessage.equals("")) {
			strMessage += "\n\t相关参数信息为：" + strParamMessage;
		}
		strMessage = selLog.trim(strMessage);
		log(Level.ERROR, AssistType, EventID, IdentityID, strMessage);
	}

	/**
	 * Each element adds " value," (or " null,") and the final comma is dropped, which leaves a
	 * leading space. The loop needs a non-null array.
	 */
	private String getMessage(Object[] params) {
		StringBuffer sbMessage = new StringBuffer();
		String strMessage;
		for (int i = 0; i < params.length; i++) {
			String paramString;
			if (params[i] != null) {
				if (params[i] instanceof byte[]) {
					paramString = ByteUtil
							.convertBytes2HexString((byte[]) params[i]);
				} else {
					paramString = params[i].toString();
				}
				sbMessage.append(" " + paramString + ",");
			} else {
				sbMessage.append(" null,");
			}
		}
		strMessage = sbMessage.toString();
		if (strMessage.toString().endsWith(",")) {
			strMessage = strMessage.substring(0, strMessage.length() - 1);
		}
		return strMessage;
	}

	
	/* -----------------------严重信息-------------------------- */
	public static void fatalInfo(String AssistType, String EventID,
			String IdentityID, String LogMessage, Object... params) {
		String sParamMessage = selLog.getMessage(params);
		String strMessage = LogMessage;
		if (sParamMessage != null && !sParamMessage.equals("")) {
			strMessage += "\n\t相关参数信息为：" + sParamMessage;
		}

		log(Level.FATAL, AssistType, EventID, IdentityID, strMessage);
	}

	/* -----------------------错误异常-------------------------- */
	public static void errorException(Exception e, String EventID,
			String IdentityID, Object... params) {
		// The text begins with "\n\t". The trim in log removes only the leading newline, so the
		// logged body starts with a tab.
		String strMessage = "";
		String sParamMessage = selLog.getMessage(params);
		if (sParamMessage != null && !sParamMessage.equals("")) {
			strMessage += "\n\t相关参数信息为：" + sParamMessage;
		}
		// A null exception still produces an ERROR entry, carrying only the parameter text.
		if (e != null) {
			strMessage += "\n\t" + selLog.getMessage(e);
		}

		log(Level.ERROR, "Error.Exception", EventID, IdentityID, strMessage);
	}

	/**
	 * Renders the exception's class name and optional message on one line. Each frame then follows
	 * as "\tat Class.method(Class:line)" with a trailing newline, and a null exception gives "".
	 */
	private String getMessage(Exception e) {
		StringBuffer sbReturn = new StringBuffer();
		if (e != null) {
			sbReturn.append(e.getClass().getName());
			if (e.getMessage() != null) {
				sbReturn.append(" " + e.getMessage());
			}
			sbReturn.append("\n");
			for (StackTraceElement element : e.getStackTrace()) {
				sbReturn.append("\tat " + element.getClassName() + "."
						+ element.getMethodName() + "("
						+ element.getClassName() + ":"
						+ element.getLineNumber() + ")\n");
			}
		}
		return sbReturn.toString();
	}

	/**
	 * Removes only '\n' characters at both ends; spaces, tabs and '\r' stay. For example,
	 * "\n\nabc\n" becomes "abc". A null or empty input is returned unchanged.
	 */
	private String trim(String strMessage) {
		String sReturn = strMessage;
		if (sReturn != null && !sReturn.equals("")) {
			while (sReturn.endsWith("\n")) {
				sReturn = sReturn.substring(0, sReturn.length() - 1);
			}
			while (sReturn.startsWith("\n")) {
				sReturn = sReturn.substring(1);
			}
		}
		return sReturn;
	}

	
	/* -----------------------汇聚异常-------------------------- */
	public static void fatalException(Exception e, String EventID,
			String IdentityID, Object... params) {
		// Builds the same body as errorException but logs it at FATAL under the same
		// "Error.Exception" marker.
		String strMessage = "";
		String sParamMessage = selLog.getMessage(params);
		if (sParamMessage != null && !sParamMessage.equals("")) {
			strMessage += "\n\t相关参数信息为：" + sParamMessage;
		}
		if (e != null) {
			strMessage += "\n\t" + selLog.getMessage(e);
		}

		log(Level.FATAL, "Error.Exception", EventID, IdentityID, strMessage);
	}

	/* -----------------------服务消息-------------------------- */
	public static void infoService(String AssistType, String ServiceName,
			String LogMessage) {
		// The service name is joined with a single space, so a null name prints as "null".
		String strMessage = ServiceName + " " + LogMessage;
		log(Level.INFO, AssistType, null, null, strMessage);
	}

	/* -----------------------用户操作-------------------------- */
	public static void infoUser(String AssistType, String IdentityID,
			String ServiceName, String LogMessage, Object... params) {
		String strMessage = ServiceName + " " + LogMessage;
		String sParamMessage = selLog.getMessage(params);
		if (sParamMessage != null && !sParamMessage.equals("")) {
			strMessage += "\n\t相关参数信息为：" + sParamMessage;
		}
		// Only the identity id is filled, so the prefix starts with "-" for the event id.
		log(Level.INFO, AssistType, null, IdentityID, strMessage);
	}

	/* -----------------------普通消息-------------------------- */
	public static void infoParam(String AssistType, Object... params) {

		// With no parameters the message stays "", and the entry consists of the prefix alone.
		String strMessage = "";
		String sParamMessage = selLog.getMessage(params);
		if (sParamMessage != null && !sParamMessage.equals("")) {
			strMessage += "\n\t相关记录的信息为：" + sParamMessage;
		}
		log(Level.INFO, AssistType, null, null, strMessage);
	}
}
