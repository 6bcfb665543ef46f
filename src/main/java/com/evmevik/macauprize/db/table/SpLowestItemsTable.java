/*
 * Stores the lowest price per item in a SQLite table keyed by items_id, with name, quantity text
 * and minimum price. One shared instance builds its insert and delete statements once. insertList
 * replaces the whole table from an array of beans inside one transaction. getList reads the rows
 * back into new beans, all of them or only those matching a substring search.
 */
package com.evmevik.macauprize.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.evmevik.macauprice.json.SpMarketLowestItems;

import java.util.ArrayList;
import java.util.List;

public class SpLowestItemsTable implements BaseColumns {
	public static final String TABLE_NAME = "sp_lowest_items";
	public static final String ITEMS_ID = "items_id";
	public static final String QUANTITY = "quantity";
	public static final String MIN_PRICE = "min_price";
	public static final String NAME = "name";
	
	private static final SpLowestItemsTable instance = new SpLowestItemsTable();

	private String insertSql;
	private String deleteSql;
	
	private SpLowestItemsTable(){
		// Values bind by position in createTable's column order: items_id, name, quantity,
		// min_price.
		insertSql = "insert into "+TABLE_NAME+" values(?,?,?,?)";
		deleteSql = "delete from "+TABLE_NAME;
	}
	
	public static SpLowestItemsTable getInstance(){
		return instance;
	}
	
	public void createTable(SQLiteDatabase db) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("CREATE TABLE IF NOT EXISTS ");
		strBuf.append(TABLE_NAME);
		strBuf.append("( ");
		strBuf.append(ITEMS_ID);
		strBuf.append(" INTEGER not null, ");
		strBuf.append(NAME);
		strBuf.append(" text not null, ");
		strBuf.append(QUANTITY);
		strBuf.append(" text not null, ");
		strBuf.append(MIN_PRICE);
		strBuf.append(" real NOT NULL, ");
		// items_id is the primary key, so two beans with the same id in one array make execSQL
		// throw, and the transaction then rolls back, including the delete.
		strBuf.append(" PRIMARY KEY (");
		strBuf.append(ITEMS_ID);
		strBuf.append(" )");
		strBuf.append(");");

		db.execSQL(strBuf.toString());
		strBuf.setLength(0);
	}
	
	public void dropTable(SQLiteDatabase db) {
		if(db!=null){
			db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
		}
	}
	
	public void insertList(SQLiteDatabase db, SpMarketLowestItems[] items){
		db.beginTransaction();
		try {
			// Clearing first makes insertList a full replacement rather than a merge; an empty
			// array leaves the table empty.
			db.execSQL(deleteSql);
			SpMarketLowestItems info;
			for (int i = 0; i < items.length; i++) {
				info = items[i];
				String[] temp = { String.valueOf(info.getItems_id()), info.getName(),  
								  info.getQuantity(),String.valueOf(info.getMin_price()) };
				db.execSQL(insertSql, temp);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public List<SpMarketLowestItems> getList(SQLiteDatabase db, String search){
		List<SpMarketLowestItems> beans = new ArrayList<SpMarketLowestItems>();
		String sql = "";
		String[] args = null;
		// search must be non-null; an empty string returns every row without filtering.
		if(search.equals("")){
			sql = "select items_id, name, quantity, min_price "+
			" from " +TABLE_NAME;
		}else{
			sql = "select items_id, name, quantity, min_price "+
					" from " +TABLE_NAME+
					" where "+NAME+" like ?"+
					" or "+QUANTITY+" like ?"+
					" or "+MIN_PRICE+" like ?";
			String pattern = "%"+search+"%";
			args = new String[] { pattern, pattern, pattern };
		}
		
		Cursor cursor = db.rawQuery(sql, args);
		
		if (cursor != null&&cursor.getCount()!=0) {
			SpMarketLowestItems bean;
			while (cursor.moveToNext()) {
				bean = new SpMarketLowestItems();
				bean.setItems_id(cursor.getInt(0));
				bean.setName(cursor.getString(1));
				bean.setQuantity(cursor.getString(2));
				// Index 3 is min_price, read back as a float.
				bean.setMin_price(cursor.getFloat(3));
				beans.add(bean);
			}
			closeCursor(cursor);
			return beans;
		}else{
			closeCursor(cursor);
			return beans;
		}
	}
	
	protected void closeCursor(Cursor cursor){
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
	}
}
