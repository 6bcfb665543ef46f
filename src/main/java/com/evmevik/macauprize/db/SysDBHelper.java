/*
 * Keeps one SQLiteOpenHelper for the whole process over sysdb.db. createInstance builds it once,
 * the constructor opens the writable database into the public db field, and getInstance hands the
 * instance out. onCreate only logs, so tables are created by create_all_table, which asks each
 * table singleton to build its table on that field. When the stored schema version is below
 * VERSION, onUpgrade drops the same tables and then calls onCreate, which leaves the database
 * without them until create_all_table runs.
 */
package com.evmevik.macauprize.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.evmevik.macauprize.db.table.CategoryTable;
import com.evmevik.macauprize.db.table.RankDetailTable;
import com.evmevik.macauprize.db.table.RegionTable;
import com.evmevik.macauprize.db.table.ShopKindTable;
import com.evmevik.macauprize.db.table.SpLowestItemsSearchTable;
import com.evmevik.macauprize.db.table.SpLowestItemsTable;
import com.evmevik.macauprize.db.table.SpecificCategoryTable;

public class SysDBHelper extends SQLiteOpenHelper implements BaseColumns {
	/**
	 * Shared connection that the table helpers work on; it is set when the constructor's open
	 * returns, and earlier by onUpgrade.
	 */
	public SQLiteDatabase db = null;
	public static final int VERSION = 3;
	public static String DB_NAME = "sysdb.db";
	
		
	private static SysDBHelper sysDbHelper;
	 
	private SysDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		// Opening the database here runs onCreate or onUpgrade first, so the instance is returned
		// with a usable connection.
		db = this.getWritableDatabase();
	}

	public static synchronized SysDBHelper getInstance() {
		// Returns null until createInstance has been called.
		return sysDbHelper;
	}
	
	public static synchronized void createInstance(Context ctx) {
		// Later calls keep the first instance and ignore their context.
		if (sysDbHelper == null) {
			sysDbHelper = new SysDBHelper(ctx);
		}
	}
	
	private void init_update_state_table(SQLiteDatabase db) {
		ContentValues areaValues = new ContentValues();
		int i = 0;
		// Writes nine rows into update_area and thirty into update_goods, reusing one
		// ContentValues whose keys are overwritten by each put. Ids are "00" plus the index, so 3
		// gives "003" and 12 gives "0012".
		for(i=0; i<9; i++) {
			areaValues.put("area_id", "00" +String.valueOf(i) );
			areaValues.put("area_update_date", "2015-8-25");
			areaValues.put("area_touch_mask", 0);
			db.insert("update_area", null, areaValues);
		}
		
		ContentValues goodsValues = new ContentValues();
		for(i=0; i<30; i++) {
			goodsValues.put("area_id", "00" +String.valueOf(i) );
			goodsValues.put("area_update_date", "2015-8-25");
			goodsValues.put("area_touch_mask", 1);
			db.insert("update_goods", null, goodsValues);
		}
		Log.i("test", "init_update_state_table...");
	}
    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.i("test", "create database now ");
    }
    
    /**
     * Reads the db field rather than taking a connection, so it only works on an instance built
     * through createInstance.
     */
    public void create_all_table() {
		CategoryTable.getInstance().createTable(db);
		RegionTable.getInstance().createTable(db);
		SpecificCategoryTable.getInstance().createTable(db);
		ShopKindTable.getInstance().createTable(db);
		RankDetailTable.getInstance().createTable(db);
		SpLowestItemsTable.getInstance().createTable(db);
		SpLowestItemsSearchTable.getInstance().createTable(db);
	}
    
    public void drop_all_table() {
		
		CategoryTable.getInstance().dropTable(db);
		RegionTable.getInstance().dropTable(db);
		SpecificCategoryTable.getInstance().dropTable(db);
		ShopKindTable.getInstance().dropTable(db);
		RankDetailTable.getInstance().dropTable(db);
		SpLowestItemsTable.getInstance().dropTable(db);
		SpLowestItemsSearchTable.getInstance().dropTable(db);
	}
 
    /**
     * 如果数据库版本升级了，需要更新，会自动执行这个方法
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Called from getWritableDatabase in the constructor, before the field is set.
    	this.db = db;
    	// Tables are dropped before onCreate runs; since onCreate creates nothing,
    	// create_all_table has to follow.
    	drop_all_table();
        this.onCreate(db);
    }
}
