package com.qualelor.mehe.models.category;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface CategoryDao {

    /**
     * The splash inserts the same ids at each start, so a stored category is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Category category);

    @Query("SELECT * FROM CATEGORIES WHERE IS_NEWS = 1")
    List<Category> getNewsCategories();
}
