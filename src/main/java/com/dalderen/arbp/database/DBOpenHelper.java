/*
 * SQLiteOpenHelper for the local user table newuserInfo. onCreate builds it with an autoincrement
 * _id and text columns, but only after tabIsExist finds no table of that name in sqlite_master,
 * and onUpgrade just calls onCreate. So a version bump creates the table if it is missing but
 * leaves an existing one, with its columns and rows, as it was.
 */
package com.dalderen.arbp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * user
 */
public class DBOpenHelper extends SQLiteOpenHelper {
      public static String NEW_TABLE_USER="newuserInfo";

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String userInfoDta="CREATE TABLE "+NEW_TABLE_USER+" (_id integer primary key autoincrement,accountId text,statusCode text,loginId text,email text,mobilephone text,token text,accountCode text,loginName text,qrId text,icId text,nfcId text,fpId text,loginTime text,sex text,billCount text,score text,companies text,headPath text);";
            // The guard lets onUpgrade reuse onCreate without CREATE TABLE failing on a table that
            // already exists.
            if(!tabIsExist(db,NEW_TABLE_USER)){
                db.execSQL(userInfoDta);
            }
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    public boolean tabIsExist(SQLiteDatabase db, String tabName){
        boolean result = false;
        // Walks every table name and compares with equals, so the match is exact and
        // case-sensitive; the loop stops at the first hit.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
        while (cursor.moveToNext()) {
            //遍历出表名
            String name = cursor.getString(0);
            if(name.equals(tabName)){
                result = true ;
                break;
            }
        }
        cursor.close();
        return result;
    }
}
