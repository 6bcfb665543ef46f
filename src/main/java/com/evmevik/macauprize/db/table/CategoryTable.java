/*
 * Singleton wrapper around the category table. createTable builds the table with id as its primary
 * key. insertList replaces all rows in one transaction and appends a language-dependent "all" row
 * with id 1000. getCategoryList reads the rows back and packs them three at a time into
 * CategoryViewModel objects, mapping id 1000 to 0. Callers pass the database in, and the class
 * holds no connection of its own.
 */
package com.evmevik.macauprize.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.evmevik.macauprice.app.SysApplication;
import com.evmevik.macauprice.json.CategoryBean;
import com.evmevik.macauprize.db.model.CategoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryTable implements BaseColumns{
	public static final String TABLE_NAME = "category";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String IMG_NAME = "img_name";
	public static final String THUMBNAIL = "thumbnail";
	public static final String NEW_ADD = "new_add";
	
	/**
	 * Positional insert of five values, so the parameter order must match the column order in
	 * createTable: id, name, img_name, thumbnail, new_add.
	 */
	private String insertSql = "insert into " + CategoryTable.TABLE_NAME + " values(?,?,?,?,?)";
	private String deleteSql = "delete from " + CategoryTable.TABLE_NAME;

	private static final CategoryTable instance = new CategoryTable();
	public static CategoryTable getInstance()
	{
		return instance;
	}			
    
	private CategoryTable() {
							  
	}

    public void createTable(SQLiteDatabase db) {
		StringBuffer sBuffer = new StringBuffer();

		sBuffer.append("CREATE TABLE IF NOT EXISTS ");
		sBuffer.append(TABLE_NAME);
		sBuffer.append("( ");
		sBuffer.append(ID);
		sBuffer.append(" INTEGER " + "not null" + ", ");
		sBuffer.append(NAME);
		sBuffer.append(" text " + "not null" + ", ");
		sBuffer.append(IMG_NAME);
		sBuffer.append(" text " + "not null" + ", ");
		sBuffer.append(THUMBNAIL);
		sBuffer.append(" text " + "NOT NULL" + ", ");
		sBuffer.append(NEW_ADD);
		sBuffer.append(" text " + "NOT NULL" + ", ");
		sBuffer.append(" PRIMARY KEY (");
 		sBuffer.append(ID + " )");
 		sBuffer.append(");");
		db.execSQL(sBuffer.toString());
		sBuffer.setLength(0);
	}
		
	public void dropTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		}
	}
	
	public void insertList(SQLiteDatabase db, CategoryBean [] beans) {
		db.beginTransaction();
		try {
			// Clearing first inside the transaction makes the table hold only the new list. If any
			// later insert throws, endTransaction runs without success and the old rows come back.
			db.execSQL(deleteSql);
	
			for( int i=0; i<beans.length; i++){
				CategoryBean bean = beans[i];
			
				// Every column is NOT NULL and id is the primary key. A null field, a repeated id,
				// or an id of 1000 makes an insert fail, and the whole batch rolls back.
				String [] parameter={String.valueOf(bean.getId()), bean.getName(), bean.getImg_name(), bean.getThumbnail(), bean.getNew_add()};
				db.execSQL(insertSql, parameter);
			}
		
			// extra "all" entry with the fixed id 1000
			String strAll;
			if(SysApplication.SysLan.equals("cn"))
				strAll = "全部";
			else if(SysApplication.SysLan.equals("pt"))
				strAll = "all check";
			else
				strAll = "All check";
			// The "all" row is stored with new_add set to "false".
			String [] parameter2={"1000", strAll, "trolley@2x.png", "trolley_t@2x.png", "false"};
			db.execSQL(insertSql, parameter2);
		
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	// groups the rows three per view model
	public List<CategoryViewModel> getCategoryList(SQLiteDatabase db){
		List<CategoryViewModel> spList = new ArrayList<CategoryViewModel>();
		
		// Only four columns are read, so new_add is never copied onto the beans.
		Cursor cursor = db.query(TABLE_NAME, new String [] {ID, NAME, IMG_NAME, THUMBNAIL}, null, null, null, null, null);
		
		if(cursor == null || cursor.getCount() == 0) {
			closeCursor(cursor);
			return spList;
		}
		
		// Each pass consumes up to three rows. For example, seven rows give view models holding 3,
		// 3 and 1 beans, and the last one has null second and third slots. After a failed inner
		// moveToNext the cursor sits past the end, so the outer loop stops.
		while(cursor.moveToNext()) {
			CategoryViewModel viewModel = new CategoryViewModel();
			CategoryBean spitem = new CategoryBean();
			// The "all" row's id 1000 is turned into 0 in every position.
			spitem.setId(cursor.getInt(0) == 1000 ? 0 : cursor.getInt(0));
			spitem.setName(cursor.getString(1));
			spitem.setImg_name(cursor.getString(2));
			spitem.setThumbnail(cursor.getString(3));
			
			viewModel.setFirstBean(spitem);
			
			if(cursor.moveToNext()){
				CategoryBean secondSpItem = new CategoryBean();
				// Same 1000-to-0 mapping as for the first slot.
				int nId2 = cursor.getInt(0);
				if(nId2 == 1000)
					nId2 = 0;
				secondSpItem.setId(nId2);
				secondSpItem.setName(cursor.getString(1));
				secondSpItem.setImg_name(cursor.getString(2));
				secondSpItem.setThumbnail(cursor.getString(3));
				viewModel.setSecondBean(secondSpItem);
			}
			
			if(cursor.moveToNext()){
				CategoryBean threeSpItem = new CategoryBean();
				int nId3 = cursor.getInt(0);
				if(nId3 == 1000)
					nId3 = 0;
				threeSpItem.setId(nId3);
				threeSpItem.setName(cursor.getString(1));
				threeSpItem.setImg_name(cursor.getString(2));
				threeSpItem.setThumbnail(cursor.getString(3));
				viewModel.setThreeBean(threeSpItem);
			}
			
			spList.add(viewModel);
		}		
		
		closeCursor(cursor);

		return spList;

	}
	
	

	/**
	 * Tolerates a null or already closed cursor, so every exit path can call it.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}
}
