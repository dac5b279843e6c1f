/*
 * Implements CategoryDao over a RoomDatabase. insert binds a Category's five fields into a
 * prepared INSERT OR REPLACE inside a transaction. getNewsCategories runs the news query and
 * rebuilds each row into a Category through its setters.
 */
package com.qualelor.mehe.models.category;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Written by hand in the form that Room 1.1's compiler gives, since the build does not run it.
 */
public class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategory;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholders follow the column order in createQuery, so bind positions 1 to 5 must stay
    // in that same order.
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CATEGORIES`(`ID`,`TITLE`,`DISPLAY`,`IS_NEWS`,`IS_CHECKED`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getId());
        // A null title or display is bound as SQL NULL instead of being passed to bindString.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDisplay() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplay());
        }
        // Booleans are bound as 1 or 0, which is how getNewsCategories reads them back.
        stmt.bindLong(4, value.isNews() ? 1 : 0);
        stmt.bindLong(5, value.isChecked() ? 1 : 0);
      }
    };
  }

  @Override
  public void insert(Category category) {
    // endTransaction in finally rolls back unless setTransactionSuccessful was reached, so a
    // failed insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Category> getNewsCategories() {
    final String _sql = "SELECT * FROM CATEGORIES WHERE IS_NEWS = ?";
    // The second argument is the number of bind arguments; the single placeholder is bound to 1,
    // which selects only news rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, 1);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, and a missing column throws instead of reading the wrong
      // one.
      final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfMTitle = _cursor.getColumnIndexOrThrow("TITLE");
      final int _cursorIndexOfMDisplay = _cursor.getColumnIndexOrThrow("DISPLAY");
      final int _cursorIndexOfMIsNews = _cursor.getColumnIndexOrThrow("IS_NEWS");
      final int _cursorIndexOfMIsChecked = _cursor.getColumnIndexOrThrow("IS_CHECKED");
      // An empty result gives an empty list, never null.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category _item = new Category();
        _item.setId(_cursor.getLong(_cursorIndexOfMId));
        _item.setTitle(_cursor.getString(_cursorIndexOfMTitle));
        _item.setDisplay(_cursor.getString(_cursorIndexOfMDisplay));
        _item.setNews(_cursor.getInt(_cursorIndexOfMIsNews) != 0);
        _item.setChecked(_cursor.getInt(_cursorIndexOfMIsChecked) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is released back to its pool even when reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
