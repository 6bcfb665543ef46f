/*
 * Singleton access to the rank_detail table. createTable adds an autoincrement _id ahead of seven
 * data columns. insertList replaces all rows in one transaction. getLowPriceRidSpIdList reads rows
 * ordered by category_id and inserts a placeholder header bean before the first row of each
 * category. The database is always passed in by the caller.
 */
package com.evmevik.macauprize.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.evmevik.macauprice.json.RankDetailBean;

import java.util.ArrayList;
import java.util.List;

public class RankDetailTable implements BaseColumns{
	public static final String TABLE_NAME = "rank_detail";
	public static final String DATE_ID = "date_id";
	public static final String ITEM_ID = "items_id";
	public static final String CATEGORY_ID = "category_id";
	public static final String CAT = "cat";
	public static final String ITEM = "item";
	public static final String QUANTITY = "quantity";
	public static final String PRICE = "price";
	
	/**
	 * Lists the columns explicitly so SQLite fills _id itself.
	 */
	private String insertSql = "insert into " + RankDetailTable.TABLE_NAME + "(date_id, items_id, category_id, cat, item, quantity, price) values(?,?,?,?, ?,?,?)";
	private String deleteSql = "delete from " + RankDetailTable.TABLE_NAME;
	/**
	 * Ordering by category_id is what lets the reader find group boundaries by comparing each row
	 * with the previous one. Without it, a category could get several headers.
	 */
	private String querySql = "select date_id, items_id, category_id, cat, item, quantity, price from " + TABLE_NAME + " order by category_id asc";
	
	private static final RankDetailTable instance = new RankDetailTable();
	public static RankDetailTable getInstance()
	{
		return instance;
	}			
    
	private RankDetailTable() {
							  
	}

    public void createTable(SQLiteDatabase db) {
		StringBuffer sBuffer = new StringBuffer();

		sBuffer.append("CREATE TABLE IF NOT EXISTS ");
		sBuffer.append(TABLE_NAME);
		sBuffer.append("( ");
		sBuffer.append(_ID);
		sBuffer.append(" INTEGER " + "PRIMARY KEY autoincrement" + ", ");
		sBuffer.append(DATE_ID);
		sBuffer.append(" INTEGER " + "not null" + ", ");
		sBuffer.append(ITEM_ID);
		sBuffer.append(" INTEGER " + "not null" + ", ");
		sBuffer.append(CATEGORY_ID);
		sBuffer.append(" INTEGER " + "not null" + ", ");
		sBuffer.append(CAT);
		sBuffer.append(" text " + "not null" + ", ");
		sBuffer.append(ITEM);
		sBuffer.append(" text " + "not null" + ", ");
		sBuffer.append(QUANTITY);
		sBuffer.append(" text " + "not null" + ", ");
		sBuffer.append(PRICE);
		sBuffer.append(" real " + "not null ");
 		sBuffer.append(");");
		db.execSQL(sBuffer.toString());
		sBuffer.setLength(0);
	}
		
	public void dropTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		}
	}
	
	public void insertList(SQLiteDatabase db, RankDetailBean [] beans) {
		db.beginTransaction();
		try {
			// Delete and inserts share one transaction; a failure anywhere rolls back to the
			// previous rows.
			db.execSQL(deleteSql);
	
			for( int i=0; i<beans.length; i++){
				RankDetailBean bean = beans[i];
			
				// Price is bound as text, and the column's real affinity converts it back to a
				// number on storage.
				String [] parameter={String.valueOf(bean.getDate_id()), String.valueOf(bean.getItems_id()), String.valueOf(bean.getCategory_id()), bean.getCat(), bean.getItem(), bean.getQuantity(), String.valueOf(bean.getPrice())};
				db.execSQL(insertSql, parameter);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// a placeholder header row is added before the rows of each category
	public List<RankDetailBean> getLowPriceRidSpIdList(SQLiteDatabase db){
		List<RankDetailBean> idList = new ArrayList<RankDetailBean>();
		Cursor cursor = db.rawQuery(querySql, null);
		// Starting at -1 means the first row always gets a header, as long as no category id is
		// -1.
		int preCatId = -1;
		
		if(cursor == null || cursor.getCount() == 0) {
			closeCursor(cursor);
			return idList;
		}
		
		while(cursor.moveToNext()){			
			// For example, category ids 2, 2, 5 produce header(2), row, row, header(5), row: five
			// beans from three rows.
			if(cursor.getInt(2) != preCatId){
				RankDetailBean spitem = new RankDetailBean();
				spitem.setCat(cursor.getString(3));
				spitem.setCategory_id(cursor.getInt(2));
				// The -1 ids, "-" texts and -0.00 price set the header apart from data rows while
				// it keeps the category's name and id.
				spitem.setDate_id(-1);
				spitem.setItem("-");
				spitem.setItems_id(-1);
				spitem.setPrice(-0.00f);
				spitem.setQuantity("-");
				idList.add(spitem);
			}
			
			// Updated after the header check so the next row compares against this row's category.
			preCatId = cursor.getInt(2);

			RankDetailBean spitem = new RankDetailBean();
			spitem.setDate_id(cursor.getInt(0));
			spitem.setItems_id(cursor.getInt(1));
			spitem.setCategory_id(cursor.getInt(2));
			spitem.setCat(cursor.getString(3));
			spitem.setItem(cursor.getString(4));
			spitem.setQuantity(cursor.getString(5));
			// Price is read back as a float, so real values are narrowed from double.
			spitem.setPrice(cursor.getFloat(6));
			
			idList.add(spitem);

		}
		
		closeCursor(cursor);

		return idList;
	}

	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}
}
