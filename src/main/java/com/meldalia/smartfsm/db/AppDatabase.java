/*
 * Room database at schema version 2 holding AgentTaskResponseNew entities, accessed through
 * NewAgentTaskDao.
 */
package com.meldalia.smartfsm.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;

@Database(entities = {AgentTaskResponseNew.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {
    public abstract NewAgentTaskDao newAgentTaskDao();

}
