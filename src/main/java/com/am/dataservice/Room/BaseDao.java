/*
 * Generic Room DAO that entity-specific DAOs extend to insert, delete and update rows of type T.
 */
package com.am.dataservice.Room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Update;

@Dao
public interface BaseDao<T> {

    /**
     * REPLACE overwrites any row with the same primary key; the returned long is the row id of the
     * inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(T object);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(T... object);

    @Delete
    void delete(T object);

    @Delete
    void deleteAll(T... object);

    @Update
    void update(T object);
}
