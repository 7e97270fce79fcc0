/*
 * Runs the task table's DAO through one insert, read, update, count and delete cycle. It also
 * checks that DatabaseClient hands back one shared AppDatabase. setUp resets shared instances
 * first, so the database client is built anew for this test. The whole cycle runs on a single
 * worker thread, and the test blocks on its Future, so any assertion failure surfaces in the test.
 */
package com.meldalia.smartfsm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.meldalia.smartfsm.TestSupport;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Executors;

/** The task store: the app's Room database and its DAO, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class TaskStoreTest {

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void taskIsInsertedFoundUpdatedAndDeleted() throws Exception {
        // Room refuses the main thread; the app queries from AsyncTasks.
        Executors.newSingleThreadExecutor().submit(this::roundTrip).get();
    }

    private Void roundTrip() {
        AppDatabase db = DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();
        // A second getInstance call must yield the identical AppDatabase object, not an equal
        // copy.
        assertSame(db, DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase());
        NewAgentTaskDao dao = db.newAgentTaskDao();

        AgentTaskResponseNew task = new AgentTaskResponseNew();
        task.setId("7001");
        task.setCustomerName("Asha");
        task.setCallStatus("0");
        // insert takes a list, so the single task is wrapped in a one-element list.
        dao.insert(Collections.singletonList(task));
        assertEquals("Asha", dao.getCustomerData("7001").getCustomerName());

        task.setCallStatus("1");
        dao.update(task);
        assertEquals("1", dao.getCustomerData("7001").getCallStatus());
        // update replaced the row with id 7001 instead of adding one, so the table still holds
        // exactly 1 row.
        assertEquals(1, dao.loadDataFromDB().size());

        dao.delete(task);
        // After delete, a lookup of the same id returns null instead of throwing.
        assertNull(dao.getCustomerData("7001"));
        // The Void return type lets the method reference act as a Callable for submit.
        return null;
    }
}
