/*
 * Gives access to the userData table: a replacing insert and a query that can be observed through
 * LiveData.
 */
package com.priletia.aspen.mobile.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.priletia.aspen.mobile.model.UserData

@Dao
abstract class UserDao {
    /**
     * REPLACE makes an insert with an existing primary key overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(user: UserData)

    /**
     * There is no WHERE clause, so if several rows exist, only the first row returned is
     * delivered.
     */
    @Query("SELECT * FROM userData")
    abstract fun getUser(): LiveData<UserData>
}
