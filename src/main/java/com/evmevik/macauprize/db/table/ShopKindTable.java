/*
 * Defines the SQLite table for shop kinds and reads it back for display. Each row pairs a type
 * (tid, t_sort, t_name) with its category (c_id, c_sort, c_name, c_img). One shared instance
 * builds the insert and delete statements once. createTable must run before insertList, which
 * empties and refills the table inside one transaction. getCategoryList returns the rows sorted by
 * category and then type, with a "-" header entry before each new category; getListCount reports
 * how many rows are stored.
 */
package com.evmevik.macauprize.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.evmevik.macauprice.json.ShopCatBean;

import java.util.ArrayList;
import java.util.List;

public class ShopKindTable implements BaseColumns {
	public static final String TABLE_NAME = "shopkind";
	public static final String T_SORT = "t_sort";
	public static final String T_NAME = "t_name";
	public static final String T_ID = "tid";
	public static final String C_SORT = "c_sort";
	public static final String C_NAME = "c_name";
	public static final String C_IMG = "c_img";
	public static final String C_ID = "c_id";
	
	private static final ShopKindTable instance = new ShopKindTable();

	private String insertSql;
	private String deleteSql;
	
	private ShopKindTable(){
		// The column list is spelled out so _ID is left out and filled by autoincrement, and the
		// seven placeholders follow this list rather than the declared column order.
		insertSql = "insert into "+TABLE_NAME+"("+T_ID+", "+T_SORT+", "+T_NAME+", "+C_ID+", "+C_SORT+", "+C_NAME+", "+C_IMG+") values(?,?,?,?, ?,?,?)";
		deleteSql = "delete from "+TABLE_NAME;
	}
	
	public static ShopKindTable getInstance(){
		return instance;
	}
	
	public void createTable(SQLiteDatabase db) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("CREATE TABLE IF NOT EXISTS ");
		strBuf.append(TABLE_NAME);
		strBuf.append("( ");
		strBuf.append(_ID);
		strBuf.append(" INTEGER PRIMARY KEY autoincrement, ");
		strBuf.append(T_ID);
		strBuf.append(" INTEGER not null, ");
		strBuf.append(T_SORT);
		strBuf.append(" INTEGER not null, ");
		strBuf.append(T_NAME);
		strBuf.append(" text NOT NULL, ");
		strBuf.append(C_ID);
		strBuf.append(" INTEGER NOT NULL, ");
		strBuf.append(C_SORT);
		strBuf.append(" INTEGER NOT NULL, ");
		strBuf.append(C_NAME);
		strBuf.append(" text NOT NULL, ");
		strBuf.append(C_IMG);
		strBuf.append(" INTEGER NOT NULL ");
		strBuf.append(");");

		db.execSQL(strBuf.toString());
		strBuf.setLength(0);
	}
	
	public void dropTable(SQLiteDatabase db) {
		if(db!=null){
			db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
		}
	}
	
	public void insertList(SQLiteDatabase db, ShopCatBean[] items){
		db.beginTransaction();
		try {
			// The delete runs inside the transaction, so a failing insert undoes the delete too
			// and the old rows stay; an empty array leaves the table empty.
			db.execSQL(deleteSql);
			ShopCatBean info;
			for (int i = 0; i < items.length; i++) {
				info = items[i];
				String[] temp = { String.valueOf(info.getTid()), 
						String.valueOf(info.getT_sort()), info.getT_name(),  
						String.valueOf(info.getCid()), String.valueOf(info.getC_sort()), 
						info.getC_name(), info.getC_img()};
				db.execSQL(insertSql, temp);
			}
			db.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful was not reached, endTransaction rolls back everything
			// done since beginTransaction.
			db.endTransaction();
		}
	}
	
	public int getListCount(SQLiteDatabase db) {
		Cursor cursor = db.query(TABLE_NAME, new String[] { T_ID,  T_SORT, T_NAME,
				C_ID,C_SORT, C_NAME, C_IMG }, null,
				null, null, null, null);
		int count = 0;
		if (cursor != null) {
			cursor.getCount();
		}
		// The count is taken only after moveToNext succeeds, so an empty table returns 0.
		if (cursor.moveToNext()) {
			count = cursor.getCount();
		}
		closeCursor(cursor);
		return count;
	}
	
	public List<ShopCatBean> getCategoryList(SQLiteDatabase db){
		List<ShopCatBean> beans = new ArrayList<ShopCatBean>();
		
		Cursor cursor = db.query(TABLE_NAME, new String[] { T_ID, 
				 T_SORT, T_NAME,  C_ID,C_SORT, C_NAME, C_IMG }, null,
				null, null, null, C_SORT+" asc, "+T_SORT+" asc");
		if (cursor != null&&cursor.getCount()!=0) {
			// Starting at -1 forces a header before the first row, provided no real category id is
			// -1. For rows (cid 5: types A, B) then (cid 7: type C) the list becomes header 5, A,
			// B, header 7, C, which is five entries.
			int last_Cid = -1;
			while (cursor.moveToNext()) {
				ShopCatBean bean;
				// a "-" header entry precedes the first row of each category
				 if (cursor.getInt(3)!=last_Cid) {
					bean = new ShopCatBean();
					bean.setTid(cursor.getInt(0));
					bean.setT_sort(cursor.getInt(1));
					bean.setT_name("-");
					bean.setCid(cursor.getInt(3));
					bean.setC_sort(cursor.getInt(4));
					bean.setC_name(cursor.getString(5));
					bean.setC_img(cursor.getString(6));
					last_Cid = cursor.getInt(3);
					beans.add(bean);
				}
				
				bean = new ShopCatBean();
				bean.setTid(cursor.getInt(0));
				bean.setT_sort(cursor.getInt(1));
				bean.setT_name(cursor.getString(2));
				bean.setCid(cursor.getInt(3));
				bean.setC_sort(cursor.getInt(4));
				bean.setC_name(cursor.getString(5));
				bean.setC_img(cursor.getString(6));
				beans.add(bean);
				
			}
		}

		closeCursor(cursor);
		return beans;
	}
	
	/**
	 * Skips null and already closed cursors, so callers can pass any cursor they got back.
	 */
	protected void closeCursor(Cursor cursor){
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
	}
}
