/*
 * Singleton for the region table, keyed by region_id. createTable builds the table. insertList
 * replaces all rows in one transaction. getRegionList reads every row into RegionBean objects.
 * getDateByRegionId returns a single region's date. Each method takes the database from its
 * caller.
 */
package com.evmevik.macauprize.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.evmevik.macauprice.json.RegionBean;

import java.util.ArrayList;
import java.util.List;

public class RegionTable implements BaseColumns{
	public static final String TABLE_NAME = "region";
	public static final String REGION_ID = "region_id";
	/**
	 * The constant is NAME, but the column it names is name_cn.
	 */
	public static final String NAME = "name_cn";
	public static final String PLACE_INCLUDE = "place_include";
	public static final String DATE_ID = "date_id";
	public static final String DATE = "date";
	public static final String NEW_ADD = "new_add";
	
	/**
	 * Positional insert of six values, matching the column order in createTable.
	 */
	public String insertSql = "insert into " + RegionTable.TABLE_NAME + " values(?,?,?,?,?,?)";
	private String deleteSql = "delete from " + RegionTable.TABLE_NAME;

	private static final RegionTable instance = new RegionTable();
	public static RegionTable getInstance()
	{
		return instance;
	}			
    
	private RegionTable() {
							  
	}

    public void createTable(SQLiteDatabase db) {
		StringBuffer sBuffer = new StringBuffer();

		sBuffer.append("CREATE TABLE IF NOT EXISTS ");
		sBuffer.append(TABLE_NAME);
		sBuffer.append("( ");
		sBuffer.append(REGION_ID);
		sBuffer.append(" text " + "not null" + ", ");
		sBuffer.append(NAME);
		sBuffer.append(" text " + "not null" + ", ");
		sBuffer.append(PLACE_INCLUDE);
		// place_include is the only column that accepts null.
		sBuffer.append(" text" + ", ");
		sBuffer.append(DATE_ID);
		sBuffer.append(" text " + "not null" + ", ");
		sBuffer.append(DATE);
		sBuffer.append(" text " + "NOT NULL" + ", ");
		sBuffer.append(NEW_ADD);
		sBuffer.append(" text " + "NOT NULL" + ", ");
		sBuffer.append(" PRIMARY KEY (");
 		sBuffer.append(REGION_ID + " )");
 		sBuffer.append(");");
		db.execSQL(sBuffer.toString());
		sBuffer.setLength(0);
	}
		
	public void dropTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		}
	}
	
	public void insertList(SQLiteDatabase db, RegionBean [] beans) {
		db.beginTransaction();
		try {
			// Clearing and refilling in one transaction, so a failed insert restores the old rows.
			db.execSQL(deleteSql);
	
			for( int i=0; i<beans.length; i++){
				RegionBean bean = beans[i];
			
				// A null field other than place_include, or a repeated region_id, makes the insert
				// fail and rolls back the whole batch.
				String [] parameter={bean.getRegion_id(), bean.getName(), bean.getPlace_include(), bean.getDate_id(), bean.getDate(), bean.getNew_add()};
				db.execSQL(insertSql, parameter);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public List<RegionBean> getRegionList(SQLiteDatabase db){
		List<RegionBean> spList = new ArrayList<RegionBean>();
		
		// Six columns are selected but only the first five are copied, so new_add stays unset on
		// each bean.
		Cursor cursor = db.query(TABLE_NAME, new String [] {REGION_ID, NAME, PLACE_INCLUDE, DATE_ID, DATE, NEW_ADD}, null, null, null, null, null, null);
		
		if(cursor == null || cursor.getCount() == 0) {
			closeCursor(cursor);
			return spList;
		}
		
		while(cursor.moveToNext()) {
			RegionBean spitem = new RegionBean();
			spitem.setRegion_id(cursor.getString(0));
			spitem.setName(cursor.getString(1));
			spitem.setPlace_include(cursor.getString(2));
			spitem.setDate_id(cursor.getString(3));
			spitem.setDate(cursor.getString(4));
			
			spList.add(spitem);
		}		
		
		closeCursor(cursor);

		return spList;

	}
	
	

	// falls back to a fixed default date when the region is not found
	public String getDateByRegionId(SQLiteDatabase db, String regionId){
		String date = "2015-01-01";
		// The id is bound as a selection argument rather than concatenated into the SQL.
		Cursor cursor = db.query(TABLE_NAME, new String [] {REGION_ID, NAME, PLACE_INCLUDE, DATE_ID, DATE, NEW_ADD}, REGION_ID + " = ?", new String [] { regionId }, null, null, null, null);
		
		if(cursor == null || cursor.getCount() == 0) {
			closeCursor(cursor);
			return date;
		}
		
		// region_id is the primary key, so at most one row matches; index 4 is the date column.
		if(cursor.moveToNext()) {
			date = cursor.getString(4);
		}
		
		closeCursor(cursor);
		return date;
	}
	

	/**
	 * Safe to call with null or an already closed cursor, which lets every early return use it.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}
}
