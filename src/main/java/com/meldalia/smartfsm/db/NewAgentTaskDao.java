/*
 * Room data-access interface for AgentTaskResponseNew rows in newtask, keyed by id. It offers a
 * replacing bulk insert, update, delete, clear, a full read and a single-row lookup.
 */
package com.meldalia.smartfsm.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;

import java.util.List;

@Dao
public interface NewAgentTaskDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<AgentTaskResponseNew> objects);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(AgentTaskResponseNew object);

    @Delete
    void delete(AgentTaskResponseNew object);

    @Query("DELETE FROM newtask")
    void deleteAll();

    /**
     * Grouping by the primary key yields exactly one row per id, so this returns every row.
     */
    @Query("SELECT * FROM newtask GROUP BY id")
    List<AgentTaskResponseNew> loadDataFromDB();

    /**
     * Returns the row whose id equals customerID, or null when none matches.
     */
    @Query("SELECT * FROM newtask WHERE id IN (:customerID)")
    AgentTaskResponseNew getCustomerData(String customerID);

}
