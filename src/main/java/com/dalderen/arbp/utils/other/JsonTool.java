/*
 * Builds the JSON request bodies, returned as strings, for account, door-opening, visitor,
 * complaint, property-service, evaluation and password calls. Every builder creates a fresh
 * JSONObject, puts its fields and returns toString(); if anything throws, the stack trace is
 * printed and null is returned, so callers must handle a null body. Account id and QR id come from
 * the shared UserBean singleton. getAccountId and getQrId first query the user table through
 * DataHelper when the cached value is null or empty, then read the singleton again.
 */
package com.dalderen.arbp.utils.other;

import android.content.Context;

import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.database.DataHelper;

import org.json.JSONObject;

public class JsonTool {
	public static String JosnToolLandingData(Context mContext) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			// With Android's JSONObject, putting a null value removes the key, so an unresolved
			// account id produces {} rather than a null field.
			object.put("accountId", getAccountId(mContext));
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolNewData(String accID) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			// Takes the account id from the caller instead of UserBean, so no database fallback
			// happens here.
			object.put("accountId", accID);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolBindPhone(String phone, Context context) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("phone", phone);
			object.put("sn", UserBean.getInstance().getSn());
			object.put("accountId", UserBean.getInstance().getAccountId());
			// This second put replaces the accountId set just above, so the value sent is the one
			// from getAccountId, which may trigger the database reload.
			object.put("accountId", getAccountId(context));

			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolNewComplaintsAndAdvice(Context mContext,
			String infoType, String orgId, String contents) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(mContext));
			// infoType, orgId and contents are passed through unchanged; only the account id is
			// looked up.
			object.put("infoType", infoType);
			object.put("orgId", orgId);
			object.put("contents", contents);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolFeedback(String contents, Context context) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(context));
			object.put("contents", contents);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolOpenDoor(String arrangeId) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			// Single-field body; the overload below takes a device code instead and adds the card
			// code.
			object.put("arrangeId", arrangeId);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolSanOpenDoor(String qrdata, String longitude,
			String latitude) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("qrdata", qrdata);// 二维码信息
			// userType is always the fixed string "00". aId and transitCode are read straight from
			// UserBean with no database fallback, so they are left out of the body when they are
			// null.
			object.put("userType", "00");
			object.put("aId", UserBean.getInstance().getAccountId());// 用户id
			object.put("transitCode", UserBean.getInstance().getQrId());// 二维码的编号
			object.put("longitude", longitude);// 经度
			object.put("latitude", latitude);// 纬度
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolOpenDoor(String deviceCode, String oiType,
			Context context) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("deviceCode", deviceCode);
			object.put("oiType", oiType);
			// cardCode comes from getQrId, so an empty cached QR id triggers the user-table query
			// first.
			object.put("cardCode", getQrId(context));
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnTooAllcode(String phone, String deviceId) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			// Builds the same {phone, sn} body as JosnToolGetQ; the device id is sent under the
			// key "sn".
			object.put("phone", phone);
			object.put("sn", deviceId);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolGetQ(String phone, String deviceId) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("phone", phone);
			object.put("sn", deviceId);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolData(String phone, String deviceId,
			String code, String invitationCode) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			// The code argument is sent under the key "content", next to the invitation code.
			object.put("invitationCode", invitationCode);
			object.put("phone", phone);
			object.put("sn", deviceId);
			object.put("content", code);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolVisitorsDetail(String serverId, Context context) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(context));
			// Both ids are sent as strings; a null serverId is left out of the body by put.
			object.put("serverId", serverId);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolPropertyData(String type, String pageNo,
			Context context) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(context));
			object.put("type", type);
			object.put("pageNo", pageNo);
			// Page size is fixed at the string "10" and pageNo is passed through as given, so the
			// caller does the paging.
			object.put("pageSize", "10");
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String updateEvaluateData(String billId) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			// billId alone; the evaluation submit below repeats it together with the ratings.
			object.put("billId", billId);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String sendEvaluateData(String skills, String attitude,
			String accountId, String remark, String image, String efficient,
			String billId) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("skills", skills);
			object.put("attitude", attitude);
			// Unlike most builders here, the account id is a parameter, not looked up.
			object.put("accountId", accountId);
			object.put("remark", remark);
			object.put("image", image);
			object.put("billId", billId);// 订单号
			object.put("efficient", efficient);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnTenementNotice(String pageNo, String infoType,
			Context context) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(context));
			object.put("infoType", infoType);
			object.put("pageNo", pageNo);
			object.put("pageSize", "10");
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolCompan(String companyId) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("companyId", companyId);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolPropertyImage(String bussinessId) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			// File type is always "jpg", and the given id goes under the key "bussinessID".
			object.put("fileType", "jpg");
			object.put("bussinessID", bussinessId);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolUpSex(String sex, Context context) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("sex", sex);
			object.put("accountId", getAccountId(context));// 用户id
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolPropertyImage(Context context) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("fileType", "jpg");
			// Same body as the overload above, but the business id is the current account id.
			object.put("bussinessID", getAccountId(context));
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolNewProperty(Context context,
			String detailedAddress, String project, String projectId,
			String address, String servertime, String customerName,
			String phone, String serverType, String tittle, String content) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("detailedAddress", detailedAddress);
			object.put("project", project);
			object.put("projectId", projectId);
			object.put("address", address);
			object.put("servertime", servertime);
			object.put("customerName", customerName);
			object.put("phone", phone);
			object.put("serverType", serverType);
			object.put("tittle", tittle);
			object.put("content", content);
			// accountId is put last, after the ten caller-supplied service fields, and is looked
			// up rather than passed in.
			object.put("accountId", getAccountId(context));
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnPassData(String loginName, String password) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("loginName", loginName);
			// The body holds the result of MacConfirm.MD5(password), not the argument itself.
			object.put("password", MacConfirm.MD5(password));
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnNewPassData(String newPassword, String password,
			Context mContext) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(mContext));
			// Both the current and the new password go through MacConfirm.MD5; the current one is
			// keyed "password".
			object.put("password", MacConfirm.MD5(password));
			object.put("newPassword", MacConfirm.MD5(newPassword));
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolorgId(String orgId) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("orgId", orgId);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolYaoQingVisitor(Context context, String name,
			String shihao, String phone, String regionalId, String orgId,
			String time, String visitorid) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(context));
			object.put("name", name);
			object.put("phone", phone);
			// The shihao argument is sent as roomNum, and isMessage is always the string "true"
			// rather than a JSON boolean.
			object.put("roomNum", shihao);

			object.put("regionalId", regionalId);
			object.put("orgId", orgId);
			object.put("isMessage", "true");
			object.put("visitorid", visitorid);// 访客 id
			object.put("time", time);// 计划到访访客的时间
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolSendVisitorData(String name, String phone,
			String company, Context context) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(context));
			object.put("name", name);
			object.put("phone", phone);
			// Visitor registration body: name, phone and company plus the looked-up account id.
			object.put("company", company);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolGetComplaintsList(String infoType,
			String pageNo, Context mContext) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(mContext));
			object.put("infoType", infoType);
			object.put("pageNo", pageNo);
			// Same paging shape as the property and notice lists: fixed page size "10" with a
			// caller-supplied page number.
			object.put("pageSize", "10");
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnComplaintsAndAdviceDetails(String complaintId) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("complaintId", complaintId);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnCodeLandingData(String invitationCode) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("invitationCode", invitationCode);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;
	}

	public static String JosnToolUpdataNickName(String name, Context mContext) {
		String mString = null;
		try {
			JSONObject object = new JSONObject();
			object.put("accountId", getAccountId(mContext));
			// Sends the new nickname under "name" together with the looked-up account id.
			object.put("name", name);
			mString = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mString;

	}

	// Reloads the user from the database when the cached value is missing
	private static String getAccountId(Context mContext) {
		String accountId = UserBean.getInstance().getAccountId();
		// The null test runs first, so equals is never called on null.
		if (accountId == null || accountId.equals("")
				|| accountId == "") {
			DataHelper helper = new DataHelper(mContext);
			// The query's result is not used here; the method reads UserBean again afterwards and
			// returns whatever it then holds, which can still be null or empty.
			helper.query(DataHelper.NEW_TABLE_USER);
		}
		return UserBean.getInstance().getAccountId();
	}

	public static String getQrId(Context mContext) {
		// Same reload rule as getAccountId, but public and for the QR id that the door body sends
		// as the card code.
		String qrId = UserBean.getInstance().getQrId();
		if (qrId == null || qrId.equals("")
				|| qrId == "") {
			DataHelper helper = new DataHelper(mContext);
			helper.query(DataHelper.NEW_TABLE_USER);
		}
		return UserBean.getInstance().getQrId();
	}
}
