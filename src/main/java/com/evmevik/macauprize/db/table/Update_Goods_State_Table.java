/*
 * Defines the schema for a SQLite table that records update state per goods entry: a goods id as
 * primary key, plus update date, touch mask and new-add value, all stored as text. Only creating
 * and dropping the table touch the database here. One shared instance also builds insert and
 * delete statements in its constructor.
 */
package com.evmevik.macauprize.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class Update_Goods_State_Table implements BaseColumns {
	public static final String TABLE_NAME = "update_goods";
	public static final String GOODS_ID = "goods_id";
	public static final String GOODS_UPDATE_DATE = "goods_update_date";
	public static final String GOODS_TOUCH_MASK = "goods_touch_mask";
	public static final String GOODS_NEW_ADD = "goods_new_add";
	
	private static final Update_Goods_State_Table instance = new Update_Goods_State_Table();

	private String insertSql;
	private String deleteSql;
	
	private Update_Goods_State_Table(){
		// The four values bind by position: goods_id, goods_update_date, goods_touch_mask,
		// goods_new_add.
		insertSql = "insert into "+TABLE_NAME+" values(?,?,?,?)";
		deleteSql = "delete from "+TABLE_NAME;
	}
	
	public static Update_Goods_State_Table getInstance(){
		return instance;
	}
	
	public void createTable(SQLiteDatabase db) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("CREATE TABLE IF NOT EXISTS ");
		strBuf.append(TABLE_NAME);
		strBuf.append("( ");
		strBuf.append(GOODS_ID);
		strBuf.append(" text not null, ");
		strBuf.append(GOODS_UPDATE_DATE);
		strBuf.append(" text not null, ");
		strBuf.append(GOODS_TOUCH_MASK);
		strBuf.append(" text not null, ");
		strBuf.append(GOODS_NEW_ADD);
		strBuf.append(" text not null, ");
		// Making goods_id the primary key allows only one row per goods id; inserting the same id
		// again fails with a constraint error.
		strBuf.append(" PRIMARY KEY (");
		strBuf.append(GOODS_ID);
		strBuf.append(" )");
		strBuf.append(");");

		db.execSQL(strBuf.toString());
		strBuf.setLength(0);
	}
	
	public void dropTable(SQLiteDatabase db) {
		// db must be non-null here; IF EXISTS makes dropping a missing table a no-op.
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
	}
	
	/**
	 * Skips null and already closed cursors, so calling it twice is harmless.
	 */
	protected void closeCursor(Cursor cursor){
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
	}
}
