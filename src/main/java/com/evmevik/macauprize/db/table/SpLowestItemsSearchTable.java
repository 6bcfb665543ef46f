/*
 * Defines a SQLite table of lowest-price search rows keyed by mid, holding item id, name,
 * quantity, minimum price, date id, market and price. One shared instance builds the insert and
 * delete SQL once. createTable must run before insertList, which clears the table and writes its
 * row inside one transaction. getList reads rows back, either all of them or those whose market,
 * quantity or price contains the search text, and maps each into a search bean.
 */
package com.evmevik.macauprize.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.evmevik.macauprice.json.SpMarketLowestItemsQRSearch;

import java.util.ArrayList;
import java.util.List;

public class SpLowestItemsSearchTable implements BaseColumns {
	public static final String TABLE_NAME = "sp_lowest_items_QRsearch";
	public static final String DATE_ID = "date_id";
	public static final String MID = "mid";
	public static final String PRICE = "price";
	public static final String MARKET = "market";
	public static final String ITEMS_ID = "items_id";
    public static final String QUANTITY = "quantity";
	public static final String MIN_PRICE = "min_price";
	public static final String NAME = "name";
	
	private static final SpLowestItemsSearchTable instance = new SpLowestItemsSearchTable();

	private String insertSql;
	private String deleteSql;
	
	private SpLowestItemsSearchTable(){
		// No column list is given, so the eight values bind by position in createTable's order:
		// items_id, name, quantity, min_price, date_id, mid, price, market.
		insertSql = "insert into "+TABLE_NAME+" values(?,?,?,?,?,?,?,?)";
		deleteSql = "delete from "+TABLE_NAME;
	}
	
	public static SpLowestItemsSearchTable getInstance(){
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
		strBuf.append(DATE_ID);
		strBuf.append(" INTEGER NOT NULL, ");
		strBuf.append(MID);
		strBuf.append(" INTEGER NOT NULL, ");
		strBuf.append(PRICE);
		strBuf.append(" real NOT NULL, ");
		strBuf.append(MARKET);
		strBuf.append(" text NOT NULL, ");
		// mid is the primary key, so a second insert with the same mid fails with a constraint
		// error and the transaction rolls back.
		strBuf.append(" PRIMARY KEY (");
		strBuf.append(MID);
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
	
	// inserts one fixed placeholder row; the passed items are not used
	public void insertList(SQLiteDatabase db, SpMarketLowestItemsQRSearch[] items){
		db.beginTransaction();
		try {
			db.execSQL(deleteSql);
			for (int i = 0; i < 1; i++) {
				Object[] temp = {"1", "--", "--", "0.0", "2", "22", "\u6765\u6765", "25"};
				db.execSQL(insertSql, temp);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public List<SpMarketLowestItemsQRSearch> getList(SQLiteDatabase db, String search){
		List<SpMarketLowestItemsQRSearch> beans = new ArrayList<SpMarketLowestItemsQRSearch>();
		String sql = "";
		String[] args = null;
		// search must not be null, because equals is called on it; an empty string selects every
		// row.
		if(search.equals("")){
			sql = "select items_id, name, quantity, min_price "+
			" from " +TABLE_NAME;
		}else{
			sql = "select items_id, name, quantity, min_price "+
					" from " +TABLE_NAME+
					" where "+MARKET+" like ?"+
					" or "+QUANTITY+" like ?"+
					" or "+PRICE+" like ?";
			// Wrapping the text as %text% lets LIKE match it anywhere, and any % or _ in search
			// also act as wildcards. For search "25" the pattern "%25%" matches a price of 25.0
			// (compared as the text "25.0") or a quantity of "250g".
			String pattern = "%"+search+"%";
			args = new String[] { pattern, pattern, pattern };
		}
		
		Cursor cursor = db.rawQuery(sql, args);
		
		// Logs the name of every selected column on each call.
		for(int i=0; i<cursor.getColumnCount(); i++){
			Log.i("TAG","column-----------------name:"+cursor.getColumnName(i));
		}
		
		if (cursor != null&&cursor.getCount()!=0) {
			SpMarketLowestItemsQRSearch bean;
			while (cursor.moveToNext()) {
				bean = new SpMarketLowestItemsQRSearch();
				// Columns are read by their position in the select list: 0 is items_id, 1 is name,
				// 2 is quantity.
				bean.setId(cursor.getInt(0));
				bean.setItem(cursor.getString(1));
				bean.setQuantity(cursor.getString(2));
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
