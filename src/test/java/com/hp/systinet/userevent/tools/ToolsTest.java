/*
 * Exercises the Reset, Export and Import tools through their main methods against a live database.
 * Before each test, setUp empties and refills every table in TABLES, and rows() snapshots all of
 * them, so a test can compare the database before and after a tool runs. The tests expect a
 * failing main to throw an Error and never end the process, which is why setUp sets doSystemExit
 * first.
 */
package com.hp.systinet.userevent.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.spring.BeanFactoryHelper;
import com.hp.systinet.userevent.tools.l10n.UserEventExportL10n;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs the tools through their main methods against the database that setup-db.sh makes, with
 * the source tables a and b.
 */
public class ToolsTest {

	/**
	 * This one list drives both the clearing in setUp and the snapshot in rows(), so a table added
	 * here is reset and compared by every test; a and b are the source tables named with -t.
	 */
	private static final List<String> TABLES = Arrays.asList("ry_userEventDomain",
			"ry_userEventArtifact", "ry_userEventRecipient", "a", "b", "ry_userEvent");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private JdbcTemplate jdbc;

	@Before
	public void setUp() {
		// Set before any main runs, because the failure tests catch an Error from main instead of
		// expecting the JVM to exit.
		System.setProperty("doSystemExit", "false");
		BeanFactoryHelper.use();
		jdbc = new JdbcTemplate((DataSource) BeanFactoryHelper.getBean("dataSource"));
		// Using if not exists lets every test rerun setUp on the same database; the columns mix
		// integer, text, numeric, bigint, boolean and timestamp types.
		jdbc.execute("create table if not exists a (id integer, name text, price numeric(10,2))");
		jdbc.execute("create table if not exists b (id bigint, flag boolean, at timestamp)");
		for (String table : TABLES) {
			jdbc.update("delete from " + table);
		}
		// The XML-special characters, the null and the millisecond timestamp all have to survive
		// the export and import round trip.
		jdbc.update("insert into ry_userEvent values (1, 'created', 'x < y & \"z\"',"
				+ " '2026-12-17 10:11:12.345'), (2, 'deleted', null, '2026-12-18 00:00:00')");
		jdbc.update("insert into ry_userEventDomain values (1, 'domain')");
		jdbc.update("insert into ry_userEventArtifact values (2, 'artifact')");
		// An empty string, which the round trip must keep apart from null.
		jdbc.update("insert into ry_userEventRecipient values (1, '')");
		jdbc.update("insert into a values (1, 'text', 3.50), (2, null, null)");
		jdbc.update("insert into b values (5, true, '2000-01-01')");
	}

	@After
	public void tearDown() {
		BeanFactoryHelper.release();
	}

	private List<List<Map<String, Object>>> rows() {
		List<List<Map<String, Object>>> rows = new ArrayList<List<Map<String, Object>>>();
		for (String table : TABLES) {
			// Sorting on the first two columns makes the lists equal whatever order Import inserts
			// rows in.
			rows.add(jdbc.queryForList("select * from " + table + " order by 1, 2"));
		}
		return rows;
	}

	private static String[] args(File image) {
		// Without the trailing -i, Export writes nothing and Import changes nothing, as
		// withoutDontSkipNothingHappens checks.
		return new String[] { "-t", "a,b", "-d", image.getPath(), "-i" };
	}

	@Test
	public void resetDeletesEveryRow() {
		Reset.main(new String[] { "-t", "a,b" });
		for (List<Map<String, Object>> tableRows : rows()) {
			assertTrue(tableRows.isEmpty());
		}
	}

	@Test
	public void badCommandLinePrintsUsage() {
		PrintStream out = System.out;
		ByteArrayOutputStream usage = new ByteArrayOutputStream();
		System.setOut(new PrintStream(usage));
		try {
			Reset.main(new String[0]);
			fail();
		} catch (Error expected) {
		} finally {
			System.setOut(out);
		}
		// Whitespace is collapsed because the usage text may wrap the description across lines.
		assertTrue(usage.toString().replaceAll("\\s+", " ").contains(
				UserEventExportL10n.newL10n("arg.sourceTables.description").getString()));
		try {
			// -x is not an accepted option, so Export must fail too.
			Export.main(new String[] { "-t", "a", "-d", "img", "-x" });
			fail();
		} catch (Error expected) {
		}
	}

	@Test
	public void exportWritesEveryTable() {
		File image = new File(folder.getRoot(), "image");
		Export.main(args(image));
		String[] files = image.list();
		Arrays.sort(files);
		assertEquals(Arrays.asList("a.xml", "b.xml", "ry_userEvent.xml", "ry_userEventArtifact.xml",
				"ry_userEventDomain.xml", "ry_userEventRecipient.xml"), Arrays.asList(files));
	}

	@Test
	public void exportRefusesExistingDirectory() {
		try {
			// The folder root already exists, so Export must refuse it, name its path in the
			// cause, and leave it empty.
			Export.main(args(folder.getRoot()));
			fail();
		} catch (Error e) {
			assertTrue(e.getCause().getMessage().contains(folder.getRoot().getPath()));
		}
		assertEquals(0, folder.getRoot().list().length);
	}

	@Test
	public void importRestoresExportedRows() {
		List<List<Map<String, Object>>> before = rows();
		File image = new File(folder.getRoot(), "image");
		Export.main(args(image));
		Reset.main(new String[] { "-t", "a,b" });
		Import.main(args(image));
		assertEquals(before, rows());

		// a table with no file in the image stays empty
		assertTrue(new File(image, "b.xml").delete());
		// b still holds its restored row here, so finding it empty afterwards shows that Import
		// clears a listed table even when the image has no file for it.
		Import.main(args(image));
		assertTrue(jdbc.queryForList("select * from b").isEmpty());
	}

	@Test
	public void importOfMissingImageKeepsRows() {
		List<List<Map<String, Object>>> before = rows();
		try {
			Import.main(args(new File(folder.getRoot(), "missing")));
			fail();
		} catch (Error e) {
			assertEquals(UserEventExportL10n.newL10n("error.missingImportDir").getString(),
					e.getCause().getMessage());
		}
		assertEquals(before, rows());
	}

	@Test
	public void withoutDontSkipNothingHappens() {
		List<List<Map<String, Object>>> before = rows();
		File image = new File(folder.getRoot(), "image");
		String[] args = { "-t", "a,b", "-d", image.getPath() };
		Export.main(args);
		assertFalse(image.exists());
		Import.main(args);
		assertEquals(before, rows());
	}
}
