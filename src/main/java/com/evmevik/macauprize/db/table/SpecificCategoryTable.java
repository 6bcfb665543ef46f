/*
 * Stores a list of specific-category items in a SQLite table where every column is text and id is
 * the primary key. One shared instance builds the insert and delete statements once. insertList
 * replaces all rows from an array of beans inside one transaction. getSpeItemList reads the rows
 * back and packs them three to a view model. createTable must have run on the database before
 * either call.
 */
package com.evmevik.macauprize.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.evmevik.macauprice.json.SpeItemListBean;
import com.evmevik.macauprize.db.model.SpeItemListViewModel;

import java.util.ArrayList;
import java.util.List;

public class SpecificCategoryTable implements BaseColumns {
	public static final String TABLE_NAME = "spe_item_list";
	public static final String ID = "id";
	public static final String DATE = "date";
	public static final String CATEGORY_ID = "category_id";
	public static final String NAME = "name";
	public static final String NEW_ADD = "new_add";
	public static final String SPE_TYPE = "spe_type";
	public static final String LINK = "link";

	private static final SpecificCategoryTable instance = new SpecificCategoryTable();

	private String insertSql;
	private String deleteSql;

	private SpecificCategoryTable() {
		// The seven values bind by position: id, date, category_id, name, new_add, spe_type, link.
		insertSql = "insert into " + TABLE_NAME + " values(?,?,?,?,?,?,?)";
		deleteSql = "delete from " + TABLE_NAME;
	}

	public static SpecificCategoryTable getInstance() {
		return instance;
	}

	public void createTable(SQLiteDatabase db) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("CREATE TABLE IF NOT EXISTS ");
		strBuf.append(TABLE_NAME);
		strBuf.append("( ");
		strBuf.append(ID);
		strBuf.append(" text not null, ");
		strBuf.append(DATE);
		strBuf.append(" text not null, ");
		strBuf.append(CATEGORY_ID);
		strBuf.append(" text not null, ");
		strBuf.append(NAME);
		strBuf.append(" text NOT NULL, ");
		strBuf.append(NEW_ADD);
		strBuf.append(" text NOT NULL, ");
		strBuf.append(SPE_TYPE);
		strBuf.append(" text NOT NULL, ");
		strBuf.append(LINK);
		strBuf.append(" text NOT NULL, ");
		// Because id is the primary key, a repeated id in the array makes an insert throw, and the
		// whole replacement rolls back together with the delete.
		strBuf.append(" PRIMARY KEY (");
		strBuf.append(ID);
		strBuf.append(" )");
		strBuf.append(");");

		db.execSQL(strBuf.toString());
		strBuf.setLength(0);
	}

	public void dropTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		}
	}

	public void insertList(SQLiteDatabase db, SpeItemListBean[] items) {
		db.beginTransaction();
		try {
			// Clearing first turns insertList into a full replacement; an empty array leaves the
			// table empty.
			db.execSQL(deleteSql);
			SpeItemListBean info;
			for (int i = 0; i < items.length; i++) {
				info = items[i];
				String[] temp = { info.getId(), info.getDate(),
						info.getCategory_id(), info.getName(), info.getNew_add(),
						info.getSpe_type(), info.getLink() };
				db.execSQL(insertSql, temp);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// groups consecutive rows into view models of up to three beans each
	public List<SpeItemListViewModel> getSpeItemList(SQLiteDatabase db) {
		List<SpeItemListViewModel> beans = new ArrayList<SpeItemListViewModel>();
		// No order is requested, so the grouping follows whatever order SQLite returns the rows
		// in.
		Cursor cursor = db.query(TABLE_NAME, new String[] { ID, DATE,
				CATEGORY_ID, NAME, NEW_ADD, SPE_TYPE, LINK }, null, null, null,
				null, null);

		if (cursor != null && cursor.getCount() != 0) {
			// Each pass uses up to three rows: the outer moveToNext takes the first and the two
			// inner calls take the next two, so the next pass starts after them. With seven rows
			// the models hold rows 1-3, 4-6 and 7, and the last model's second and third beans
			// stay unset.
			while (cursor.moveToNext()) {
				SpeItemListViewModel bean = new SpeItemListViewModel();
				SpeItemListBean bean1 = new SpeItemListBean();
				bean1.setId(cursor.getString(0));
				bean1.setDate(cursor.getString(1));
				bean1.setCategory_id(cursor.getString(2));
				bean1.setName(cursor.getString(3));
				bean1.setNew_add(cursor.getString(4));
				bean1.setSpe_type(cursor.getString(5));
				bean1.setLink(cursor.getString(6));
				bean.setFirstBean(bean1);
				// If this moveToNext fails, the cursor is past the end, so the check below and the
				// outer loop's next call also return false.
				if (cursor.moveToNext()) {
					SpeItemListBean bean2 = new SpeItemListBean();
					bean2.setId(cursor.getString(0));
					bean2.setDate(cursor.getString(1));
					bean2.setCategory_id(cursor.getString(2));
					bean2.setName(cursor.getString(3));
					bean2.setNew_add(cursor.getString(4));
					bean2.setSpe_type(cursor.getString(5));
					bean2.setLink(cursor.getString(6));
					bean.setSecondBean(bean2);
				}
				if (cursor.moveToNext()) {
					SpeItemListBean bean3 = new SpeItemListBean();
					bean3.setId(cursor.getString(0));
					bean3.setDate(cursor.getString(1));
					bean3.setCategory_id(cursor.getString(2));
					bean3.setName(cursor.getString(3));
					bean3.setNew_add(cursor.getString(4));
					bean3.setSpe_type(cursor.getString(5));
					bean3.setLink(cursor.getString(6));
					bean.setThreeBean(bean3);
				}
				beans.add(bean);
			}
			closeCursor(cursor);
			return beans;
		} else {
			closeCursor(cursor);
			return beans;
		}
	}

	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
