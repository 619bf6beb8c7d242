/*
 * Wraps DBOpenHelper for the database baobanClient.db at version 5 and keeps the user's row in the
 * newuserInfo table. getContentValues turns a login JSON object into column values for insertInfo
 * or the update methods, and query copies the first stored row back into the UserBean singleton.
 * Each public method opens the writable database into the shared db field, runs one statement and
 * closes it, so no connection is held between calls.
 */
package com.dalderen.arbp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalderen.arbp.base.UserBean;

import org.json.JSONObject;

public class DataHelper {
    /**
     * Reassigned by each method and closed before it returns, so between calls it refers to a
     * closed database.
     */
    private SQLiteDatabase db;
    private DBOpenHelper dbHelper;
    private final String DB_NAME = "baobanClient.db";
    /**
     * Raising this makes DBOpenHelper run onUpgrade, which only creates the user table when it is
     * absent.
     */
    private final int DB_VERSION = 5;
    public static String NEW_TABLE_USER = "newuserInfo";

    public DataHelper(Context context) {
        dbHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 向相应的数据表中增加一些相应的信息
     *
     * @param cValue
     * @param TABLE_NAME
     */
    public void insertInfo(ContentValues cValue, String TABLE_NAME) {
        // Failures are printed and swallowed, and the row id from insert is not checked, so the
        // caller cannot tell whether the row was stored.
        try {
            db = dbHelper.getWritableDatabase();

            db.insert(TABLE_NAME, null, cValue);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户信息
     *
     * @param delete_id
     * @param TABLE_NAME
     */
    public void delete(int delete_id, String TABLE_NAME) {
        // Unlike the other writers this has no try block, so SQLite errors reach the caller.
        db = dbHelper.getWritableDatabase();

        String whereClause = "_id=?";
        String[] whereArgs = {String.valueOf(delete_id)};

        db.delete(TABLE_NAME, whereClause, whereArgs);

        db.close();
    }

    public void updateUserInfo(ContentValues cValue, String TABLE_NAME) {
        try {
            db = dbHelper.getWritableDatabase();

            String whereClause = "_id=?";

            // Always targets the row whose _id is 1, whatever row the values came from; if no such
            // row exists nothing changes.
            String[] whereArgs = {"1"};
            db.update(TABLE_NAME, cValue, whereClause, whereArgs);

            db.close();
        } catch (Exception e) {
            Log.e("updateUserInfo", e.getMessage());
        }
    }

    public void updateInfo(ContentValues cValue) {
        try {
            db = dbHelper.getWritableDatabase();

            String whereClause = "accountId=?";

            // Matches rows by the account id currently held in UserBean, so query or a setter must
            // have filled it first; with no matching row the update changes nothing.
            String[] whereArgs = {UserBean.getInstance().getAccountId()};
            db.update(NEW_TABLE_USER, cValue, whereClause, whereArgs);

            db.close();
        } catch (Exception e) {
            Log.e("updateUserInfo", e.getMessage());
        }
    }

    /**
     * 修改相应的信息
     *
     * @param TABLE_NAME
     */
    private void update(String TABLE_NAME) {
        db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("snumber", "101003");
        // 第一个参数：修改的数据表
        // 第二个参数：指定要进行修改的字段的名称和值
        // 第三个参数：指定where字句
        String whereClause = "id=?";
        String[] whereArgs = {String.valueOf(1)};
        db.update(TABLE_NAME, values, whereClause, whereArgs);

        db.close();

    }

    /**
     * 查询相应的用户
     *
     * @param TABLE_NAME
     */
    public boolean query(String TABLE_NAME) {
        // Reads only the first row the table returns, with no ordering, and copies twelve columns
        // into UserBean; statusCode, icId, nfcId, fpId, billCount and score are not copied, and
        // loginTime goes to setCurrentTime. Returns true once all setters ran, false for an empty
        // table.
        boolean data = false;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {

                UserBean.getInstance().setMobilephone(cursor.getString(cursor.getColumnIndex("mobilephone")));// 手机号
                UserBean.getInstance().setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
                // 用户ID
                UserBean.getInstance().setQrId(cursor.getString(cursor.getColumnIndex("qrId")));
                UserBean.getInstance().setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
                UserBean.getInstance().setCurrentTime(cursor.getString(cursor.getColumnIndex("loginTime")));
                UserBean.getInstance().setEmail(cursor.getString(cursor.getColumnIndex("email")));
                UserBean.getInstance().setAccountCode(cursor.getString(cursor.getColumnIndex("accountCode")));
                UserBean.getInstance().setLoginId(cursor.getString(cursor.getColumnIndex("loginId")));
                UserBean.getInstance().setSex(cursor.getString(cursor.getColumnIndex("sex")));

                UserBean.getInstance().setHeadPath(cursor.getString(cursor.getColumnIndex("headPath")));
                UserBean.getInstance().setToken(cursor.getString(cursor.getColumnIndex("token")));
                UserBean.getInstance().setCompanies(cursor.getString(cursor.getColumnIndex("companies")));
                data = true;
            } else {
                data = false;
            }
            if (cursor != null) {
                cursor.close();
                db.close();
            }
        } catch (Exception mE) {
            // If a column is missing, getColumnIndex gives -1 and reading it fails, landing here;
            // the result stays false, but UserBean may already hold the fields set before that
            // column.
            if (cursor != null) {
                cursor.close();
                db.close();
            }

        }
        return data;
    }

    /**
     * 调用该方法输入Pid查找数据
     *
     * @param Pid
     */
    public void getPlayDataPid(String Pid) {
        db = dbHelper.getWritableDatabase();

        // 按id查询资料
        Cursor cursor = db.query(true, "baobanClient.db", new String[]{"name", "id"},
                "id = ?", new String[]{Pid}, null, null, null, null);

        if (cursor.moveToFirst()) {

            String fnumber = cursor.getString(cursor.getColumnIndex("name"));

        }
        cursor.close();
        db.close();
    }

    /**
     * 调用该方法获得ContentValues对象
     *
     * @param json
     * @return
     */
    public ContentValues getContentValues(JSONObject json) {
        // A missing key makes getString throw, which is caught, so the method returns the values
        // put so far rather than null: with no icId key, only accountId through accountCode are
        // present.
        ContentValues cValue = null;
        try {

            cValue = new ContentValues();
            cValue.put("accountId", json.getString("accountId"));
            cValue.put("statusCode", json.getString("statusCode"));
            cValue.put("loginId", json.getString("loginId"));
            cValue.put("loginName", json.getString("loginName"));
            cValue.put("qrId", json.getString("qrId"));
            cValue.put("mobilephone", json.getString("mobilephone"));
            cValue.put("email", json.getString("email"));
            cValue.put("token", json.getString("token"));
            cValue.put("accountCode", json.getString("accountCode"));

            cValue.put("icId", json.getString("icId"));
            cValue.put("nfcId", json.getString("nfcId"));
            cValue.put("fpId", json.getString("fpId"));

            // loginTime stores the server's currentTime minus the device clock, an offset in
            // milliseconds: a server value of 1000500 read when the device clock is 1000000 gives
            // "500". A non-numeric currentTime throws and stops filling before headPath.
            long time = Long.parseLong(json.getString("currentTime"))
                    - System.currentTimeMillis();

            cValue.put("headPath", json.getString("headPath"));
            cValue.put("loginTime", time + "");
            cValue.put("sex", json.getString("sex"));
            cValue.put("score", json.getString("score"));
            cValue.put("billCount", json.getString("billCount"));
            // The companies array is kept as its JSON text, which query hands back to
            // UserBean.setCompanies as a string.
            cValue.put("companies", json.getJSONArray("companies").toString());

        } catch (Exception mE) {
            mE.printStackTrace();
        }
        return cValue;
    }
}
