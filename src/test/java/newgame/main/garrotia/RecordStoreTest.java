/*
 * Checks that RecordStore keeps values for a new instance with the same name. Indexes count from 1
 * over the records still present, so after "a" is deleted, index 2 means "c"; deleting it leaves
 * only "b".
 */
package newgame.main.garrotia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
	@Test
	public void reopenedStoreReadsEditsAndDeletesByIndexAfterADelete() throws Exception {
		RecordStore store = new RecordStore(RuntimeEnvironment.getApplication(), "scores");
		store.createTable();
		store.addValue("a");
		store.addValue("b");
		store.addValue("c");
		store = new RecordStore(RuntimeEnvironment.getApplication(), "scores");
		assertEquals(3, store.getValueNum());
		assertEquals("a", store.getValue(1));
		store.deleteValue(1);
		store.editValue("C", 2);
		assertEquals("C", store.getValue(2));
		store.deleteValue(2);
		assertArrayEquals(new String[] { "b" }, store.getValues());
	}
}
