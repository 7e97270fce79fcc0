/*
 * Room data-access interface for AgentTaskResponseObject rows in the newtask table. It offers a
 * bulk insert that replaces conflicting rows, plus update, delete, clear-all and a paged read.
 */
package com.meldalia.smartfsm.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;

import java.util.List;

@Dao
public interface AgentTaskDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<AgentTaskResponseObject> objects);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(AgentTaskResponseObject object);

    @Delete
    void delete(AgentTaskResponseObject object);

    @Query("DELETE FROM newtask")
    void deleteAll();

    /**
     * Skips offset rows and returns up to limit rows, one per job_id; e.g. offset 20 with limit 10
     * yields the 21st to 30th groups.
     */
    @Query("SELECT * FROM newtask GROUP BY job_id LIMIT :offset,:limit")
    public List<AgentTaskResponseObject> loadDataFromDB(int offset, int limit);
}
